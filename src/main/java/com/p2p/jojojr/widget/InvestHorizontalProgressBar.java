/*
 * Draws a capsule-shaped horizontal bar: a track, a fill whose right edge is progress percent of
 * the width, and a round thumb at that edge, nudged inward near either end. Colours and sizes are
 * fixed in code; the attribute set is not read. setProgress and setAnimProgress store the value
 * that onDraw uses, and setAnimProgress also counts the text up to the target over 1500 ms,
 * redrawing each frame.
 */
package com.p2p.jojojr.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sysaro.base.utils.AppUtil;
import com.p2p.jojojr.R;

/**
 * 自定义横向进度条
 *
 */
public class InvestHorizontalProgressBar extends View {
    private int fillColor;// 进度条颜色
    private int inCircleColor;
    private int outCircleColor;
    private Paint paint;
    private static int maxValue = 100;
    private double progress = 0.0;
    private String text;
    private int thumbSize;
    private Context context;

    public InvestHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(21)
    public InvestHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    public InvestHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public InvestHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        outCircleColor = getResources().getColor(R.color.circle_pregress_outcircle_color);
        inCircleColor = getResources().getColor(R.color.circle_pregress_incircle_color);
        fillColor = Color.parseColor("#fe5154");
        thumbSize = AppUtil.dpToPx(context, 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int stroke = AppUtil.dpToPx(context, 2);
        // 设置画笔颜色
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#faa170"));
        int bottom = getHeight();
        int right = getWidth();
        // The track is inset by the 2dp stroke at both sides and leaves 5dp free at the bottom.
        RectF outRectF = new RectF(stroke, 0, right - stroke,
                bottom - AppUtil.dpToPx(context, 5));
        // Integer division happens before the float conversion, so a 31 px height with a 2 px
        // stroke gives 14, not 14.5.
        float rc = (getHeight() - stroke) / 2;
        canvas.drawRoundRect(outRectF, rc, rc, paint);
        // The paint is a field, so this outline uses whatever stroke width it last had: the
        // default hairline on the first draw, then the 1dp set further down.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRoundRect(outRectF, rc, rc, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#fdd4be"));
        // Fill end in pixels; a 300 px width at progress 40 gives 120.
        float rd = (float) (getWidth() * progress / maxValue);
        RectF inRectF = new RectF(stroke, 0, rd - stroke,
                bottom - AppUtil.dpToPx(context, 5));
        canvas.drawRoundRect(inRectF, rc, rc, paint);
        // Thumb radius is half the height less 1dp, truncated by integer division.
        float circleRadius = (getHeight() - AppUtil.dpToPx(context, 2)) / 2;
        // Near the ends the thumb's centre shifts by one radius so it stays inside: with 300 px
        // width, 30 px height and 2dp as 4 px the radius is 13, so progress 99 puts the centre at
        // 297 - 13 = 284 instead of 297.
        if (progress <= 2) {
            canvas.drawCircle(rd + circleRadius, getHeight() / 2, circleRadius, paint);
        } else if (progress >= 98) {
            canvas.drawCircle(rd - circleRadius, getHeight() / 2, circleRadius, paint);
        } else {
            canvas.drawCircle(rd, getHeight() / 2, circleRadius, paint);
        }
        // 画进度计点
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtil.dpToPx(context, 1));
        paint.setColor(Color.parseColor("#ffffff"));
        if (progress <= 2) {
            canvas.drawCircle(rd + circleRadius, getHeight() / 2, circleRadius, paint);
        } else if (progress >= 98) {
            canvas.drawCircle(rd - circleRadius, getHeight() / 2, circleRadius, paint);
        } else {
            canvas.drawCircle(rd, getHeight() / 2, circleRadius, paint);
        }

    }

    public double getProgress() {
        return progress;
    }

    /**
     * Clamps only above maxValue, and does not redraw by itself.
     */
    public void setProgress(double progress2) {
        if (progress2 > maxValue)
            progress = maxValue;
        else
            progress = progress2;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // 根据每次的数值进行属性动画的进度显示
    public void setAnimProgress(int progress2) {
        if (progress2 > maxValue)
            progress = maxValue;
        else
            progress = progress2;
        // 属性动画动画
        ValueAnimator animator = ValueAnimator.ofInt(0, progress2);
        // 动画设置插值器
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                text = progress + "%";
                invalidate();
            }
        });
        // 启动动画
        animator.start();
    }
}
