/*
 * Draws a circular progress indicator with a track ring, an arc that starts at twelve o'clock and
 * sweeps clockwise by sweepAngle, a filled inner disc, a round dot at each end of the arc, and
 * text in the centre. setProgress and setAnimProgress both turn a value on a 0..maxProgress scale
 * into sweepAngle. The animated path also rewrites text and calls invalidate on every frame;
 * setProgress only stores values. onDraw reads nothing but fields, so whatever they hold at the
 * next draw pass is what appears.
 */
package com.p2p.jojojr.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sysaro.base.utils.AppUtil;
import com.p2p.jojojr.R;

/**
 * 投资标 圆圈进度条
 */
public class InvestProgressBar extends View {

    /**
     * Static, so one limit is shared by every instance; setProgress and setAnimProgress clamp
     * values above it to it.
     */
    private static int maxProgress = 100;
    //圆圈进度条的颜色
    private int progressColor;
    //圆圈进度条背景色
    private int trackColor;
    //内圆背景色
    private int innerColor;

    private Paint paint;
    //中间文字的颜色
    private int textColor;

    //中间文字
    private String text;
    //中间文字的大小
    private float textSize;
    //文字是否加粗
    private boolean textBold;
    //扇形的角度
    private int sweepAngle;
    //圆圈的宽度
    private int strokeWidth;
    //当前进度
    private int progress = 0;
    private Context context;

    public InvestProgressBar(Context context){
        this(context, null);
    }

    public InvestProgressBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public InvestProgressBar(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        //init attrs
        init(attr);
    }
    @TargetApi(21)
    public InvestProgressBar(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        this.context = context;
        //init attrs
        init(attr);
    }

    /**
     * attrs is not read; colours and the 3dp stroke are fixed here, and strokeWidth also sizes the
     * end dots in onDraw.
     */
    public void init(AttributeSet attrs) {

        paint = new Paint();

        //设置属性
        trackColor = Color.parseColor("#fdd0c4");
        innerColor = this.getResources().getColor(R.color.circle_pregress_incircle_color);
        progressColor = Color.parseColor("#fe5154");
        textBold = false;
        textColor = Color.parseColor("#f79083");
        strokeWidth = AppUtil.dpToPx(getContext(), 3.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centre and radius come from the width alone, so the circle fits a square view. Example:
        // width 100px and strokeWidth 6 give middle 50 and radius 44.
        int middle = getWidth() / 2;
        int radius = middle - strokeWidth;

        //draw invest track
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(middle, middle, radius, paint);

        //draw invest progress
        paint.setColor(progressColor);
        // The arc's bounding box is the track circle's own square, so the arc lies exactly on the
        // track; -90 degrees puts its start at the top.
        RectF oval = new RectF(middle - radius, middle - radius, middle + radius, middle + radius);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        //draw inner track
        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The fill-and-stroke disc reaches innerRadius plus half the stroke. With radius 44 and
        // stroke 6 that is 38 + 3 = 41, which is the inner edge of the track ring (44 - 3), so the
        // disc and the ring meet without a gap.
        int innerRadius = radius - strokeWidth;
        canvas.drawCircle(middle, middle, innerRadius, paint);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // The y value middle - innerRadius - strokeWidth equals middle - radius, which is the
        // arc's start point at the top; a dot of half the stroke width rounds off that end.
        canvas.drawCircle(middle,middle-innerRadius-strokeWidth, strokeWidth/2, paint);
        canvas.save();
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);

        // Move to the centre, rotate to the arc's end angle, then step out by the radius, so the
        // dot lands on the arc's end point. Example: sweepAngle 90 gives rotate(0), which puts the
        // dot at three o'clock. restore undoes only these three transforms.
        canvas.translate(middle, middle);
        canvas.rotate(sweepAngle-90);
        canvas.translate(innerRadius+strokeWidth,0);
        canvas.drawCircle(0,0, strokeWidth/2, paint);
        canvas.restore();
        //draw text, centered

        canvas.translate(middle, middle);
        // The translate just above is not inside save/restore, so the origin stays at the centre
        // for the text. Stroke width is cleared before the text is drawn, and the style is still
        // FILL from the dot drawing.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        if (textBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The generated "N%" is stored back into text, so later setProgress calls keep showing
        // this string until text is replaced by setText or by the animator.
        if(TextUtils.isEmpty(text)){
            text = progress+"%";
        }

        // The size is reset to 13dp on every draw, so it overrides any earlier value of textSize.
        textSize = AppUtil.dpToPx(getContext(), 13.0F);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();
        int textWidth  = bounds.width();



        // Half the measured width to the left centres the text horizontally, and the baseline sits
        // half the measured height below the centre.
        canvas.drawText(text, -textWidth/2, textHeight/2, paint);


    }

    public int getProgress() {
        return progress;
    }

    /**
     * Integer math runs multiplication first. Example: progress 25 gives 360*25/100 = 90 degrees.
     * A value above maxProgress gives a full 360. No redraw is requested here.
     */
    public void setProgress(int progress) {
        if (progress > maxProgress) {
            this.progress = maxProgress;
            sweepAngle = 360;
        }else {
            this.progress = progress;
            sweepAngle = 360*progress / maxProgress;
        }

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 设置对当前进度的动画
     * @param currentProgress
     */
    public void setAnimProgress(int currentProgress){
        if(currentProgress > maxProgress){
            progress = maxProgress;
        } else {
            progress = currentProgress;
        }
        // Runs from 0 up to the requested value over 1500ms with ease-in/ease-out; each frame sets
        // sweepAngle and the "N%" text and then invalidates. Example: a target of 50 ends at 180
        // degrees showing "50%".
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, currentProgress);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (int) animation.getAnimatedValue();
                sweepAngle = 360*animProgress / maxProgress;
                text = animProgress + "%";
                invalidate();
            }
        });
        valueAnimator.start();
    }

}
