package com.alex.calllist;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Класс для прорисовки градиента
 */
class GradientDrawable extends Drawable {

    /**
     * Set only in onBoundsChange. Until bounds are assigned, both are 0 and the gradient collapses
     * to a point.
     */
    private int width;                      // ширина канваса
    private int height;                     // высота канваса
    private final Paint paint = new Paint();// кисть для рисования
    private final int startColor;           // цвет начала градиента
    private final int endColor;             // цвет конца градиента
    private final int angleGrad;            // задает угол градиента
    /**
     * These are kept as fields, so an angle outside 0 to 7 reuses the last computed endpoints (all
     * zero on the first draw).
     */
    private int xStart;
    private int yStart;
    private int xEnd;
    private int yEnd;

    /**
     * Конструктор класса
     *
     * @param angleGrad  угол, под которым выполняется градиент
     * @param startColor начальный цвет градиента
     * @param endColor   конечный цвет градиента
     */
    GradientDrawable(int angleGrad, int startColor, int endColor) {

        this.startColor = startColor;
        this.endColor = endColor;
        this.angleGrad = angleGrad;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {


        // 0 - слева направо
        // 1 - слева - сверху - вниз -направо
        // 2 - сверху - вниз
        // 3 - справа сверху - слева - вниз
        // 4 - справа - слева
        // 5 - справа вниз - слева - вверх
        // 6 - снизу - вверх
        // 7 - слева - внизу - вверх -направо

        switch (angleGrad) {
            // Endpoints lie on the centre lines or corners of the bounds. For 200×100, code 0 runs
            // from (0,50) to (200,50) and code 1 from (0,0) to (200,100).
            case 0: // слева направо
                xStart = 0;
                yStart = height / 2;
                xEnd = width;
                yEnd = height / 2;
                break;

            case 1: // слева - сверху - вниз -направо
                xStart = 0;
                yStart = 0;
                xEnd = width;
                yEnd = height;
                break;

            case 2: // сверху - вниз
                xStart = width / 2;
                yStart = 0;
                xEnd = width / 2;
                yEnd = height;
                break;

            case 3: // справа сверху - слева - вниз
                xStart = width;
                yStart = 0;
                xEnd = 0;
                yEnd = height;
                break;

            case 4: // справа - слева
                xStart = width;
                yStart = height / 2;
                xEnd = 0;
                yEnd = height / 2;
                break;

            case 5: // справа вниз - слева - вверх
                xStart = width;
                yStart = height;
                xEnd = 0;
                yEnd = 0;
                break;

            case 6: // снизу - вверх
                xStart = width / 2;
                yStart = height;
                xEnd = width / 2;
                yEnd = 0;
                break;

            case 7: // слева - внизу - вверх -направо
                xStart = 0;
                yStart = height;
                xEnd = width;
                yEnd = 0;
                break;
        }

        // A new shader is built on each draw because the endpoints depend on the current size.
        // CLAMP extends the end colours beyond the line.
        Shader shader = new LinearGradient(xStart, yStart, xEnd, yEnd, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawPaint(paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter go on the shared paint, so they apply to the whole fill.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {

        super.onBoundsChange(bounds);

        // ширина канваса
        width = bounds.width();

        // высота канваса
        height = bounds.height();

    }
}
