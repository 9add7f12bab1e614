/*
 * Shows notice titles in a ViewFlipper that slides each one in from the bottom and out at the top,
 * plus a "more" control that logs an event and opens the announcement page. setData does not touch
 * the views itself; it posts the list to a Handler, and handleMessage rebuilds the flipper's
 * children in a later message on that Handler's thread. The ButterKnife binding in the constructor
 * fills viewFlipper and wires the more click before anything else uses them.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.utils.third.ButterKnifeHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.NoticeBean;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.utils.UrlRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicNoticeView extends FrameLayout {

    @BindView(R.id.flipper)
    ViewFlipper viewFlipper;

    /**
     * A Handler created without a looper binds to the looper of the thread that constructs the
     * view. What 1 stands for is the message code that setData sends with the notice list as obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    List<NoticeBean> notices = (List<NoticeBean>) msg.obj;

                    showNotices(notices);

                    break;
            }
        }
    };
    /**
     * Doubles as the loop counter in showNotices; after a rebuild it equals the list size.
     */
    private int currentIndex = 0;

    public PublicNoticeView(Context context) {
        this(context, null);
    }

    public PublicNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PublicNoticeView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.view_public_notice, this);
        // Binding must come before the flipper calls below, because it is what assigns
        // viewFlipper.
        ButterKnifeHelper.bind(this, root);


        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top));
        // Flipping starts while the flipper is still empty; children added later by showNotices
        // are cycled through without another start call.
        viewFlipper.startFlipping();

    }

    @OnClick(R.id.more)
    public void onClick() {
        StatisticsHelper.trackLabelEvent(getContext(), "home_page_noticemore_event");
        UrlRouter.openAnnouncement(getContext());
    }

    public void setData(List<NoticeBean> notices) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = notices;
        // Delivery is deferred to the handler, and the list must be non-null because showNotices
        // calls size on it.
        handler.sendMessage(msg);
    }

    private void showNotices(final List<NoticeBean> notices) {
        // Clearing first makes each setData call replace the notices instead of adding to them.
        viewFlipper.removeAllViews();
        for (currentIndex = 0; currentIndex < notices.size(); currentIndex++) {
            String noticeContent = notices.get(currentIndex).getTitle();
            TextView textView = new TextView(getContext());
            textView.setText(noticeContent);
            textView.setTextSize(10);
            textView.setTag(R.id.notice_text_url, notices.get(currentIndex).getUrl());
            textView.setTag(R.id.notice_text_title, notices.get(currentIndex).getTitle());
            textView.setSingleLine(true);
            textView.setTextColor(Color.parseColor("#4b4b4b"));
            // A final copy of the index is captured because the listener runs after currentIndex
            // has moved on.
            final int index = currentIndex;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("noticeTitle", notices.get(index).getTitle());
                    map.put("noticeUrl", notices.get(index).getUrl());
                    StatisticsHelper.trackLabelEvent(getContext(), "home_page_notice_event");
                }
            });
            viewFlipper.addView(textView);
        }
    }

}
