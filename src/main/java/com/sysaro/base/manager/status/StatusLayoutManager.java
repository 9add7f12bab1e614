/*
 * Stacks up to five inflated pages (content, loading, empty, error and network error) in one
 * FrameLayout and keeps one visible by toggling visibility. The Builder collects layout ids, the
 * retry view id and listeners. build() inflates every page whose id is above zero, wires clicks
 * and long clicks on the non-content pages, and shows the content page. showStatus hides every
 * other visible page, reporting each hidden non-content page to StatusViewListener, then shows and
 * reports the target.
 */
package com.sysaro.base.manager.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 在内容、加载中、空数据、加载失败、无网络几种页面之间切换。
 * 内容布局在 build() 时就加载好，调用方可以立即在 getRootView() 里查找控件。
 */
public class StatusLayoutManager {
    /**
     * The codes run consecutively from 1 to 5 and showStatus walks that range, so a new status
     * needs a value inside it and a case in viewOf.
     */
    public static final int STATUS_CONTENT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_NETWORK_ERROR = 5;

    private final FrameLayout rootLayout;
    private final View contentView;
    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private final View networkErrorView;
    private final StatusViewListener statusViewListener;
    /**
     * Stays 0 until a page is shown; this happens when no content layout was given, since the
     * constructor's showStatus then finds no view.
     */
    private int currentStatus;

    private StatusLayoutManager(final Builder builder) {
        Context context = builder.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        statusViewListener = builder.statusViewListener;
        rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A page whose layout id is 0 or less comes back null, and requests to show its status are
        // then ignored.
        contentView = addStatusView(inflater, builder.contentLayoutId, STATUS_CONTENT, builder);
        loadingView = addStatusView(inflater, builder.loadingLayoutId, STATUS_LOADING, builder);
        emptyView = addStatusView(inflater, builder.emptyLayoutId, STATUS_EMPTY, builder);
        errorView = addStatusView(inflater, builder.errorLayoutId, STATUS_ERROR, builder);
        networkErrorView = addStatusView(inflater, builder.networkErrorLayoutId, STATUS_NETWORK_ERROR, builder);
        // Shows the content page right away, so its controls are in place and visible before any
        // showLoading call.
        showStatus(STATUS_CONTENT);
    }

    private View addStatusView(LayoutInflater inflater, int layoutId, final int status, final Builder builder) {
        if (layoutId <= 0) {
            return null;
        }
        // Inflating against rootLayout without attaching gives the view FrameLayout layout params
        // from its XML; addView then attaches it once.
        final View view = inflater.inflate(layoutId, rootLayout, false);
        rootLayout.addView(view);
        view.setVisibility(View.GONE);
        // The content page gets no click handlers, so clicks on it never reach the listener.
        if (status == STATUS_CONTENT) {
            return view;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time from the final field, which the constructor
                // sets before any page is created.
                if (statusViewListener != null) {
                    statusViewListener.onStatusClick(v, status);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (statusViewListener != null) {
                    statusViewListener.onStatusLongClick(v, status);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        // Retry is wired only on the error and network-error pages, and only when a retry id is
        // set and found inside that page.
        if ((status == STATUS_ERROR || status == STATUS_NETWORK_ERROR) && builder.retryViewId > 0) {
            View retry = view.findViewById(builder.retryViewId);
            if (retry != null) {
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The builder itself is captured, so setOnRetryListener called on the same
                        // builder after build() still changes what a retry click runs.
                        if (builder.onRetryListener != null) {
                            builder.onRetryListener.onRetry();
                        }
                    }
                });
            }
        }
        return view;
    }

    private View viewOf(int status) {
        switch (status) {
            case STATUS_CONTENT:
                return contentView;
            case STATUS_LOADING:
                return loadingView;
            case STATUS_EMPTY:
                return emptyView;
            case STATUS_ERROR:
                return errorView;
            case STATUS_NETWORK_ERROR:
                return networkErrorView;
            default:
                // Unknown codes map to null, which showStatus treats as nothing to show.
                return null;
        }
    }

    private void showStatus(int status) {
        View target = viewOf(status);
        // Nothing changes, including currentStatus, when the requested page was never inflated.
        if (target == null) {
            return;
        }
        // Walking every code rather than only the current one hides any page left visible, for
        // example by a caller changing its visibility directly.
        for (int s = STATUS_CONTENT; s <= STATUS_NETWORK_ERROR; s++) {
            View view = viewOf(s);
            if (view == null || view == target) {
                continue;
            }
            // Only pages that were visible are hidden and reported, so onHideView fires once per
            // real change and never for the content page.
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                if (statusViewListener != null && s != STATUS_CONTENT) {
                    statusViewListener.onHideView(view, s);
                }
            }
        }
        // 同一个布局可能用在几种状态上，逐个隐藏后再显示目标
        target.setVisibility(View.VISIBLE);
        currentStatus = status;
        // onShowView fires on every call, even when the target was already visible, so calling
        // showLoading twice reports the loading page twice; the content page is never reported.
        if (statusViewListener != null && status != STATUS_CONTENT) {
            statusViewListener.onShowView(target, status);
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public View getRootView() {
        return rootLayout;
    }

    public View getContentView() {
        return contentView;
    }

    public void showContent() {
        showStatus(STATUS_CONTENT);
    }

    public void showLoading() {
        showStatus(STATUS_LOADING);
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY);
    }

    /**
     * 换掉空数据页的图片和文字后显示
     */
    public void showEmpty(int drawableRes, String text) {
        // Replaces the image and text first so the page never appears with its old contents.
        setEmptyView(drawableRes, text);
        showEmpty();
    }

    public void showError() {
        showStatus(STATUS_ERROR);
    }

    public void showNetworkError() {
        showStatus(STATUS_NETWORK_ERROR);
    }

    /**
     * 换掉空数据页里的图片和文字（第一个 ImageView 和第一个 TextView）
     */
    public void setEmptyView(int drawableRes, String text) {
        // Without an empty layout nothing happens, and showEmpty then shows nothing either.
        if (emptyView == null) {
            return;
        }
        // Both searches run depth-first from emptyView itself and take the first match in child
        // order.
        ImageView image = findFirst(emptyView, ImageView.class);
        if (image != null) {
            image.setImageResource(drawableRes);
        }
        // Any TextView subclass matches, so a Button placed before the intended label would get
        // the text instead.
        TextView textView = findFirst(emptyView, TextView.class);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Returns the view itself when it matches, otherwise searches children recursively in index
     * order; returns null when no view of the type exists.
     */
    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Every layout id starts at 0, which means that page is not created; a retryViewId of 0 means
     * no retry wiring.
     */
    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int networkErrorLayoutId;
        private int retryViewId;
        private StatusViewListener statusViewListener;
        private OnRetryListener onRetryListener;

        /**
         * Package-private, so callers outside the package go through
         * StatusLayoutManager.builder(context).
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLayout(int layoutId) {
            this.contentLayoutId = layoutId;
            return this;
        }

        public Builder setLoadingLayout(int layoutId) {
            this.loadingLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyLayout(int layoutId) {
            this.emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayout(int layoutId) {
            this.errorLayoutId = layoutId;
            return this;
        }

        public Builder setNetworkErrorLayout(int layoutId) {
            this.networkErrorLayoutId = layoutId;
            return this;
        }

        public Builder setRetryViewId(int viewId) {
            this.retryViewId = viewId;
            return this;
        }

        public Builder setStatusViewListener(StatusViewListener listener) {
            this.statusViewListener = listener;
            return this;
        }

        public Builder setOnRetryListener(OnRetryListener listener) {
            this.onRetryListener = listener;
            return this;
        }

        /**
         * Each call inflates a new, independent set of pages from the current settings.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
