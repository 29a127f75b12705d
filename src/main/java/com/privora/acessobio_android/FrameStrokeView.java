/*
 * Draws a 10-pixel outline around the cutout that OverlayView computes for the same canvas, so the
 * frame lines up with the see-through window. Shape 1 gives a rounded rectangle and any other
 * value a plain one. A null stroke colour falls back to white.
 */
package com.privora.acessobio_android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class FrameStrokeView extends View {

    public OverlayView cutoutView;
    public Paint strokePaint = new Paint();
    public int shape;
    public Integer color;

    public FrameStrokeView(Context context, OverlayView overlayView, int frameShape, Integer strokeColor) {
        super(context);
        cutoutView = overlayView;
        shape = frameShape;
        color = strokeColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Configura a cor e o estilo da moldura
        if (color == null) {
            strokePaint.setColor(Color.WHITE);
        } else {
            strokePaint.setColor(color);
        }

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);

        // Desenha a moldura com base na forma (shape)
        if (shape == 1) { // Retângulo arredondado
            // The corner radius is half the rectangle's right edge, not half its width; for a rect
            // from 216 to 864 the radius is 432.
            canvas.drawRoundRect(
                    cutoutView.computeCutoutRect(canvas),
                    cutoutView.computeCutoutRect(canvas).right / 2f,
                    cutoutView.computeCutoutRect(canvas).right / 2f,
                    strokePaint
            );
        } else {
            canvas.drawRect(cutoutView.computeCutoutRect(canvas), strokePaint);
        }
    }
}
