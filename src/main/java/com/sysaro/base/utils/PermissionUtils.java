/*
 * Checks runtime permissions and asks only for those still missing. When all are already held, the
 * callback runs at once on the caller's thread. Otherwise, for a FragmentActivity, a headless
 * RequestFragment is added; it makes the request in its onCreate, and when the result arrives it
 * removes itself and calls back only if every permission was granted. A denied request produces no
 * callback at all.
 */
package com.sysaro.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限。已授权时立即回调；否则发起申请，全部授权后回调（页面无需处理 onRequestPermissionsResult）。
 * requestCode 8 为存储权限。
 */
public class PermissionUtils {
    /**
     * Code for the storage set; the chat set uses storageCode + 1, which is 9.
     */
    public static final int storageCode = 8;
    private static final String fragmentTag = "permission_request";
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] chatPermissions = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public interface PermissionCallback {
        void onResult(int requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 按 requestCode 申请权限（8：存储）
     */
    public static void request(Activity activity, int requestCode, PermissionCallback callback) {
        // Whatever requestCode is passed, the two storage permissions are what get requested. The
        // code is only passed on to the system request and handed back through the callback.
        request(activity, requestCode, storagePermissions, callback);
    }

    /**
     * 客服聊天需要的权限
     */
    public static void requestChatPermissions(Activity activity, PermissionCallback callback) {
        request(activity, storageCode + 1, chatPermissions, callback);
    }

    /**
     * Narrows the set to the permissions still missing, so a repeat call only asks for the rest.
     * For example, a chat request with the camera already granted asks for four.
     */
    private static void request(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                missing.add(p);
            }
        }
        // Nothing missing means no dialog and an immediate, synchronous callback with the same
        // requestCode.
        if (missing.isEmpty()) {
            callback.onResult(requestCode);
            return;
        }
        String[] wanted = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fragment.requestCode = requestCode;
            fragment.permissions = wanted;
            // The fields are set directly on this instance, not through arguments.
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. The commit is asynchronous, so the request starts later, when the
            // fragment's onCreate runs.
            fm.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
        } else {
            // On this path nothing calls the PermissionCallback; the result goes to the activity's
            // own onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, wanted, requestCode);
        }
    }

    /**
     * 无界面的 Fragment，替页面接收申请结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by request before the fragment is added. All three fields exist only in memory and
         * are lost if the system recreates the fragment.
         */
        PermissionCallback callback;
        int requestCode;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 被系统重建，原回调已不存在
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Only the low 8 bits go to the system (300 would become 44), while the callback later
            // receives the unmasked requestCode field.
            requestPermissions(permissions, requestCode & 0xff);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
            // An empty results array, as when the request is interrupted, counts as denied.
            // Otherwise a single denied entry fails the whole request.
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before the callback so it does not linger. The null check
            // covers a fragment that is already detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (granted && callback != null) {
                callback.onResult(requestCode);
            }
        }
    }
}
