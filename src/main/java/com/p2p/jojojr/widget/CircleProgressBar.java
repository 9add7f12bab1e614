/*
 * Draws a circular gauge: a ring, a progress arc from twelve o'clock capped by a dot and a ringed
 * knob, a filled inner disc, and, once an investment bean is set, its rate, title, category and a
 * fixed label stacked around the centre. setData stores the bean, turns invested over total amount
 * into a 0–100 progress and starts 1500 ms animators whose frames update sweepAngle and text and
 * call invalidate. onDraw reads only those fields, so a change shows after a redraw. Animation
 * frames read investBean, so it must be set before setAnimProgress runs.
 */
package com.p2p.jojojr.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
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
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.HomeInvestBean;

/**
 * 圆形进度条自定义控件
 */
public class CircleProgressBar extends View {
    private int progressColor;// 进度条颜色
    private int inCircleColor;
    private int outCircleColor;
    private Paint paint;
    /**
     * sweepAngle is the arc length in degrees, progress * 360 / maxValue with integer division, so
     * 33 gives 118; strokeWidth is the ring width in pixels.
     */
    private int progress = 0, rateColor, sweepAngle, reserved, strokeWidth;
    private static int maxValue = 100;
    private String text;
    private float textSize;
    private boolean boldText;
    private HomeInvestBean investBean;
    private Context context;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(21)
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    public void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        // Values missing from attrs, including when the one-argument constructor passes null, fall
        // back to the defaults given in each getter below.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        outCircleColor = attributes.getColor(R.styleable.CircleProgressBar_outcircleColor, getResources().getColor(R.color.circle_pregress_outcircle_color));
        inCircleColor = attributes.getColor(R.styleable.CircleProgressBar_incircleColor, getResources().getColor(R.color.circle_pregress_incircle_color));
        progressColor = attributes.getColor(R.styleable.CircleProgressBar_progressColor, getResources().getColor(R.color.circle_pregress_color));
        boldText = attributes.getBoolean(R.styleable.CircleProgressBar_boldText, false);
        rateColor = attributes.getColor(R.styleable.CircleProgressBar_rateColor, Color.parseColor("#eb6332"));
        strokeWidth = attributes.getDimensionPixelOffset(R.styleable.CircleProgressBar_strokeWidth, AppUtil.dpToPx(getContext(), 5.0f));
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre on both axes comes from the width alone, so the drawing assumes a square
        // view; a taller view leaves the gauge at the top.
        int centre = getWidth() / 2;
        paint.setShader(null);
        // Leaves room for the stroke and the end knob; a 200 px wide view with a 10 px stroke and
        // 4dp as 8 px gives 100 - 10 - 8 = 82.
        int radius = centre - strokeWidth - AppUtil.dpToPx(context, 4);
        //画大圆
        paint.setColor(outCircleColor);
        paint.setStrokeWidth(strokeWidth);// 设置圆环的宽度
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        paint.setAntiAlias(true);// 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint);
        //画外部的进度条
        paint.setColor(progressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // Starting at -90 degrees puts the arc's origin at the top, and a positive sweepAngle
        // grows it clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
        //画内部的小圆
        paint.setColor(inCircleColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置填充
        // FILL_AND_STROKE still uses the ring's stroke width, so the disc reaches radius -
        // strokeWidth / 2, exactly the inner edge of the ring stroke centred on radius.
        canvas.drawCircle(centre, centre, radius - strokeWidth, paint);
        //画进度条起点和终点
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // centre - (radius - strokeWidth) - strokeWidth equals centre - radius, the top of the
        // ring where the arc starts; a dot of half the stroke width rounds that end.
        canvas.drawCircle(centre, centre - (radius - strokeWidth) - strokeWidth, strokeWidth / 2, paint);
        canvas.save();
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.translate(centre, centre);
        // Rotating by sweepAngle - 90 aligns the x axis with the arc's end; with sweepAngle 90 the
        // rotation is 0 and the knob lands at three o'clock, where a 90 degree arc from the top
        // ends.
        canvas.rotate(sweepAngle - 90);
        canvas.translate(radius - strokeWidth + strokeWidth, 0);
        // A solid 4dp knob, then two 1 px translucent rings at 6dp and 9dp around it.
        canvas.drawCircle(0, 0, AppUtil.dpToPx(context, 4), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.argb(0x98, 0xF3, 0x69, 0x6B));
        canvas.drawCircle(0, 0, AppUtil.dpToPx(getContext(), 6), paint);
        paint.setColor(Color.argb(0xBB, 0xFF, 0xC8, 0xC8));
        canvas.drawCircle(0, 0, AppUtil.dpToPx(getContext(), 9), paint);
        canvas.restore();
        // Applied after restore and never undone, so every text coordinate below is relative to
        // the view's centre.
        canvas.translate(centre, centre);
        paint.setStrokeWidth(0);
        if (investBean != null) {
            paint.setColor(rateColor);
            if (boldText)
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Text set through setText or setData is kept; only an empty value falls back to the
            // rate formatted to two decimals.
            if (TextUtils.isEmpty(text))
                text = "" + NumberUtils.formatDecimal(investBean.getRates(), 2);
            textSize = AppUtil.dpToPx(getContext(), 34);
            paint.setTextSize(textSize);
            paint.setColor(Color.parseColor("#ef4b40"));
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            textSize = AppUtil.dpToPx(getContext(), 14);
            paint.setTextSize(textSize);
            Rect percentBounds = new Rect();
            paint.getTextBounds("%", 0, "%".length(), percentBounds);
            // Half the combined width of rate, percent sign and a 6dp gap; widths 100 and 20 with
            // 6dp as 12 px give 66, so the rate starts 66 px left of centre.
            int distance = (bounds.width() + percentBounds.width() + AppUtil.dpToPx(getContext(), 6)) / 2;
            textSize = AppUtil.dpToPx(getContext(), 34);
            paint.setTextSize(textSize);
            canvas.drawText(text, -distance, (bounds.height() / 2), paint);
            textSize = AppUtil.dpToPx(getContext(), 14);
            paint.setTextSize(textSize);
            canvas.drawText("%", bounds.width() / 2 + AppUtil.dpToPx(getContext(), 2), percentBounds.height(), paint);
            textSize = AppUtil.dpToPx(getContext(), 16);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(textSize);
            paint.setColor(Color.parseColor("#a09f9f"));
            // Puts the title's baseline 12dp above the top of the rate; a 48 px rate at density 2
            // gives 24 - 48 - 24 = -48.
            float titleY = (bounds.height() / 2 - bounds.height()) - AppUtil.dpToPx(getContext(), 12);
            Rect titleBounds = new Rect();
            String type = investBean.getBorrowingTitle();
            // Titles longer than eight characters show their first seven plus an ellipsis; the
            // width used to centre it is measured on the seven characters only.
            if (type.length() > 8) {
                paint.getTextBounds(type, 0, 7, titleBounds);
                canvas.drawText(type.substring(0, 7) + "...", -titleBounds.width() / 2, titleY, paint);
            } else {
                paint.getTextBounds(type, 0, type.length(), titleBounds);
                canvas.drawText(type, -titleBounds.width() / 2, titleY, paint);
            }
            paint.setTextSize(textSize);
            paint.setColor(Color.parseColor("#b9b9b9"));
            Rect categoryBounds = new Rect();
            float categoryY = titleY - titleBounds.height() - AppUtil.dpToPx(getContext(), 8);
            paint.getTextBounds(investBean.getCategory(), 0, investBean.getCategory().length(), categoryBounds);
            canvas.drawText(investBean.getCategory(), -categoryBounds.width() / 2, categoryY, paint);
            textSize = AppUtil.dpToPx(getContext(), 12);
            paint.setTextSize(textSize);
            paint.setColor(Color.parseColor("#ef4b40"));
            Rect historyBs = new Rect();
            paint.getTextBounds("历史年化利率", 0, "历史年化利率".length(), historyBs);
            float historyBTY = bounds.height() / 2 + historyBs.height() + AppUtil.dpToPx(getContext(), 12);
            canvas.drawText("历史年化利率", -historyBs.width() / 2, historyBTY, paint);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps values above maxValue to a full circle; it does not redraw, so the arc changes on the
     * next invalidate.
     */
    public void setProgress(int newProgress) {
        if (newProgress > maxValue) {
            progress = maxValue;
            sweepAngle = 360;
        } else {
            progress = newProgress;
            sweepAngle = newProgress * 360 / this.maxValue;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // 根据每次的数值进行属性动画的进度显示
    public void setAnimProgress(int newProgress) {
        if (newProgress > maxValue) {
            progress = maxValue;
        } else {
            progress = newProgress;
        }
        // 属性动画动画
        ValueAnimator animator = ValueAnimator.ofInt(0, newProgress);
        // 动画设置插值器
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedProgress = (Integer) animation.getAnimatedValue();
                sweepAngle = animatedProgress * 360 / maxValue;
                if (animatedProgress * investBean.getRates() / maxValue > investBean.getRates()) {
                    investBean.getRates();
                }
                text = NumberUtils.formatDecimal(investBean.getRates(), 2);
                invalidate();
            }
        });
        // 启动动画
        animator.start();
    }

    /**
     * A second 1500 ms animator whose frames only set text to the rate formatted to two decimals
     * and redraw; the progress argument sets where the animated value ends.
     */
    public void setAnimRate(int progress, double rate) {
        // 属性动画动画
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        // 动画设置插值器
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                text = NumberUtils.formatDecimal(rate, 2);
                invalidate();
            }
        });
        // 启动动画
        animator.start();
    }

    public void setData(HomeInvestBean bean) {
        this.investBean = bean;
        setText(NumberUtils.formatDecimal(investBean.getRates(), 2));
        // Invested over total amount scaled to a percentage and truncated toward zero, then handed
        // to setAnimProgress as the animation target.
        int progress = (int) ((investBean.getInvestedAmount() / (investBean.getTotalAmount())) * 100);
        LogUtil.info("progress....." + progress);
        // 动画设置progress
        setAnimProgress(progress);
        setAnimRate((int) investBean.getRates(), investBean.getRates());
    }

    public void setProgressBarColor(int color) {
        progressColor = color;
        postInvalidate();
    }
}
