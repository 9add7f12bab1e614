/*
 * Binds each activity entry to a list row: title, start time, a status badge and a picture sized
 * to the screen. Status "P" gets the new-activity badge and "O" gets the ended badge; any other
 * status sets neither the badge's background nor its text. The picture is requested from the URL
 * resizer at the same size that is applied to the view. Tapping the picture records an analytics
 * event and then opens the entry's URL through the router.
 */
package com.p2p.jojojr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.ActiveBean;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.utils.UrlRouter;

import java.util.List;

/**
 * 最新活动列表适配器
 */
public class ActiveAdapter extends CommonAdapter<ActiveBean> {

    public ActiveAdapter(Context context, int layoutId, List<ActiveBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final ActiveBean bean, int position) {
        viewHolder.setText(R.id.explain, bean.getTitle());
        viewHolder.setText(R.id.time, bean.getStart());
        if (TextUtils.equals("P",bean.getStatus())){
            viewHolder.getView(R.id.active_state).setBackgroundResource(R.drawable.bg_active_state_new);
            viewHolder.setText(R.id.active_state,"最新活动");
        }else if (TextUtils.equals("O",bean.getStatus())){
            viewHolder.getView(R.id.active_state).setBackgroundResource(R.drawable.bg_active_state_end);
            viewHolder.setText(R.id.active_state,"活动结束");
        }

        final SimpleDraweeView img = viewHolder.getView(R.id.img);
        // The adapter's context must be a BaseActivity, or this cast throws ClassCastException.
        // The width is the display width minus 30dp.
        int width = (AppUtil.getDisplayMetrics((BaseActivity) mContext).widthPixels - AppUtil.dpToPx(mContext, 30));
        // Keeps a 270:160 ratio with integer division. For example, on a 1080px screen at density
        // 3, the width is 1080 - 90 = 990 and the height is 990 * 160 / 270 = 586.
        int height = width * 160 / 270;
        String url = ImageUrlUtils.resizeImageUrl(bean.getPic(), width, height);
        FrescoHelper.loadImage(mContext, url, img, R.drawable.icon_default_bg);
        // The view is given the exact size that was requested, so the image is not scaled to a
        // different ratio.
        ViewGroup.LayoutParams imgParams = img.getLayoutParams();
        imgParams.width = width;
        imgParams.height = height;
        img.setLayoutParams(imgParams);

        // The listener is set again on every bind and captures this row's bean, so a recycled row
        // opens its current entry.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackLabelEvent(mContext, "active_page_click");
                UrlRouter.openUrl(mContext, bean.getUrl(), bean.getTitle());
            }
        });
    }
}
