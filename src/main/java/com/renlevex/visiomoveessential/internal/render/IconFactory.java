/*
 * Draws a 64-pixel square ARGB icon in three layers: a filled disc in the background colour, a
 * 4-pixel ring in the stroke colour on the same radius, and then the drawable, tinted and scaled
 * into the middle half.
 */
package com.renlevex.visiomoveessential.internal.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfStateMachine;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes the map's icons: a drawable in the foreground colour on a stroked disc. */
@Component
public class IconFactory extends VgAfComponent {
    /**
     * Width and height of every icon bitmap, in pixels.
     */
    private static final int SIZE = 64;

    public IconFactory(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    public Bitmap createIcon(Drawable drawable, int background, int stroke, int foreground) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(background);
        // A radius of 30 (32 minus 2) keeps the 4-pixel stroke drawn next inside the bitmap,
        // because that stroke is centred on the radius and spans 28 to 32.
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f - 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(stroke);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f - 2, paint);
        // mutate() lets the tint apply to this drawable without changing other drawables that
        // share its constant state.
        Drawable icon = drawable.mutate();
        icon.setTint(foreground);
        // Bounds from 16 to 48 place the drawable in the middle half of the 64-pixel icon.
        icon.setBounds(SIZE / 4, SIZE / 4, SIZE * 3 / 4, SIZE * 3 / 4);
        icon.draw(canvas);
        return bitmap;
    }
}
