/*
 * Inflates the coupon item layout into itself and fills it from a coupon record. setData picks one
 * of three looks by whether the coupon name contains 体验金, then 加息券, otherwise the third; it sets
 * the amount with a smaller unit, the description and an expiry line based on whole days left.
 * setChecked repeats the same name test to choose a background pair and shows the selected icon.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CouponListInfo;

public class CouponView extends FrameLayout {

    private TextView rateView;
    private TextView descView;
    private TextView satisfyView;
    private TextView typeView;
    private TextView dayView;
    private TextView periodView;
    private ImageView selectedIcon;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout, so the lookups below search this view's
        // own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_list, this);
        rateView =  view.findViewById(R.id.coupon_rate);
        descView =  view.findViewById(R.id.coupon_desc);
        satisfyView =  view.findViewById(R.id.coupon_satisfy);
        typeView =  view.findViewById(R.id.coupon_type);
        dayView =  view.findViewById(R.id.coupon_day);
        periodView =  view.findViewById(R.id.coupon_period);
        selectedIcon =  view.findViewById(R.id.coupon_selected);
        leftLayout =  view.findViewById(R.id.coupon_left);
        rightLayout =  view.findViewById(R.id.coupon_right);
    }

    public void setData(CouponListInfo info) {
        // 体验金
        if (info.getCouponName().contains("体验金")) {
            satisfyView.setVisibility(View.GONE);
            leftLayout.setBackgroundResource(R.drawable.yellow_color_reward_choose__bg);
            // The cash amount is truncated to an int, so 88.9 shows as 88元.
            rateView.setText(styleUnitSuffix((int) info.getCash() + "元"));
            typeView.setText("体验金");
            typeView.setTextColor(getResources().getColor(R.color.coupon_tiyan_tv));
        } else if (info.getCouponName().contains("加息券")) {// 加息券
            typeView.setTextColor(getResources().getColor(R.color.coupon_jiaxi_tv));
            leftLayout.setBackgroundResource(R.drawable.blue_color_reward_choose__bg);
            rateView.setText(styleUnitSuffix(NumberUtils.formatDecimal(info.getCash(), 1) + "%"));
            typeView.setText("加息券");
            satisfyView.setText("年化10万元以内可用");
        } else {// 抵扣红包
            rateView.setText(styleUnitSuffix(NumberUtils.formatDecimal(info.getCash(), 0) + "元"));
            typeView.setText("抵扣红包");
            // The required amount is truncated to an int before it is shown.
            int requiredAmount = (int) (info.getRequiredInvestAmount());
            satisfyView.setText("满" + requiredAmount + "元可用");
        }
        descView.setText(info.getCouponDesc());

        // Whole days from today to the parsed end time drive the three expiry cases below.
        int days = DateUtils.daysFromToday(DateUtils
                .parseDate(info.getEndTime()));
        // 不足1天 显示到期时间
        if (days < 1) {
            dayView.setText("限今日");
            dayView.setVisibility(View.VISIBLE);
            periodView.setText(DateUtils.formatDate(info.getEndTime())
                    + "到期");
        } else if (days <= 4) {
            dayView.setVisibility(View.VISIBLE);
            days += 1;
            dayView.setText("剩" + days + "日");
            periodView.setText(DateUtils.formatDate(info.getEndTime())
                    + "到期");
        } else {
            // 开始时间至结束时间
            periodView.setText(DateUtils.formatDate(info.getBeginTime())
                    + "至" + DateUtils.formatDate(info.getEndTime()));
            dayView.setVisibility(View.GONE);
        }
    }

    /**
     * name is tested the same way as the coupon name in setData to pick matching right and left
     * backgrounds. Unchecking resets only the right background, leaving the left one as last set.
     */
    public void setChecked(boolean checked, String name) {
        if (checked) {
            if (name.contains("体验金")) {
                rightLayout.setBackgroundResource(R.drawable.yellow_reward_choose_bg);
                leftLayout.setBackgroundResource(R.drawable.yellow_color_reward_choose__bg);
            } else if (name.contains("加息券")) {
                rightLayout.setBackgroundResource(R.drawable.blue_reward_choose_bg);
                leftLayout.setBackgroundResource(R.drawable.blue_color_reward_choose__bg);
            } else {
                rightLayout.setBackgroundResource(R.drawable.red_reward_choose_bg);
                leftLayout.setBackgroundResource(R.drawable.red_color_reward_choose__bg);
            }
        } else {
            rightLayout.setBackgroundResource(R.drawable.blue_reward_defult_bg);
        }
        selectedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * 数字大小一致，单位改小
     */
    public static SpannableString styleUnitSuffix(String str) {
        // Shrinks only the final character to 17dip when the string contains 元 or % anywhere, so
        // callers must end the string with that unit; for "88元" the span covers index 2 to 3. An
        // empty string gets no span.
        int len = str.length();
        SpannableString span = new SpannableString(str);
        if (str.contains("元")) {
            span.setSpan(new AbsoluteSizeSpan(17, true), len - 1, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (str.contains("%")) {
            span.setSpan(new AbsoluteSizeSpan(17, true), len - 1, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
