package com.renlevex.visiomoveessential.internal.bundle;

/** What a navigation instruction shows on the map while it runs. */
public abstract class InstructionDecorator {
    public abstract void onProgress(int progress);

    public abstract void start(Runnable completion);

    public abstract void setVisible(boolean visible);
}
