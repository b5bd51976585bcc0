// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine surface. Nothing is drawn: the renderer callbacks are called as a GL surface would
 * call them (created when attached, changed on a new size, a frame on each requestRender).
 */
public class VgSurfaceView extends View implements GLSurfaceView.Renderer, View.OnTouchListener {
    private final VgIApplication application = new VgIApplication();
    protected boolean mDoRender;

    public VgSurfaceView(Context context, AttributeSet attrs, boolean translucent) {
        super(context, attrs);
    }

    public VgIApplication getApplication() {
        return application;
    }

    /** Runs an event on the engine, which here is the calling thread. */
    public void runOrQueueEvent(Runnable event) {
        event.run();
    }

    public void requestRender() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDoRender) {
                    onDrawFrame(null);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onSurfaceCreated(null, null);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        onSurfaceChanged(null, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
