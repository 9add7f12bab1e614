/*
 * Shows the repayment-method explanation for a bid, links to a protocol web page, and tracks
 * scroll so the page can return to the top. setPaymentWayId must be called before initContent,
 * which reads the value once to choose the text. Ids 1, 2 and 3 select one of three texts; any
 * other value, including the default 0, leaves the layout's own text. Tapping the agreement link
 * opens protocolOtherType6 on the web route.
 */
package com.p2p.jojojr.fragments;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;

public class CapacityDescFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.cd_scrollview)
    NestedScrollView scrollView;

    @BindView(R.id.benefits_that)
    TextView benefits_that;
    private int scrollOffset = 0;
    /**
     * Stays 0 unless setPaymentWayId is called; 0 matches no branch in initContent.
     */
    private int paymentWayId;

    public void setPaymentWayId(int paymentWayId) {
        this.paymentWayId = paymentWayId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_capacity_desc;
    }

    @Override
    protected void initContent(View contentView) {
        LogUtil.info("paymentWayID == " + paymentWayId);
        if (paymentWayId == 1){
            benefits_that.setText("先息后本：预期出借收益=出借本金×历史年化利率×(产品期限/12)。");
        }else if (paymentWayId == 2){
            benefits_that.setText("等额本息：即每月偿还出借人同等数额的还款金额（包括本金和利息）,具体来说，借款人每月偿还的本金比重逐月递增,利息比重逐月递减。");
        }else if (paymentWayId == 3){
            benefits_that.setText("到期本息：标的到期后,一次性将本金和利息偿还给出借人。");
        }

        // The look_agreement view is the only one that uses this onClick.
        contentView.findViewById(R.id.look_agreement).setOnClickListener(this);

        // On API 23 and later the listener receives the new Y; below that the tree observer reads
        // getScrollY. Both only store the value in scrollOffset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollOffset = scrollY;
                }
            });
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    scrollOffset = scrollView.getScrollY();
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {

        String protocolUrl = WebPageUrls.protocolOtherType6;
        Uri.Builder uriBuilder = Uri.parse(protocolUrl).buildUpon();
        // No query parameters are added; the builder only turns the parsed URL back into a string.
        String jumpUrl = uriBuilder.build().toString();

        Bundle args = new Bundle();
        args.putString("web_url", jumpUrl);
        args.putString("web_title", "");
        Router.with(context).extras(args).open("jojo://main/web");
    }

    public void resetScroll() {
        // Scrolls only when the stored offset is nonzero, then records 0 so the next call does
        // nothing until the user scrolls again.
        if (scrollOffset != 0) {
            scrollOffset = 0;
            scrollView.scrollTo(0, 0);
        }
    }
}
