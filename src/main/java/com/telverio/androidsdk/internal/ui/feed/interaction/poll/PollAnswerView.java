package com.telverio.androidsdk.internal.ui.feed.interaction.poll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One answer of a poll: the choice text, and once results are known, a bar filled to the answer's
 * share in the result colour with its percentage at the end.
 */
public class PollAnswerView extends FrameLayout {

    public final TextView choiceTextView;
    public final TextView percentageResponse;

    private final GradientDrawable background = new GradientDrawable();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path clip = new Path();
    private int radius;
    private int color = Color.WHITE;
    private float coefficient = 1f;
    // -1 until results are shown
    private int response = -1;

    public PollAnswerView(Context context) {
        super(context);
        choiceTextView = new TextView(context);
        choiceTextView.setId(View.generateViewId());
        choiceTextView.setGravity(Gravity.CENTER);
        choiceTextView.setMaxLines(2);
        addView(choiceTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        percentageResponse = new TextView(context);
        percentageResponse.setId(View.generateViewId());
        percentageResponse.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        percentageResponse.setVisibility(GONE);
        addView(percentageResponse, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        setBackground(background);
        setClickable(true);
        updatePadding();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        background.setCornerRadius(radius);
        invalidate();
    }

    /** The colour of the result bar */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** The player's size against the reference size; it scales the paddings */
    public float getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(float coefficient) {
        this.coefficient = coefficient;
        updatePadding();
    }

    /** The answer's share in percent: shown at the end, and as the width of the bar */
    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
        percentageResponse.setText(response + "%");
        percentageResponse.setVisibility(VISIBLE);
        invalidate();
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    /** The answer chosen stands out, with a border in the text's colour */
    public void pollSelected() {
        setAlpha(1f);
        background.setStroke(Math.round(2 * density()), choiceTextView.getCurrentTextColor());
    }

    public void pollUnselected() {
        setAlpha(0.6f);
        background.setStroke(0, Color.TRANSPARENT);
    }

    /** The choice text starts at the left, leaving room for the percentage */
    public void anchorToStart() {
        choiceTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (response >= 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            fillPaint.setColor(color);
            canvas.drawRect(0, 0, getWidth() * Math.min(response, 100) / 100f, getHeight(), fillPaint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    private void updatePadding() {
        int padding = Math.round(12 * density() * coefficient);
        choiceTextView.setPadding(padding, 0, padding, 0);
        percentageResponse.setPadding(padding, 0, padding, 0);
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }
}
