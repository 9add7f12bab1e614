/*
 * Shows banners as an auto-rotating carousel. The constructors build nothing; setData replaces all
 * children with a new LoopRotarySwitchView, picks its radius from the banner count, adds one sized
 * image per banner in list order, then attaches click and selection listeners. A click logs an
 * analytics event with the banner's title and link, then opens the link through UrlRouter or sends
 * the user to log in.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.ActiveBean;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.utils.LoginUtils;
import com.p2p.jojojr.utils.MzwUrlUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.utils.UrlRouter;
import com.p2p.jojojr.widget.listener.OnBannerClickListener;
import com.p2p.jojojr.widget.listener.OnBannerSelectedListener;
import com.p2p.jojojr.widget.view.LoopRotarySwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerloopView extends FrameLayout {
    /**
     * Null until setData gets data; initListeners relies on it being set.
     */
    private LoopRotarySwitchView switchView;
    /**
     * Shared with the listeners, which index it by the carousel position.
     */
    private List<ActiveBean> banners;
    /**
     * Set by both the click and the selection listener.
     */
    private ActiveBean selectedBanner;

    public BannerloopView(@NonNull Context context) {
        this(context, null);
    }

    public BannerloopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerloopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initListeners() {
        switchView.setOnItemClickListener(new OnBannerClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Positions match list indexes because the image views are added in list order.
                selectedBanner = banners.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("bannerName", selectedBanner.getTitle());
                map.put("bannerUrl", selectedBanner.getLinkUrl());
                // The event is logged before any link checks, so banners with empty or rejected
                // links are still counted.
                StatisticsHelper.trackEventWithParams(getContext(), "home_page_banner_event", map);

                // Banners with an empty link open nothing.
                if (!TextUtils.isEmpty(selectedBanner.getLinkUrl())) {
                    // Links that UrlRouter rejects open nothing and raise no message.
                    if (UrlRouter.isValidUrl(selectedBanner.getLinkUrl())) {
                        // Links to that host are replaced with a url built from the user id, so a
                        // login is needed first; a failure building it is only printed.
                        if (selectedBanner.getLinkUrl().contains("m.maizuo.com")) {
                            if (JojoApplication.getInstance().hasUserId()) {
                                try {
                                    UrlRouter.openUrl(getContext(), MzwUrlUtils.buildMzwUrl(JojoApplication.getInstance().getUid()), "卖座网", 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LoginUtils.goToLogin(getContext());
                            }
                        } else
                            UrlRouter.openUrl(getContext(), selectedBanner.getLinkUrl(), selectedBanner.getTitle());
                    }
                }
            }
        });

        switchView.setOnItemSelectedListener(new OnBannerSelectedListener() {
            @Override
            public void onItemSelected(int position, View view) {
                // Selection only records the banner; nothing opens.
                selectedBanner =  banners.get(position);

            }
        });
    }

    public void setData(List<ActiveBean> data) {
        // Null or empty data keeps the previous carousel, if any, on screen, along with the
        // banners it was built from.
        if (data != null && data.size() > 0) {
            this.banners = data;
            // Drops the previous carousel and its views before building the new one.
            removeAllViews();
            switchView = new LoopRotarySwitchView(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switchView.setLayoutParams(lp);
            switchView.setGravity(Gravity.CENTER);
            switchView.setAutoRotation(true);
            // Rotates automatically every 5000 ms.
            switchView.setAutoRotationTime(5000L);
            // Radius in dp by count: 1-3 get 300, 4 gets 270, 5 gets 320, 6 gets 330, 7 gets 380,
            // 8 gets 410, 9 gets 450; ten or more set no radius and keep the view's own default.
            if (this.banners.size() > 0 && this.banners.size() < 4) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 300));
            } else if (this.banners.size() == 4) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 270));
            } else if (this.banners.size() == 5) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 320));
            } else if (this.banners.size() == 6) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 330));
            } else if (this.banners.size() == 7) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 380));
            } else if (this.banners.size() == 8) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 410));
            } else if (this.banners.size() == 9) {
                switchView.setRadius(AppUtil.dpToPx(getContext(), 450));
            }
            addView(switchView);

            for (ActiveBean item : this.banners) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_viewpager, null);
                SimpleDraweeView imageView = view.findViewById(R.id.img);


                // Each image is 295 dp wide with a 121:295 height ratio; at 2 pixels per dp the
                // width is 590 px and the height 590 * 121 / 295 = 242 px, rounded down by integer
                // division.
                int width = AppUtil.dpToPx(getContext(), 295);
                int height = width * 121 / 295;
                // Requests the picture at the same pixel size the view will show.
                String url = ImageUrlUtils.resizeImageUrl(item.getPicUrl(), width, height);

                // Fixed pixel size overrides the size given in the item layout.
                ViewGroup.LayoutParams lps = imageView.getLayoutParams();
                lps.width = width;
                lps.height = height;
                imageView.setLayoutParams(lps);

                // Shows the default background drawable while loading or when no image arrives.
                FrescoHelper.loadImage(getContext(), url, imageView, R.drawable.icon_default_bg);

                switchView.addView(view);
            }
            // Runs after all views are added, attaching fresh listeners to the new carousel on
            // each call.
            initListeners();
        }
    }
}
