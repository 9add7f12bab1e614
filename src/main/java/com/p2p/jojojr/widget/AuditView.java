/*
 * Shows a list of audit records, or a no-data view when there are none. setData swaps the
 * visibility of the two views and, when there is data, gives the list a new adapter built over the
 * passed list.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.AuditBean;

import java.util.List;

public class AuditView extends FrameLayout {

    private ListView listView;
    private View emptyView;

    public AuditView(Context context) {
        this(context, null);
    }

    public AuditView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AuditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.audit_view, this);
        listView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.v_nodata);
    }

    public void setData(List<AuditBean> data) {
        // Null and empty lists are handled alike; the list is hidden but keeps whatever adapter it
        // had before.
        if (data == null || data.size() == 0) {
            listView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            listView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            // A new adapter is created on every call, holding the caller's list.
            CommonAdapter<AuditBean> adapter = new CommonAdapter<AuditBean>(getContext(), R.layout.audit_item_view, data) {
                @Override
                protected void convert(ViewHolder viewHolder, AuditBean item, int position) {
                    viewHolder.setText(R.id.audit_name, item.getName());
                    viewHolder.setText(R.id.audit_time, item.getTime());
                    // Each row shows the same fixed status text and drawable, whatever the item
                    // contains.
                    viewHolder.setText(R.id.audit_status, "认证通过");
                    viewHolder.setDrawable(R.id.audit_status, R.drawable.certification2);
                }
            };
            listView.setAdapter(adapter);
        }
    }
}
