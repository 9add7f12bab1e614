/*
 * Shows the "add bank card" screen, and tapping the add-card row opens the card-adding route.
 */
package com.p2p.jojojr.activitys.user;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

public class AddBankActivity extends BaseActivity {

    @BindView(R.id.add_card)
    LinearLayout addCard;

    @Override
    protected int getLayoutId() {
        return R.layout.noband_card_layout;
    }

    @Override
    protected void onPageReady() {
        // The click handler is attached here because the add_card view has already been bound by
        // this point.
        this.bindAddCardClick();
    }

    /**
     * 绑定单击"添加银行卡"事件
     */
    private void bindAddCardClick() {
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(activityContext).open("jojo://pay/addCardList");
            }
        });
    }

    @Override
    public String getTitleText() {
        return "添加银行卡";
    }

}
