/*
 * Opens this app's own screens by url. resolve() asks the PackageManager for an activity of this
 * package whose intent filter matches a VIEW intent for the url, and open() starts that match,
 * optionally with extras and for a result. Router.with(context) creates a one-shot configuration,
 * while the static resolve is also used directly by the web bridge.
 */
package com.sysaro.base.hybrid.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysaro.base.utils.LogUtil;

import java.util.List;

/**
 * 按 jojo://host/path 打开本应用的页面。每个页面在清单里用 intent-filter
 * （VIEW + DEFAULT，scheme jojo、host、path）登记自己的地址，这里交给 PackageManager 匹配。
 * Router.with(context).extras(bundle).requestCode(code).open(url)
 */
public class Router {
    private final Context context;
    private Bundle extras;
    /**
     * -1 means no result is wanted; any value of 0 or more switches open() to
     * startActivityForResult when the context is an Activity.
     */
    private int requestCode = -1;

    private Router(Context context) {
        this.context = context;
    }

    public static Router with(Context context) {
        return new Router(context);
    }

    public Router extras(Bundle bundle) {
        this.extras = bundle;
        return this;
    }

    /**
     * 设置后用 startActivityForResult 打开（context 须为 Activity）
     */
    public Router requestCode(int code) {
        this.requestCode = code;
        return this;
    }

    /**
     * 地址对应的页面的 Intent；本应用没有页面登记这个地址时为 null
     */
    public static Intent resolve(Context context, String url) {
        // A null context or an empty url counts as unroutable rather than throwing.
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Filters must list the DEFAULT category too, since every category on the intent must
        // appear in the matching filter.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Limiting the package means only this app's own filters can match the url.
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        // When several activities match, the first one the PackageManager returns is taken.
        ActivityInfo info = infos.get(0).activityInfo;
        // Making the intent explicit sends it straight to that activity without another resolution
        // or a chooser.
        intent.setClassName(info.packageName, info.name);
        return intent;
    }

    /**
     * 打开页面；没有页面接收这个地址时返回 false
     */
    public boolean open(String url) {
        Intent intent = resolve(context, url);
        if (intent == null) {
            LogUtil.debug("no route for " + url);
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // requestCode is ignored for a non-Activity context.
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
