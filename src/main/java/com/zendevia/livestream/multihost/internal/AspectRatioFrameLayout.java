package com.zendevia.livestream.multihost.internal;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AspectRatioFrameLayout extends FrameLayout {

  /** A {@link Runnable} posted after measuring; it clears its scheduled flag when run. */
  public final PendingLayout layoutTask;

  public float videoAspectRatio;
  public int resizeMode;

  public AspectRatioFrameLayout(Context context) {
    super(context, null);

    resizeMode = 0;
    layoutTask = new PendingLayout(this);
  }

  /**
   * Set the aspect ratio that this {@link AspectRatioFrameLayout} should enforce on its children.
   *
   * @param widthHeightRatio The width to height ratio.
   */
  public void setAspectRatio(float widthHeightRatio) {
    if (this.videoAspectRatio != widthHeightRatio) {
      this.videoAspectRatio = widthHeightRatio;
      requestLayout();
    }
  }

  /**
   * Sets whether this {@link AspectRatioFrameLayout} will attempt to resize itself and its children
   * to match the aspect ratio.
   *
   * @param resizeMode The resize mode.
   */
  public void setResizeMode(int resizeMode) {
    if (this.resizeMode != resizeMode) {
      this.resizeMode = resizeMode;
      requestLayout();
    }
  }

  /** Returns the resize mode. */
  public int getResizeMode() {
    return resizeMode;
  }

  /**
   * Accepts an aspect ratio listener; the listener is not kept.
   *
   * @param aspectRatioListener The aspect ratio listener.
   */
  public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {}

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Zero or a negative ratio means unset, so the first measured size stands.
    if (videoAspectRatio <= 0) {
      // Aspect ratio not set.
      return;
    }

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // Example: 1080x1920 gives 0.5625; a 16:9 ratio of 1.778 gives a deformation of about 2.16.
    float viewAspectRatio = (float) width / height;
    float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
    // Within one percent the size is kept and the second measure pass is skipped.
    if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
      // We're within the allowed tolerance.
      scheduleLayoutTaskOnIdle();
      return;
    }

    switch (resizeMode) {
      // Example: 1080x1920 at 16:9 becomes 3413x1920; the int casts truncate.
      case 4:
        // Enlarge one side so the view covers the measured bounds.
        if (aspectDeformation > 0) {
          width = (int) (height * videoAspectRatio);
        } else {
          height = (int) (width / videoAspectRatio);
        }
        break;
      case 1:
        // Keep the width, derive the height.
        height = (int) (width / videoAspectRatio);
        break;
      case 2:
        // Keep the height, derive the width.
        width = (int) (height * videoAspectRatio);
        break;
      case 0:
        // Shrink one side so the view fits inside the measured bounds.
        if (aspectDeformation > 0) {
          // Example: 1080x1920 at 16:9 becomes 1080x607, so the video fits.
          height = (int) (width / videoAspectRatio);
        } else {
          width = (int) (height * videoAspectRatio);
        }
        break;
      // Unknown modes still go through the exact re-measure with the size unchanged.
      default:
        // Keep the measured size.
        break;
    }

    // Scheduled before re-measuring; the flag keeps at most one posted task pending.
    scheduleLayoutTaskOnIdle();

    // Children are measured again at exactly the derived size.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  private void scheduleLayoutTaskOnIdle() {
    if (!layoutTask.scheduled) {
      // Post the task only once until it has run.
      layoutTask.scheduled = true;
      layoutTask.view.post(layoutTask);
    }
  }

  /** Deformation fraction within which the measured size is kept as is. */
  private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
}
