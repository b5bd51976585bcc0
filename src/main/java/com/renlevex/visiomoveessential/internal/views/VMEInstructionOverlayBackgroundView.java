/*
 * Draws a filled tab shape with a pointed tip at mid-height and two rounded corners on the
 * opposite side. In left-to-right layouts the tip is on the left; in right-to-left layouts it is
 * on the right. The path is built lazily from viewWidth and viewHeight and cached until the size
 * changes. The same path also serves as the convex outline, so the elevation shadow follows the
 * shape. The stroke pass never runs because isStrokeDisabled returns true.
 */
package com.renlevex.visiomoveessential.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.renlevex.visiomoveessential.internal.utils.DeviceUtils;
import com.renlevex.visiomoveessential.internal.utils.DisplayUtils;

public class VMEInstructionOverlayBackgroundView extends View {
    /**
     * Sizes in dp, converted to pixels with DisplayUtils.dpToPx when measuring and building the
     * path.
     */
    private static int defaultWidth = 100;
    private static int defaultHeight = 30;
    private static int arrowSize = 15;
    private static int cornerRadius = 3;
    protected int viewWidth;
    protected int viewHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor = Color.parseColor("#0dc7e7");
    private int strokeColor = Color.parseColor("#aaaeb3");
    private Path path = null;
    public VMEInstructionOverlayBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    /**
     * Follows MeasureSpec rules. Example: with a desired size of 300, AT_MOST 200 yields 200 and
     * logs the too-small notice, EXACTLY 250 yields 250, and UNSPECIFIED yields 300.
     */
    private int measureDimension(int desiredSize, int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(desiredSize, size);
        } else {
            result = desiredSize;
        }

        if (result < desiredSize){
            Log.i("TAG", "The view is too small, the content might get cut");
        }
        return result;
    }
    private void initPaint() {
        // Replaces the field's initial Paint with a new anti-aliased one that uses the current
        // fill color.
        paint = new Paint();
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    private void drawFill(Canvas canvas) {
        Path path = getPath();

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    private void drawStroke(Canvas canvas) {
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(getPath(), paint);
    }

    private boolean isStrokeDisabled() {
        return true;
    }

    /**
     * cwidth is the horizontal depth of the tip. cradius is the corner diameter, because arcTo
     * takes the bounding oval of the corner.
     */
    private Path getPath() {
        if (path == null) {
            int cwidth = DisplayUtils.dpToPx(arrowSize, getContext());
            int cradius = DisplayUtils.dpToPx(cornerRadius, getContext()) * 2;
            // The right-to-left branch mirrors the left-to-right one: the tip is at the right edge
            // at mid-height, and the rounded corners are at the bottom-left and top-left.
            if (DeviceUtils.isRtl()) {
                Point startPoint = new Point(viewWidth, viewHeight / 2);
                Point p1 = new Point(viewWidth - cwidth, viewHeight);
                Point p2 = new Point(0, viewHeight);
                Point p3 = new Point(0, 0);
                Point p4 = new Point(viewWidth - cwidth, 0);

                path = new Path();
                path.moveTo(startPoint.x, startPoint.y);
                path.lineTo(p1.x, p1.y);
                path.arcTo(new RectF(p2.x, p2.y - cradius, p2.x + cradius, p2.y), 90, 90);
                path.arcTo(new RectF(p3.x, p3.y, p3.x + cradius, p3.y + cradius), 180, 90);
                path.lineTo(p4.x, p4.y);
                path.close();
            } else {
                // Example: at 300x90 px with cwidth 45, the path runs from tip (0,45) to (45,0),
                // arcs through the top-right and bottom-right corners, goes back to (45,90), then
                // closes at the tip. arcTo connects each arc to the previous point with a line.
                Point startPoint = new Point(0, viewHeight / 2);
                Point p1 = new Point(cwidth, 0);
                Point p2 = new Point(viewWidth, 0);
                Point p3 = new Point(viewWidth, viewHeight);
                Point p4 = new Point(cwidth, viewHeight);

                path = new Path();
                path.moveTo(startPoint.x, startPoint.y);
                path.lineTo(p1.x, p1.y);
                path.arcTo(new RectF(p2.x - cradius, p2.y, p2.x, p2.y + cradius), 270, 90);
                path.arcTo(new RectF(p3.x - cradius, p3.y - cradius, p3.x, p3.y), 0, 90);
                path.lineTo(p4.x, p4.y);
                path.close();
            }
        }
        return path;
    }

    /**
     * The color is not invalidated here; it takes effect on the next onDraw.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFill(canvas);
        if (!isStrokeDisabled()) {
            drawStroke(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("Chart onMeasure w", MeasureSpec.toString(widthMeasureSpec));
        Log.i("Chart onMeasure h", MeasureSpec.toString(heightMeasureSpec));
        int desiredWidth = DisplayUtils.dpToPx(defaultWidth, getContext());
        int desiredHeight = DisplayUtils.dpToPx(defaultHeight, getContext());
        // Padding is added to the desired content size before the spec constrains it.
        int expectedWidth = desiredWidth + this.getPaddingLeft() + this.getPaddingRight();
        int expectedHeight = desiredHeight + this.getPaddingTop() + this.getPaddingBottom();

        this.viewWidth = measureDimension(expectedWidth, widthMeasureSpec);
        this.viewHeight = measureDimension(expectedHeight, heightMeasureSpec);

        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The outline provider reads getPath lazily, so it picks up the path rebuilt for the new
        // size.
        setOutlineProvider(new ConvexPathOutlineProvider());
        this.viewWidth = width;
        this.viewHeight = height;
        // Clearing the cache after updating viewWidth and viewHeight forces getPath to rebuild the
        // shape at the new size.
        path = null;
    }

    private class ConvexPathOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            // setConvexPath needs a convex path; both tab shapes are convex.
            outline.setConvexPath(getPath());
        }
    }
}
