/*
 * Runnable whose scheduled flag stops it from being posted twice; running it only resets that
 * flag, so it can be posted again.
 */
package com.zendevia.livestream.multihost.internal;

public final class PendingLayout implements Runnable {
  public boolean scheduled;
  public final AspectRatioFrameLayout view;

  public PendingLayout(AspectRatioFrameLayout view) {
    this.view = view;
  }

  @Override
  public final void run() {
    scheduled = false;
  }
}
