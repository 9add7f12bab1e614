/*
 * A bottom dialog with one wheel holding three date units. The commit button sends the chosen
 * label and its index to an optional listener, then closes the dialog. unit and commitBtn are
 * filled in by DateUnitDialog_ViewBinding before initViews uses them.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.dialog.BaseBottomDialog;
import com.sysaro.base.dialog.wheel.WheelView;
import com.sysaro.base.dialog.wheel.ArrayWheelAdapter;
import com.p2p.jojojr.R;

public class DateUnitDialog extends BaseBottomDialog {
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.unit)
    WheelView unit;

    public interface OnUnitSelectedListener{
        void onUnitSelected(String unit, int position);
    }

    public DateUnitDialog(Context context) {
        super(context, "bottom");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_unit;
    }

    @Override
    public void initViews() {
        // This order sets the index sent to the listener: 0 is year, 1 is month, 2 is day.
        String[] nums = new String[]{"年","月","日"};
        unit.setAdapter(new ArrayWheelAdapter(nums));
        unit.setCurrentItem(0);
        unit.setCyclic(false);// 是否可循环滑动
        unit.setInterpolator(new AnticipateOvershootInterpolator());
    }


    @OnClick(R.id.commit_btn)
    public void onClick(){
        // Without a listener the dialog only closes. dismiss runs in both cases.
        if(listener != null)
            listener.onUnitSelected(
                    unit.getCurrentItemValue(),
                    unit.getCurrentItem());
        dismiss();
    }

    private OnUnitSelectedListener listener;

    public void setUnitCallback(OnUnitSelectedListener listener){
        this.listener = listener;
    }

}
