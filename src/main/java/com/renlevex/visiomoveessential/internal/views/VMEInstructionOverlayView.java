/*
 * A composite overlay that inflates a layout holding an icon, a title, a background tab and an
 * icon container. It copies its own elevation onto those children so they share one level. When
 * attached to a window, it starts an endlessly repeating vertical slide of the icon. The direction
 * comes from animateUp, which is read when the animation starts, so setAnimateUp needs to be
 * called before attachment. An icon has to be set by then too, because its intrinsic height sets
 * the travel distance.
 */
package com.renlevex.visiomoveessential.internal.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlevex.visiomoveessential.R;
import com.renlevex.visiomoveessential.internal.utils.AnimationInterpolator;

public class VMEInstructionOverlayView extends ConstraintLayout {
    /**
     * Length of one animation cycle in milliseconds. It is static, so it is shared by every
     * instance.
     */
    static long animationDuration = 2000;
    private ImageView iconView;
    private TextView titleView;
    private VMEInstructionOverlayBackgroundView backgroundView;
    private ConstraintLayout iconContainer;
    private boolean animateUp;
    /**
     * Guards startAnimation, so attaching the view again does not start a second animator on the
     * icon.
     */
    private boolean animating = false;

    public VMEInstructionOverlayView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.vme_instruction_overlay_viewgroup, this);
        this.iconView = findViewById(R.id.vme_Icon);
        this.titleView = findViewById(R.id.vme_Title);
        this.backgroundView = findViewById(R.id.vme_InstructionOverlayBackground);
        this.iconContainer = findViewById(R.id.vme_IconContainer);

        float elevation = getElevation();
        backgroundView.setElevation(elevation);
        titleView.setElevation(elevation);
        iconContainer.setElevation(elevation);
        iconView.setElevation(elevation);
    }

    private void startAnimation() {
        if (!animating) {
            animating = true;
            animateIcon();
        }
    }

    /**
     * The icon travels from plus or minus its intrinsic height to the opposite value. Example: a
     * 24 px icon with animateUp true starts at +24 and moves to -24, that is, upward.
     */
    private void animateIcon() {
        float intrinsicHeight = iconView.getDrawable().getIntrinsicHeight();
        float translationFrom = (animateUp) ? intrinsicHeight : -intrinsicHeight;
        float translationTo = -1f * translationFrom;

        iconView.setTranslationY(translationFrom);
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "translationY", translationTo);
        animator.setDuration(animationDuration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AnimationInterpolator());
        animator.start();
    }

    public void setColors(int backgroundColor, int textColor) {
        backgroundView.setFillColor(backgroundColor);
        titleView.setTextColor(textColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    public void setAnimateUp(boolean animateUp) {
        this.animateUp = animateUp;
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        // Reads the value back after super so the children receive the elevation the view actually
        // holds.
        float elevation1 = getElevation();
        backgroundView.setElevation(elevation1);
        titleView.setElevation(elevation1);
        iconView.setElevation(elevation1);
        iconContainer.setElevation(elevation1);
    }

    public void setIconResource(int resourceId) {
        iconView.setImageResource(resourceId);
    }

    public void setIconResource(Bitmap bitMap) {
        iconView.setImageBitmap(bitMap);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }
}
