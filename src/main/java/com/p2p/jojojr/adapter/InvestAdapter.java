/*
 * Binds each loan listing row: title, base rate with its decimals drawn smaller, an optional
 * extra-rate suffix, period and each-amount text, a funding progress bar with the remaining
 * amount, and colored label tags. Status 2 shows the publish time with an opening notice and any
 * other status hides it. Statuses 7, 10 and 12 force full progress and zero remaining. Tapping the
 * row records an analytics event with the borrowing number. It then routes to the invest detail
 * screen with the listing ID in a "BidId" extra.
 */
package com.p2p.jojojr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.BorrowInfo;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.LabelBean;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.widget.InvestProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestAdapter extends CommonAdapter<BorrowInfo> {

    /**
     * The progress field is overwritten on every bind and read only within that bind.
     */
    private int progress;

    public InvestAdapter(Context context, int layoutId, List<BorrowInfo> datas) {
        super(context, layoutId, datas);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(ViewHolder viewHolder, final BorrowInfo info, int position) {
        final double incRate = info.getExtraRate();
        if (info.getStatusId() == 2) {
            viewHolder.setVisible(R.id.invest_state, true);
            viewHolder.setText(R.id.invest_state, DateUtils.formatDateTime(info.getPublishTime()) + " 开标");
        } else {
            viewHolder.setVisible(R.id.invest_state, false);
        }
        viewHolder.setText(R.id.invest_name,info.getBorrowingTitle());

        double rate = info.getRates();
        String rateStr = NumberUtils.format(rate, 2) + "%";


        // The extra rate is shown as "+" followed by its raw double value in red HTML. Without an
        // extra rate the text is cleared, so a recycled row does not keep the previous row's
        // suffix.
        if (incRate > 0) {
            viewHolder.setText(R.id.invest_add_rate, Html.fromHtml("+<font color='#f45a3f'>" + info.getExtraRate() + "%</font>"));
        }else {
            viewHolder.setText(R.id.invest_add_rate,"");
        }

        viewHolder.setText(R.id.invest_rate, getSpannableString(rateStr));

        // Loan term type 1 picks a different string resource. Both resources receive the period
        // and the each-amount formatted with zero decimals.
        if (info.getLoanTermType() == 1) {
            viewHolder.setText(R.id.invest_pirod, mContext.getString(R.string.invest_list_tiyan_str, info.getPeriod(), NumberUtils.format(info.getEachAmount(),0)));
        } else {
            viewHolder.setText(R.id.invest_pirod, mContext.getString(R.string.invest_list_str, info.getPeriod(), NumberUtils.format(info.getEachAmount(),0)));
        }
        // The listener is replaced on every bind and captures this row's info.
        viewHolder.setOnClickListener(R.id.invest_con, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("investId", info.getBorrowingNo());
                StatisticsHelper.trackEventWithParams(mContext, "invest_list_click", params);
                Bundle bundle = new Bundle();
                bundle.putString("BidId", info.getID());
                Router.with(mContext).extras(bundle).open("jojo://invest/investDetail");
            }
        });

        InvestProgressBar progressBar = viewHolder.getView(R.id.invest_bar);
        // 这些状态下进度显示100%
        if (info.getStatusId() == 7 || info.getStatusId() == 10 || info.getStatusId() == 12) {
            progress = 100;
            viewHolder.setText(R.id.invest_amount, mContext.getString(R.string.invest_list_remain, 0, 0));
        } else {
            progress = (int) ((info.getInvestedAmount() / info.getTotalAmount()) * 100);
            // The remaining amount is total minus invested, truncated to int before it is
            // formatted.
            viewHolder.setText(R.id.invest_amount, mContext.getString(R.string.invest_list_remain, NumberUtils.format((int) (info.getTotalAmount() - info.getInvestedAmount()),0)));
        }
        progressBar.setAnimProgress(progress);

        LinearLayout labelLay = viewHolder.getView(R.id.invest_tags);
        addTag(labelLay,info.getLabels());

    }

    private void addTag(LinearLayout labelLay, List<LabelBean> labels) {
        // Clearing first stops a recycled row from collecting the previous row's tags. A null or
        // empty list leaves the container empty.
        labelLay.removeAllViews();
        if (labels != null && labels.size() > 0) {
            LinearLayout.LayoutParams params;
            for (int i = 0; i < labels.size(); i++) {
                TextView tv = new TextView(mContext);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(10);
                tv.setSingleLine(true);
                // Each tag is one line of at most 7 ems, cut off with an ellipsis at the end. It
                // has 10dp horizontal padding, 3dp vertical padding and a 3dp left margin.
                tv.setMaxEms(7);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                int paddings1 = AppUtil.dpToPx(mContext,3);
                int paddings  = AppUtil.dpToPx(mContext,10);
                tv.setPadding(paddings,paddings1,paddings,paddings1);

                String tag = labels.get(i).getName();
                tv.setText(tag);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = AppUtil.dpToPx(mContext,3);
                tv.setLayoutParams(params);
                // Backgrounds alternate by index: even tags use tag_label_1 and odd tags use
                // tag_label_2.
                if (i % 2 ==0){
                    tv.setBackgroundResource(R.drawable.tag_label_1);
                }else {
                    tv.setBackgroundResource(R.drawable.tag_label_2);
                }

                labelLay.addView(tv);
            }
        }
    }

    /**
     * Requires a '.' in str; if there is none, indexOf returns -1 and setSpan rejects the negative
     * bound. Example "8.50%": the first dot is at index 1, so "8" is drawn at 33dp and ".50" at
     * 23dp. The last character, "%", gets no span and keeps the view's text size.
     */
    private SpannableString getSpannableString(String str) {

        int mSmall_k_v = 33;
        int mBig_k_v = 23;
        int index = str.indexOf(".");
        SpannableString mSspannableString = new SpannableString(str);
        mSspannableString.setSpan(new AbsoluteSizeSpan(mSmall_k_v, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSspannableString.setSpan(new AbsoluteSizeSpan(mBig_k_v, true), index, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSspannableString;
    }


}
