/*
 * Static helpers for Android views: one shared short toast, margin and measure-spec tweaks,
 * trimmed text reads, typed view lookup, screen metrics, dp conversion and sizing a ListView to
 * its items. The only state is the static toast field, which each showToast call overwrites and
 * cancelToast reads, so cancelling reaches only the most recently shown toast.
 */
package com.sysaro.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * 视图工具
 */
public class ViewUtils {
	/**
	 * Null until the first showToast call; afterwards it holds only the latest toast, and earlier
	 * ones are no longer reachable from here.
	 */
	private static Toast toast=null;
	
	
	//cancel toast
    public static void cancelToast(){
           // Guard for cancelToast being called before any toast was shown.
           if(toast!=null)
               toast.cancel();
    } 

    
    
    public static void makeBold(TextView txt){
    	// Emboldens at paint level, so it works even when the typeface has no bold face.
    	txt.getPaint().setFakeBoldText(true);
    }
    
    public static void setMargins(View v, int l, int t, int r, int b) {
		// Only layout params that carry margins can be changed; any other kind leaves the view
		// untouched without error.
		if (v.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			// The params are changed in place, which does not trigger layout by itself, so a new
			// layout pass is requested.
			v.requestLayout();
		}
	}
    
	public static void showToast(final Context context ,final int resid){       
	       toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
		   toast.show();
    }      
  
	public static void showToast(final Context context , final CharSequence content){   
		toast= Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 当控件高度为wrap_content时返回AT_MOST的MeasureSpec，否则返回默认的MeasureSpec
	 * 
	 * @param v
	 *            视图
	 * @param measureSpec
	 *            默认的MeasureSpec
	 */
	public static int getHeightMeasureSpec(View v, int measureSpec) {
		// The view must already have layout params, because height is read from them directly.
		if (v.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// (1 << 29) - 1 = 536870911 px with AT_MOST leaves the view practically unbounded, so
			// it measures to its full content height; the value still fits in the size bits below
			// MeasureSpec's two mode bits.
			return MeasureSpec.makeMeasureSpec((1 << 29) - 1,
					MeasureSpec.AT_MOST);
		} else {
			return measureSpec;
		}
	}

	/**
	 * 获取指定控件Text文本并裁切左右两端的空白
	 * 
	 * @param parent
	 *            Activity
	 * @param id
	 *            控件ID
	 * @return 文本
	 */
	public static final <E extends TextView> String getTrimmedText(
			android.app.Activity parent, int id) {
		// The id must exist in the activity's layout and name a TextView or subclass, or the cast
		// or the getText call fails.
		return ((TextView) parent.findViewById(id)).getText().toString().trim();
	}

	/**
	 * 获取指定控件Text文本并裁切左右两端的空白
	 * 
	 * @param target
	 *            指定控件
	 * @return 文本
	 */
	public static final <E extends TextView> String getTrimmedText(E target) {
		// trim strips leading and trailing whitespace, so "  ab " gives "ab".
		return target.getText().toString().trim();
	}

	/**
	 * 指定控件Text文本是否为空
	 * 
	 * @param target
	 *            指定控件
	 * @return 是否为空
	 */
	public static final <E extends TextView> boolean isTextEmpty(E target) {
		// Text is trimmed first, so whitespace-only content such as "   " counts as empty.
		return TextUtils.isEmpty(getTrimmedText(target));
	}

	/**
	 * 查找指定控件
	 * 
	 * @param activity
	 *            指定Activity
	 * @param id
	 *            控件ID
	 * @return 控件
	 */
	public static final <E extends View> E findView(Activity activity, int id) {
		// Searches from the decor view, so views outside the content layout are found too.
		return findView(activity.getWindow().getDecorView(), id);
	}

	/**
	 * 从指定控件视图快速查找跟定孩子
	 * 
	 * @param target
	 *            利用findViewById创建的视图
	 * @param id
	 *            控件ID
	 * @return 被寻找的控件对象引用
	 */
	public static final <E extends View> E findView(View target, int id) {
		try {
			// The cast is unchecked because of erasure, so a wrong type fails where the caller
			// uses the result; an unknown id gives null.
			return (E) target.findViewById(id);
		} catch (ClassCastException e) {
			throw e;
		}
	}

	/**
	 * 获取内容层（视图）
	 * 
	 * @param activity
	 *            Activity
	 * @return 内容层（视图）
	 */
	public static View getContentView(Activity activity) {
		// android.R.id.content is the frame holding the layout passed to setContentView; its first
		// child is that layout's root.
		return ((ViewGroup) (activity.findViewById(android.R.id.content)))
				.getChildAt(0);
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param activity
	 *            Activity
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width;
		try {
			// Looked up by reflection, so any failure to find or invoke the method falls back to
			// the plain getWidth value.
			Method getRawWidth = Display.class.getMethod("getRawWidth");
			width = (Integer) getRawWidth.invoke(display);
		} catch (Exception e) {
			width = display.getWidth();
		}
		return width;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param activity
	 *            Activity
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int height;
		try {
			// Same reflection lookup with fallback as for the width.
			Method getRawHeight = Display.class.getMethod("getRawHeight");
			height = (Integer) getRawHeight.invoke(display);
		} catch (Exception e) {
			height = display.getHeight();
		}
		return height;
	}

	/**
	 * 获取屏幕大小（Inches单位）
	 * 
	 * @param activity
	 *            Activity
	 * @return 屏幕大小（Inches单位）
	 */
	public static double getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal in pixels over 160 * density. Example: 1080x1920 at density 3.0 gives
		// sqrt(4852800) ≈ 2202.9 px, and 2202.9 / 480 ≈ 4.59 inches; density is a bucketed value,
		// so the result is approximate.
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		double diagonal = Math.sqrt(x + y);
		return diagonal / (160.0f * dm.density);
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 *            上下文
	 * @param dp
	 *            dp
	 * @return px
	 */
	public static int dpToPx(Context context, float dp) {
		// applyDimension gives dp * density and the cast truncates: 10dp at 1.5 gives 15 px, 3dp
		// at 1.33 gives 3.99 and then 3.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 根据子控件高度来设置ListView的高度
	 * 
	 * @param listView
	 *            ListView
	 */
	public static void setListViewHeightByChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		// Example: three items of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); ++i) {
			// A null convertView makes the adapter build a fresh item view each time, so no
			// recycled view affects the measurement.
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only come between items, so there are count - 1 of them. With an empty adapter
		// there are none.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// Setting the params back applies the new height and requests layout.
		listView.setLayoutParams(params);
	}

}
