/*
 * Shows bank names on one wheel in a bottom dialog. loadBanks fills the wheel from a list of bank
 * beans, and the commit button sends the chosen name and index to an optional listener, then
 * closes the dialog. The unit and commitBtn fields are filled in by DataBankDialog_ViewBinding.
 * loadBanks dereferences unit, so it must be called after binding has run.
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
import com.p2p.jojojr.bean.BankAddressBaen;

import java.util.List;

public class DataBankDialog extends BaseBottomDialog {
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.unit)
    WheelView unit;

    public interface OnBankSelectedListener{
        void onBankSelected(String name, int position);
    }

    public DataBankDialog(Context context) {
        super(context, "bottom");
    }

    private String[] bankNames;
    private List<BankAddressBaen> bankList;

    /**
     * Copies each bean's getBname into an array in list order, so wheel index i matches bankList
     * index i; for example, three beans give three rows with the first one selected. An empty list
     * gives an empty wheel. The parameter is not stored in the bankList field.
     */
    public void loadBanks(List<BankAddressBaen> bankList) {
        bankNames = new String[bankList.size()];
        for (int i = 0; i < bankList.size(); i++) {
            BankAddressBaen banks = bankList.get(i);
            bankNames[i] = (banks.getBname());
        }
        unit.setAdapter(new ArrayWheelAdapter(bankNames));
        unit.setCurrentItem(0);
        // A fixed list of banks scrolls from end to end and does not wrap around.
        unit.setCyclic(false);// 是否可循环滑动
        unit.setInterpolator(new AnticipateOvershootInterpolator());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bank_list;
    }

    @Override
    public void initViews() {
    }

    @OnClick(R.id.commit_btn)
    public void onClick(){
        // The listener is optional, and dismiss runs whether or not one is set, so the dialog
        // always closes on commit.
        if(listener != null)
            listener.onBankSelected(
                    unit.getCurrentItemValue(),
                    unit.getCurrentItem());
        dismiss();
    }

    private OnBankSelectedListener listener;

    public void setOnBankSelectedListener(OnBankSelectedListener listener){
        this.listener = listener;
    }

}
