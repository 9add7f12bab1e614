/*
 * A ProgressBar that draws its progress as a whole-number percentage centred over the bar;
 * overriding setProgress keeps the text in step with the value.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sysaro.base.utils.AppUtil;

public class HorizontalProgressBar extends ProgressBar
{
	private Paint paint;
	private String text;
	
	public HorizontalProgressBar(Context context)
	{
		super(context);
		initPaint();
	}
	
	public HorizontalProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}
	
	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress)
	{
		super.setProgress(progress);
		setTextProgress(progress);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Rect bound = new Rect();
		paint.getTextBounds(text, 0, text.length(), bound);
		// Text bounds are relative to the baseline, so subtracting centerX and centerY centres the
		// text's box rather than its origin.
		int x = (getWidth() / 2) - bound.centerX();
		int y = (getHeight() / 2) - bound.centerY();
		canvas.drawText(text, x, y, paint);
	}
	
	private void initPaint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(AppUtil.dpToPx(getContext(), 13));
	}
	
	private void setTextProgress(int progress)
	{
		// Percentage of getMax, truncated: 37 out of 200 gives 18%.
		text = String.valueOf((int)(progress * 1.0f / getMax() * 100)) + "%";
	}
}
