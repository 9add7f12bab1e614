/*
 * Lists the logged-in user's site messages from "Message/GetMessageList", with the user id
 * formatted into the url, through BaseRecyclerFragment. Tapping a row opens a dialog with the
 * message title and content. If the message's status is "1", markRead posts its id with the app
 * token as Authorization, and on success sets the local status to "2".
 */
package com.p2p.jojojr.fragments;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.api.ApiPaths;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.ui.BaseRecyclerFragment;
import com.sysaro.base.utils.DateUtils;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.PersonalEMSBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 站内信
 */
public class PersonalMessageFragment extends BaseRecyclerFragment<PersonalEMSBean> {
    /**
     * Hold the dialog and view of the message opened last; each opening replaces both, and the
     * confirm button dismisses through the field.
     */
    private Dialog detailDialog;
    private View detailView;

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<PersonalEMSBean> createAdapter() {
        CommonAdapter<PersonalEMSBean> adapter = new CommonAdapter<PersonalEMSBean>(context, R.layout.message_item_layout) {
            @Override
            protected void convert(ViewHolder holder, final PersonalEMSBean data, int position) {
                holder.setText(R.id.send_sms_name, data.getMessageTitle());
                holder.setText(R.id.send_sms_date, DateUtils.formatDate(data.getSendTime()));
                // data is final, so the listener keeps this row's own item.
                holder.setOnClickListener(R.id.msg_lay, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMessageDialog(data);
                    }
                });
            }
        };
        return adapter;
    }

    @Override
    protected Map<String, String> getParams() {
        // No query parameters: the user id is part of the url from getUrl.
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return HttpUtils.formatUrl("Message/GetMessageList", getJojoApplication().getUid());
    }

    @Override
    protected Type getResponseType() {
        return new TypeReference<ListBean<PersonalEMSBean>>() {
        }.getType();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // Set after the base reload, so the empty view carries the message icon and the
        // no-new-message text.
        statusManager.setEmptyView(R.drawable.default_info_msg, getString(R.string.NotNewMessage));

    }

    public void showMessageDialog(PersonalEMSBean bean) {
        LogUtil.info("setDialog");
        detailView = LayoutInflater.from(context).inflate(
                R.layout.message_content, null);
        // A new dialog each time, themed by R.style.dialog; its window is stretched to full width
        // and content height and centered.
        detailDialog = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        WindowManager.LayoutParams lp = detailDialog.getWindow()
                .getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        detailDialog.getWindow().setAttributes(lp);
        // Touching outside does not close it; the confirm button does.
        detailDialog.setCanceledOnTouchOutside(false);
        TextView confirmView = detailView
                .findViewById(R.id.message_confirm);
        TextView sender = detailView.findViewById(R.id.message_title);
        sender.setText(bean.getMessageTitle());
        TextView content = detailView
                .findViewById(R.id.message_content);
        content.setText(bean.getMessageContent());
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
        detailDialog.show();
        // The content view is set after show(), since AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        detailDialog.getWindow().setContentView(detailView);
        // An unread message (status "1", the one the home tab's badge counts) is read once opened.
        if ("1".equals(bean.getMessageStatus())) {
            markRead(bean);
        }
    }

    /**
     * Posts the id as JSON. On success reopening no longer posts; on failure the status stays "1"
     * and the next opening tries again.
     */
    private void markRead(final PersonalEMSBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getID());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getJojoApplication().getToken());
        ApiClientProvider.getClient(context).postJson(ApiPaths.setMessageReadPath, params, headers,
                new ResponseCallback<Bean<String>>(context, new TypeReference<Bean<String>>() {
                }.getType(), false, false) {
                    @Override
                    public void onSuccess(Bean<String> response) {
                        // bean is the row's own item, so the change lives in the adapter's list.
                        bean.setMessageStatus("2");
                    }

                    @Override
                    public void onFailure(Bean<String> response) {
                    }
                });
    }
}
