/*
 * TextView that draws its normal content moved 10 units to the right by shifting the canvas around
 * the superclass draw call.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class filtrateView extends TextView {

    private Paint bluePaint;
    private Paint yellowPaint;
    private Canvas drawCanvas;

    public filtrateView(Context context) {
        super(context);

    }

    /**
     * Only this constructor creates the two fill paints and the spare canvas; the one-argument
     * constructor leaves them null.
     */
    public filtrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bluePaint = new Paint();
        bluePaint.setColor(getResources().getColor(android.R.color.holo_blue_light));
        bluePaint.setStyle(Paint.Style.FILL);
        yellowPaint=new Paint();
        yellowPaint.setColor(Color.YELLOW);
        yellowPaint.setStyle(Paint.Style.FILL);
        drawCanvas = new Canvas();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // save and restore bracket the translate, so the shift affects only this view's own
        // drawing and not whatever the caller draws later on the same canvas.
        canvas.save();
        canvas.translate(10,0); //让零点原点从0向右移动10
        super.onDraw(canvas);
        canvas.restore();
    }
}
