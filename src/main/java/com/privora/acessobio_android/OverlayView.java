/*
 * Dims the screen outside a central cutout. The cutout shape is built as an inverse-fill path, the
 * canvas is clipped to it and then filled with the overlay colour, so only the area outside the
 * cutout is painted. FrameStrokeView also uses computeCutoutRect to outline the same region.
 */
package com.privora.acessobio_android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class OverlayView extends View {

    public Paint paint;
    public Path path = new Path();
    public Integer overlayColor;

    public int shape;

    public OverlayView(Context context, Integer color) {
        super(context);
        new Canvas();
        // Shape 1 selects the rounded cutout in onDraw.
        shape = 1;
        overlayColor = color;
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        // Alpha 0 makes drawPath below invisible; the visible dimming comes from drawColor.
        paint.setAlpha(0);
        paint.setStrokeWidth(10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();

        switch (shape) {
            case 1:
                path.addRoundRect(computeCutoutRect(canvas), computeCutoutRect(canvas).right / 2f, computeCutoutRect(canvas).right / 2f, Path.Direction.CCW);
                break;
            default:
                path.addRect(computeCutoutRect(canvas), Path.Direction.CCW);
                break;
        }
        // INVERSE_EVEN_ODD makes the path cover everything outside the shape, so clipPath limits
        // drawColor to that outside area.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(path, paint);
        canvas.clipPath(path);
        if(overlayColor == null) {
            // With no colour given, a fixed translucent default is used.
            canvas.drawColor(Color.parseColor("#CC394A62"));
        } else {
            canvas.drawColor(overlayColor);
        }
    }

    public RectF computeCutoutRect(Canvas canvas) {
        // Worked example for a 1080x1920 view: start = 1080/5 = 216, end = 1080 - 216 = 864,
        // margin = 960 + 60 = 1020, top = 510 and bottom = 1530. getWidth()/5 is integer division,
        // done before conversion to float.
        float start = getWidth() / 5;
        float end = canvas.getWidth() - start;
        float margin = getHeight() / 2.0F + 60.0F;

        float top = margin / 2.0F;
        float bottom = margin + top;

        return new RectF(start, top, end, bottom);
    }

    public OverlayView(Context context) {
        super(context);
        new Canvas();
        shape = 1;
        initPaint();
    }
}
