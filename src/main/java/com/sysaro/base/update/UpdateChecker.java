/*
 * Requests the latest version from the server's SystemSetting/Version endpoint and compares its
 * version code with the installed one. checkWay selects how the result is shown. With 1, a confirm
 * dialog can start an ApkDownloader download, and a notice that the app is up to date appears when
 * there is nothing newer or the request fails. With 0, UpdateDialog opens only when a newer
 * version exists. Any other value shows nothing.
 */
package com.sysaro.base.update;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.dialog.OnDialogClickListener;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.bean.v13.UpdateVersionBean;
import com.p2p.jojojr.dialog.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {


    public static void checkUpdate(final Context context, final boolean autoCheck, final int checkWay) {
        ApiClient client = ApiClientProvider.getClient(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("TB-ClientType", "4");
        // The anonymous TypeReference keeps the full generic type so the response is parsed as
        // Bean<UpdateVersionBean>; the boolean passed to ResponseCallback is false only for
        // checkWay 0.
        client.get("SystemSetting/Version", null, headers, new ResponseCallback<Bean<UpdateVersionBean>>(context, new TypeReference<Bean<UpdateVersionBean>>() {
        }.getType(), checkWay != 0) {
            @Override
            public void onSuccess(Bean<UpdateVersionBean> bean) {
                LogUtil.info("版本更新信息：：：：" + bean.getData().toString());
                // Compares integer version codes, not names: an installed 12 against a server 13
                // offers the update, while 13 against 13, or a lower server code, counts as up to
                // date.
                if (AppUtil.getVersionCode(context) < bean.getData().getVersionCode()) {
                    if (checkWay == 1) {
                        // The prompt shows the installed version name and the server's versionNo,
                        // with one button to postpone and one to upgrade.
                        final CommonDialog dialog = new CommonDialog(context, "您的当前版本是" + AppUtil.getVersionName(context) + ",发现新版本" + bean.getData().getVersionNo()
                                + ",是否下载更新？", "下次再说", "现在升级");
                        dialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onButtonOne(View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onButtonTwo(View v) {
                                // The download is queued before the dialog closes, and its id goes
                                // into the pending set that InstallerReceiver checks when a
                                // download completes.
                                startApkDownload(bean, context);
                                dialog.dismiss();
                            }

                            @Override
                            public void onButtonThree(View v) {

                            }
                        });
                        dialog.show();
                    } else if (checkWay == 0) {
                        // For checkWay 0, only an available update shows anything; the no-update
                        // and failure cases stay silent.
                        showUpdateDialog(context, bean);
                    }
                } else {
                    if (checkWay == 1) {
                        // With the one-button constructor, dismissal is wired to onButtonThree,
                        // and the other two callbacks are left empty.
                        final CommonDialog dialog = new CommonDialog(context, "当前已经是最新的版本", "确定");
                        dialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onButtonOne(View v) {
                            }

                            @Override
                            public void onButtonTwo(View v) {
                            }

                            @Override
                            public void onButtonThree(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Bean<UpdateVersionBean> bean) {
                // On the interactive path a failed request shows the same up-to-date notice as the
                // no-update case.
                if (checkWay == 1) {
                    final CommonDialog dialog = new CommonDialog(context, "当前已经是最新的版本", "确定");
                    dialog.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onButtonOne(View v) {
                        }

                        @Override
                        public void onButtonTwo(View v) {
                        }

                        @Override
                        public void onButtonThree(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private static void showUpdateDialog(Context context, Bean<UpdateVersionBean> bean) {
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.showUpdate(bean);
        dialog.show();
    }

    private static void startApkDownload(Bean<UpdateVersionBean> bean, Context context) {
        // Each call makes a new ApkDownloader, and the id it records is kept in the static set, so
        // it outlives this instance.
        final ApkDownloader downloader = new ApkDownloader();
        downloader.enqueueDownload(context, bean);
    }
}
