/*
 * Shows the user's withdrawal records in a paged list and lets a still-cancellable withdrawal be
 * cancelled. The overrides below supply the list adapter, request URL, paging parameters, token
 * header and response type for BaseListActivity. Tapping a cancellable row opens showCancelDialog.
 * Its confirm button posts a cancel request for that record's ID; on success the list is reloaded.
 * The requestAmount field is written during row binding and read by the dialog's log line. Leaving
 * through the title-bar back button routes to the cash-draw page before finishing.
 */
package com.p2p.jojojr.activitys.pay;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.CancleCashDrawBean;
import com.p2p.jojojr.bean.v13.WithDrawRecordModel;
import com.p2p.jojojr.utils.AnalyticsUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现记录
 */
public class PresentationRecordActivity extends BaseListActivity<WithDrawRecordModel> {
    /**
     * Both dialog fields are replaced on every showCancelDialog call, so the button listeners
     * always dismiss the most recently created dialog.
     */
    private Dialog cashDialog;
    private View dialogView;
    /**
     * Overwritten in each convert call, so it holds the amount of whichever row was bound last;
     * the dialog's visible text reads the amount from the tapped record instead.
     */
    private String requestAmount;

    @Override
    protected MultiItemTypeAdapter<WithDrawRecordModel> createAdapter() {
        // Starts with no items (null list); each row is built from the
        // activity_presentation_record layout by convert below.
        return new CommonAdapter<WithDrawRecordModel>(activityContext, R.layout.activity_presentation_record, null) {
            @Override
            protected void convert(ViewHolder holder, final WithDrawRecordModel withDrawRecordModel, final int position) {
                System.out.println("withDrawRecordModel = " + withDrawRecordModel.toString());
                holder.setText(R.id.present_date, DateUtils.formatDate(withDrawRecordModel.getWithdrawTime()));
                requestAmount = withDrawRecordModel.getRequestAmount();
                holder.setText(R.id.withdrawals, requestAmount);
                holder.setText(R.id.counter_fee, withDrawRecordModel.getTotalFee());

                // A cancellable record shows the wait marker and a "cancel withdrawal" label in
                // the secondary colour. The whole record view becomes clickable and opens the
                // confirmation dialog for this exact record.
                if (withDrawRecordModel.isCancelFlag()) {
                    holder.setVisible(R.id.wait, true);
                    holder.setVisible(R.id.cancel, true);
                    holder.setText(R.id.cancel, "取消提现");
                    holder.setTextColor(R.id.cancel, getResources().getColor(R.color.colorSecondPrimary));

                    holder.setOnClickListener(R.id.withdrawals_record, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确定取消提现
                            showCancelDialog(withDrawRecordModel);
                        }
                    });

                } else {
                    holder.setVisible(R.id.wait, false);
                    holder.setVisible(R.id.cancel, true);
                    holder.setTextColor(R.id.cancel, getResources().getColor(R.color.cash_recode_text));
                    // Status ids are compared as strings: "2" success, "5" failure, "3" pending,
                    // "4" cancelled. Any other id sets no text, so the label keeps whatever text
                    // it last had.
                    if (TextUtils.equals("2", withDrawRecordModel.getWithdrawStatusID())) {
                        holder.setText(R.id.cancel, "处理成功");
                    } else if (TextUtils.equals("5", withDrawRecordModel.getWithdrawStatusID())) {
                        holder.setText(R.id.cancel, "处理失败");
                    } else if (TextUtils.equals("3", withDrawRecordModel.getWithdrawStatusID())) {
                        holder.setText(R.id.cancel, "等待处理");
                    } else if (TextUtils.equals("4", withDrawRecordModel.getWithdrawStatusID())) {
                        holder.setText(R.id.cancel, "已取消");
                    }
                    // The click listener is cleared explicitly so that a row view last bound to a
                    // cancellable record no longer opens the cancel dialog.
                    holder.setOnClickListener(R.id.withdrawals_record, (View.OnClickListener) null);
                }
            }
        };
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // Always sends page number "1", row count "8" and empty begin and end time values.
        Map<String, String> params = new HashMap<>();
        params.put("pNo", "1");
        params.put("pRow", "8");
        params.put("beginTimeSpan", "");
        params.put("endTimeSpan", "");

        return params;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The session token from the application object is sent as the Authorization header on
        // each list request.
        headers.put("Authorization", getJojoApp().getToken());
        return headers;
    }


    @Override
    protected String getUrl() {
        return "Capital/Withdraw";
    }

    @Override
    protected Type getBeanType() {
        // An anonymous TypeReference subclass keeps the full generic type
        // ListBean<WithDrawRecordModel>, which a plain class literal would lose, so fastjson can
        // build the typed record list.
        return new TypeReference<ListBean<WithDrawRecordModel>>() {
        }.getType();
    }

    @Override
    public String getTitleText() {
        return "提现记录";
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Adds the column-header layout above the records once the base page setup has run.
        addHeaderView(View.inflate(activityContext, R.layout.presentation_record_header, null));

    }

    /**
     * Keeps at most the last four characters behind "***". For example, "6222021234" gives
     * "***1234", "12" gives "***12", and null or an empty string gives just "***".
     */
    public static String maskAccount(String cardNumber) {
        if (cardNumber == null) {
            return "***";
        }

        if (cardNumber.isEmpty()) {
            return "***";
        }

        if (cardNumber.length() < 4) {
            return "***" + cardNumber;
        }

        String lastFourDigits = cardNumber.substring(cardNumber.length() - 4);
        return "***" + lastFourDigits;
    }
    /**
     * 显示取消提现窗口
     */
    public void showCancelDialog(WithDrawRecordModel withDrawRecordModel) {
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size is set explicitly just below.
        dialogView = LayoutInflater.from(PresentationRecordActivity.this).inflate(R.layout.cash_confirm_dialog, null);

        cashDialog = new AlertDialog.Builder(PresentationRecordActivity.this, R.style.dialog).create();

        // The window is sized to full width and content height and centred. Taps outside it do not
        // close it, so the dialog can only be left through its buttons or the close icon.
        WindowManager.LayoutParams layoutParams = cashDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        cashDialog.getWindow().setAttributes(layoutParams);

        cashDialog.setCanceledOnTouchOutside(false);

        TextView title = dialogView.findViewById(R.id.cash_title);
        title.setText("取消提现提示");

        //getDialogView
        ImageView close = dialogView.findViewById(R.id.close);
        TextView content = dialogView.findViewById(R.id.cash_content);

        Button confirm = dialogView.findViewById(R.id.confirm_dialog);
        Button cancel = dialogView.findViewById(R.id.cancel_dialog);

        TextView rule = dialogView.findViewById(R.id.rule);
        TextView ruleTimeOne = dialogView.findViewById(R.id.rule_time_one);
        ruleTimeOne.setText(getResources().getString(R.string.cancel_cash_one));

        TextView ruleTimeTwo = dialogView.findViewById(R.id.rule_time_two);
        ruleTimeTwo.setText(getResources().getString(R.string.cancel_cash_two));

        View line = dialogView.findViewById(R.id.line);

        //取消提现增加下面提示
        rule.setVisibility(View.VISIBLE);
        ruleTimeOne.setVisibility(View.VISIBLE);
        ruleTimeTwo.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);

        // Confirm starts in the pressed state. The two button handlers move the pressed state
        // between confirm and cancel.
        confirm.setPressed(true);

        LogUtil.info("amount------"+requestAmount);

        // The message shows the amount of the record passed in, so it matches the tapped row.
        content.setText("您确定取消该笔提现吗？预计将有现金"+withDrawRecordModel.getRequestAmount()+"返回到您的平台账户，请注意查收。");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.setPressed(true);
                cancel.setPressed(false);

                // 调用API取消提现
                ApiClient api = ApiClientProvider.getClient(activityContext);
                Map<String, String> params = new HashMap<String, String>();
                // The cancel request identifies the withdrawal only by the record's ID, together
                // with the same token header used by the list request.
                params.put("withdrawId", withDrawRecordModel.getID());

                System.out.println("withdrawId = " + withDrawRecordModel.getID());
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getJojoApp().getToken());

                api.postJson("Capital/CancelWithdraw", params, headers, new ResponseCallback<Bean<CancleCashDrawBean>>(activityContext,
                        new TypeReference<Bean<CancleCashDrawBean>>() {
                        }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<CancleCashDrawBean> response) {
                        System.out.println("successCancleCashDrawBean = " + response.toString());
                        //弹出正确提示
                        //刷新列表
                        ToastUtil.show(activityContext, response.getMessage());
                        // On success the server message is shown as a toast and the list is
                        // fetched again, so the cancelled record appears with its new status. On
                        // failure only the message is shown.
                        reload();

                        AnalyticsUtils.sendEvent("cancel_cash_draw_refresh");
                    }

                    @Override
                    public void onFailure(Bean<CancleCashDrawBean> response) {
                        //弹出错误提示
                        ToastUtil.show(activityContext, response.getMessage());
                    }
                });
                // Dismissed right after the request is posted, without waiting for the response;
                // the outcome reaches the user only through the toast.
                cashDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.setPressed(false);
                cancel.setPressed(true);
                cashDialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashDialog.dismiss();
            }
        });

        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace content set earlier.
        cashDialog.show();
        cashDialog.getWindow().setContentView(dialogView);
    }

    /**
     * Replaces plain back navigation: it routes to the cash-draw page and then finishes this
     * screen.
     */
    @Override
    protected void onLeftClick() {
        //透传返回刷新页面
        Router.with(activityContext).open("jojo://pay/cashDraw");
        finish();
    }
}
