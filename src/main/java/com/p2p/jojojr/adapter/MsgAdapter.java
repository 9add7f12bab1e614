package com.p2p.jojojr.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.MessageBean;
import com.p2p.jojojr.bean.ReadMessageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息adapter
 */
public class MsgAdapter extends CommonAdapter<MessageBean> {

    /**
     * Keyed by message id, so the checked state survives recycling and reordering.
     */
    private Map<String, Boolean> checkedMap;
    private Boolean editMode = false;
    private Dialog dialog;
    private View dialogView;
    private ConfirmListener confirmListener;

    public MsgAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // Each constructor needs its own map, since convert and setAllChecked read it without a
        // null check.
        checkedMap = new HashMap<String, Boolean>();
    }

    public MsgAdapter(Context context, int layoutId, List<MessageBean> datas) {
        super(context, layoutId, datas);
        checkedMap = new HashMap<String, Boolean>();
    }

    public Map<String, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    public void setAllChecked(Boolean isCheck) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                // Marks every loaded message and then redraws all rows.
                checkedMap.put(mDatas.get(i).getIm_id(), isCheck);
            }

        }
        notifyDataSetChanged();
    }


    @Override
    protected void convert(ViewHolder holder, MessageBean t, int position) {
        CheckBox checkBox = holder.getView(R.id.btn);
        // 设置未读消息标记
        if (TextUtils.equals("NOREAD", t.getIm_status())) {
            // The unread dot shows only for "NOREAD". Edit mode hides it again below.
            holder.setVisible(R.id.read,true);
        }else {
            holder.setVisible(R.id.read,false);
        }

        if (editMode) {
            holder.setVisible(R.id.btn, true);
            holder.setVisible(R.id.read,false);
        } else {
            holder.setVisible(R.id.btn, false);
        }

        // 恢复已记录的选中状态
        if (checkedMap.containsKey(t.getIm_id())) {
            holder.setChecked(R.id.btn, checkedMap.get(t.getIm_id()));
        }
        holder.setText(R.id.send_sms_name, t.getIm_message_sender());
        holder.setText(R.id.send_sms_date, t.getIm_message_send_time());


        // Outside edit mode no click listener is set, so a listener from an earlier edit-mode bind
        // can remain.
        if (editMode) {
            holder.setOnClickListener(R.id.msg_lay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked;
                    // Flips the state shown by the checkbox, stores it, then redraws so convert
                    // applies it.
                    if (!checkBox.isChecked()) {
                        isChecked = true;
                    } else {
                        isChecked = false;
                    }
                    LogUtil.info("pos = " + position + ", checked=" + isChecked);
                    checkedMap.put(t.getIm_id(), isChecked);
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * 消息详情
     */
    public void showMessageDialog(ReadMessageBean data) {
        LogUtil.info("setDialog");
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.message_content, null);
        // A new dialog is built on every call, and the field keeps only the latest one.
        dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layout);
        dialog.setCanceledOnTouchOutside(false);
        TextView confirm = dialogView.findViewById(R.id.message_confirm);
        TextView title = dialogView.findViewById(R.id.message_title);
        title.setText(data.getIm_message_title());
        TextView content = dialogView.findViewById(R.id.message_content);
        content.setText(data.getIm_message_content());


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. The dialog closes whether or not one is set.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // The content is set after show() because the window's content is replaced here, and the
        // dialog only has its window set up once shown.
        dialog.getWindow().setContentView(dialogView);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
