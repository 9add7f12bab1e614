/*
 * Shows a rotating carousel with one CircleProgressBar per HomeInvestBean, details of the selected
 * item below it, and an invest button. setData builds the carousel children and picks the first
 * selection. After that, the carousel's selection listener updates selectedBean and the text
 * below. Both click paths read selectedBean: an item click opens the detail route for it, and the
 * button calls finishOtherActivitiesWithCode with a code chosen by its bid type. selectedBean
 * therefore stays null until setData gets a non-empty list or a selection event fires.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.utils.NumberUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.HomeInvestBean;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.widget.listener.OnBannerClickListener;
import com.p2p.jojojr.widget.listener.OnBannerSelectedListener;
import com.p2p.jojojr.widget.view.LoopRotarySwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可循环显示当前标的信息
 */

public class Prefecture3DLooperView extends FrameLayout {

    private LoopRotarySwitchView looperCircle;

    private Button investButton;

    private List<HomeInvestBean> dataList;

    private HomeInvestBean selectedBean;

    private ImageView titleImage;
    private TextView titleText;
    private ImageView tagImage;
    private TextView periodText;
    private TextView remainText;
    private TextView floorText;
    private boolean isCustomSkin;
    private LinearLayout bgLayout;

    public Prefecture3DLooperView(Context context) {
        this(context, null);
    }

    public Prefecture3DLooperView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Prefecture3DLooperView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The skin is decided once, at construction; later changes to isNewYear do not reach an
        // existing view.
        isCustomSkin = JojoApplication.getInstance().isNewYear();
        View root = LayoutInflater.from(context).inflate(R.layout.prefecture_3d_looper_view, this);
        bgLayout = root.findViewById(R.id.looper_bg);
        titleImage = root.findViewById(R.id.looper_title_img);
        titleText = root.findViewById(R.id.looper_title);
        tagImage = root.findViewById(R.id.looper_tag);
        periodText = root.findViewById(R.id.looper_pirod);
        remainText = root.findViewById(R.id.looper_invest_remain);
        floorText = root.findViewById(R.id.looper_invest_floor);
        looperCircle = root.findViewById(R.id.looper_circle);
        // Inflating with this as the parent returns this, so searching from this finds the same
        // views as searching from root.
        investButton = findViewById(R.id.looper_invest);
        investButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onInvestClick();
            }
        });

        applySkin();
        setListeners();
    }

    private void applySkin() {
        if(isCustomSkin){
            bgLayout.setBackgroundResource(R.drawable.looper_bg);
            titleText.setText("");
            // TextView.setHeight takes pixels, so this is 35px whatever the screen density.
            investButton.setHeight(35);
            investButton.setBackgroundResource(R.drawable.looper_btn);
            investButton.setText("");
        }
    }

    private void setListeners(){
        looperCircle.setOnItemClickListener(new OnBannerClickListener() {
            @Override
            public void onItemClick(int position, View clickView) {
                // The clicked position is ignored; the detail opened is always the current
                // selectedBean.
                openDetail();
            }
        });
        looperCircle.setOnItemSelectedListener(new OnBannerSelectedListener() {
            @Override
            public void onItemSelected(int position, View selectView) {
                // The position is used directly as a list index, with no modulo as setData
                // applies, so it must already be inside the list's range.
                if(null != dataList && dataList.size() != 0){
                    selectedBean = dataList.get(position);
                    //下方描述
                    setBottomData(selectedBean);
                }
            }
        });
    }


    /**
     * Every call replaces the looper's child views with a new set for the given list; null
     * is ignored.
     */
    public void setData(List<HomeInvestBean> dataList){
        if(null != dataList) {
            this.dataList = dataList;
            looperCircle.removeAllViews();
            for(HomeInvestBean bean : this.dataList) {
                CircleProgressBar circleProgressBar = new CircleProgressBar(getContext());
                circleProgressBar.setLayoutParams(new ViewGroup.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.circle_bar_wh),
                        getResources().getDimensionPixelSize(R.dimen.circle_bar_wh)));
                circleProgressBar.setData(bean);
                looperCircle.addView(circleProgressBar);
            }
            if (this.dataList.size() != 0) {
                //初始化时取当前选中项
                selectedBean = this.dataList.get(looperCircle.getSelectItem()%this.dataList.size());

                setBottomData(selectedBean);
            }
        }
    }

    /**
     * 设置下方视图的数据
     * @param selectedBean
     */
    private void setBottomData(HomeInvestBean selectedBean){
        if(null != selectedBean) {
            // A loan term type of 1 labels the period in days; every other value labels it in
            // months.
            if (selectedBean.getLoanTermType() == 1) {
                periodText.setText(selectedBean.getPeriod() + "天");
            } else {
                periodText.setText(selectedBean.getPeriod() + "个月");
            }
            // Remaining amount is total minus invested, with 0 passed to NumberUtils.format, e.g.
            // 100000 - 40000 gives 60000 and "元".
            remainText.setText(
                    NumberUtils.format((selectedBean.getTotalAmount() - selectedBean.getInvestedAmount()),
                            0) +"元"
            );

            // The amount from getEachAmount is formatted the same way as the remaining amount,
            // with 0 passed to NumberUtils.format and "元" appended.
            floorText.setText(NumberUtils.format(selectedBean.getEachAmount(),
                    0) +"元"
            );
        }

    }


    /**
     * Bid type ids 6, 2 and 3 each pick their own code, and any other id uses the last one.
     * selectedBean must be non-null before the button is tapped.
     */
    private void onInvestClick(){
        //判断标种 跳转
        if( selectedBean.getBidTypeId() == 6){
            JojoApplication.getInstance().finishOtherActivitiesWithCode("0x1102");
        }else if(selectedBean.getBidTypeId() == 2){
            JojoApplication.getInstance().finishOtherActivitiesWithCode("0x1104");
        }else if(selectedBean.getBidTypeId() == 3){
            JojoApplication.getInstance().finishOtherActivitiesWithCode("0x1103");
        }else {
            JojoApplication.getInstance().finishOtherActivitiesWithCode("0x1101");
        }
    }

    /**
     * Logs a tracking event with the bean's id, then opens the detail route with the same id under
     * the "BidId" extra.
     */
    private void openDetail(){

        Map<String,String> map = new HashMap<String,String>();
        map.put("investId",selectedBean.getID());
        StatisticsHelper.trackEventWithParams(getContext(),"home_page_invest_click",map);

        Bundle bundle = new Bundle();
        bundle.putString("BidId", selectedBean.getID());
        Router.with(getContext()).extras(bundle).open("jojo://invest/investDetail");

    }

}
