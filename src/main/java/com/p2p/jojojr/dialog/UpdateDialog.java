/*
 * Presents a non-cancelable update prompt that lists the change log from a version bean. Its
 * cancel and ok buttons are wired through the generated binding class. showUpdate must be given
 * the bean before either button is pressed, because onClick reads it. Cancel exits the app when
 * the bean marks the upgrade as forced, and ok requests a permission and then queues an APK
 * download. Both buttons dismiss the dialog.
 */
package com.p2p.jojojr.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.dialog.BaseDialog;
import com.sysaro.base.update.ApkDownloader;
import com.sysaro.base.utils.PermissionUtils;
import com.sysaro.base.widget.NoScrollListview;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.UpdateVersionBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialog extends BaseDialog {
    @BindView(R.id.content)
    NoScrollListview listview;

    private Bean<UpdateVersionBean> versionBean;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void initViews() {
        // Blocks the back key, so the user has to choose one of the two buttons.
        setCancelable(false);
    }

    public void showUpdate(Bean<UpdateVersionBean> versionBean){
        this.versionBean = versionBean;
        UpdateAdapter adapter = new UpdateAdapter(getContext(),R.layout.dialog_item_update);
        // Falls back to a single fixed message line when the bean is null or its change log is
        // null or empty.
        if(versionBean!=null && versionBean.getData().getChangeLog()!=null
                && versionBean.getData().getChangeLog().size()>0){
            adapter.refreshItems(versionBean.getData().getChangeLog());
        }else{
            List<String> items = new ArrayList<>();
            items.add("有新的版本了...请更新...");
            adapter.refreshItems(items);
        }

        listview.setAdapter(adapter);
    }

    @OnClick({R.id.cancel, R.id.ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Only an isForcedUpgrade value of 1 exits the app; any other value just
                // dismisses.
                if (versionBean.getData().getIsForcedUpgrade() == 1) {
                    JojoApplication.getInstance().exitApp();
                }
                break;
            case R.id.ok:
                startUpdate(versionBean);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void startUpdate(final Bean<UpdateVersionBean> bean) {
        // The download is queued only from the permission callback, and it reads the versionBean
        // field; context must be an Activity for the cast to succeed.
        PermissionUtils.request((Activity) context, 8, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(int mRequestCode) {
                new ApkDownloader().enqueueDownload(context,versionBean);
            }
        });
    }

    private class UpdateAdapter extends CommonAdapter<String> {

        public UpdateAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(ViewHolder viewHolder, String item, int position) {
            viewHolder.setText(R.id.content,item);
        }
    }
}
