/*
 * Draws a rounded black scroll thumb inside its bounds. onBoundsChange records the size, and
 * setPosition then places the thumb from a percentage and redraws, so setPosition relies on the
 * bounds having been set first.
 */
package com.alex.calllist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class ScrollBarDrawable extends Drawable {
    private int height;
    private int width;
    private final Paint paint = new Paint();
    private int alpha;
    private final RectF rectF;
    private float delta;

    ScrollBarDrawable() {
        paint.setColor(Color.BLACK);
        rectF = new RectF();
    }

    void setPosition(int min, int opacity) {
        // Integer division, so a width of 52 gives a delta of 10; the thumb spans delta to 3*delta
        // across and 7*delta down.
        delta = width / 5;
        // An opacity of zero keeps the previous alpha.
        if (opacity != 0) this.alpha = opacity;
        float ymin = height * min / 100;
        // With height 1000, delta 10 and min 98, ymin is 980 and 980+70 exceeds 1000, so the thumb
        // is pinned to 930..1000.
        if (ymin + 7 * delta < height) {
            rectF.set(delta, ymin, 3 * delta, ymin + 7 * delta);
        } else {
            rectF.set(delta, height - 7 * delta, 3 * delta, height);
        }
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setAlpha(alpha);
        if (rectF != null) {
            canvas.drawRoundRect(rectF, delta, delta, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.width = bounds.width();
        this.height = bounds.height();
    }
}
