/*
 * Supplies the concrete pages for the looping home banner: the item layout, an ImageHolder for
 * each inflated page, and the binding of one entry to that page. Binding loads the entry's picture
 * at the full display width and 180dp high. It also sets a click handler that records an analytics
 * event with the banner's title and URL before opening the URL.
 */
package com.p2p.jojojr.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.ActiveBean;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.utils.UrlRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页幻灯片广告适配器
 */
public class BannerAdapter extends LoopViewPagerAdapter<ActiveBean> {

	@Override
	protected int getLayoutId() {
		return R.layout.item_viewpager;
	}

	@Override
	protected ItemHolder createHolder(View convertView) {
		return new ImageHolder(convertView);
	}

	@Override
	protected void bindView(final ActiveBean bean, LoopViewPagerAdapter<ActiveBean>.ItemHolder holder, int position) {
		// The cast holds because createHolder always returns an ImageHolder.
		final ImageHolder imageHolder = ((ImageHolder) holder);
		imageHolder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bannerName", bean.getTitle());
				map.put("bannerUrl", bean.getUrl());
				StatisticsHelper.trackEventWithParams(context, "home_page_banner_event", map);

				UrlRouter.openUrl(context, bean.getUrl(), bean.getTitle());
			}
		});

		// The context must be a BaseActivity for this cast.
		int width = AppUtil.getDisplayMetrics((BaseActivity) context).widthPixels;
		String imgUrl = ImageUrlUtils.resizeImageUrl(bean.getPic(), width, AppUtil.dpToPx(context, 180));

		FrescoHelper.loadImage(context, imgUrl, imageHolder.image);
	}

	public BannerAdapter(Context context, ViewPager viewPager, final ViewGroup indicator) {
		super(context, viewPager, indicator);
	}

	/**
	 * A non-static inner class of ItemHolder that keeps the image view found in the inflated page.
	 */
	public class ImageHolder extends ItemHolder {

		SimpleDraweeView image;

		public ImageHolder(View itemView) {
			super();
			image = itemView.findViewById(R.id.img);
		}
	}
}
