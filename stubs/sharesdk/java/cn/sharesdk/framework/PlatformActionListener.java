package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share / sign-in SDK's result callback.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
