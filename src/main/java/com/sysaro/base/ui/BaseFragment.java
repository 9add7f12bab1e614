/*
 * Builds a fragment's view from an optional title bar and a subclass layout, then binds views and
 * runs the subclass hooks in a fixed order: initContent, then initData, then lazyLoad. lazyLoad
 * runs once, when the fragment is both visible and has its view. The title bar's left and right
 * areas send clicks to onLeftClick and onRightClick, and the helper setters write into the bar's
 * views. Page start and end are reported to StatisticsHelper on resume and pause. Subclasses may
 * also opt into AnalyticsUtils registration from view creation to destruction.
 */
package com.sysaro.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.ToastUtil;
import com.sysaro.base.utils.third.ButterKnifeHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.StatisticsHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach from the host activity and null before that, which getContext covers.
     */
    protected Context context;

    protected FrameLayout leftLayout;
    protected FrameLayout rightLayout;
    protected TextView leftImage;
    protected TextView rightImage;
    protected TextView centerText;
    protected View titleBar;
    private FrameLayout centerLayout;
    protected LinearLayout contentLayout;

    protected Toolbar toolbar;

    /**
     * viewCreated, userVisible and initialized together gate lazyLoad in tryLoadData; initialized
     * is never cleared here, so lazyLoad runs at most once per instance.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;
    private boolean initialized = false;

    /**
     * Shared by setLeftIcon and setRightIcon, so it holds whichever of the two icons was set last.
     */
    private Drawable iconDrawable;

    /**
     * Like the other title bar helpers, this needs hasTitleBar() to have returned true, because
     * leftLayout is only assigned in initTitleBar.
     */
    protected void setLeftLayoutVisible(boolean visible) {
        leftLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        LogUtil.info("onResume");
        super.onResume();
        // A fragment that hosts child fragments does not report itself as a page. The same check
        // in onPause keeps the start and end calls paired, as long as the child count does not
        // change between them.
        if (!hasChildFragments()) {
            StatisticsHelper.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hasChildFragments()) {
            StatisticsHelper.onPageEnd(getClass().getSimpleName());
        }
    }

    private boolean hasChildFragments() {
        // getFragments() is checked for null before size() because the support library can return
        // null when no fragment was ever added.
        return getChildFragmentManager().getFragments() != null
                && getChildFragmentManager().getFragments().size() > 0;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.left_lay) {
                onLeftClick();
            } else if (id == R.id.right_lay) {
                onRightClick();
            }
        }
    };

    private void tryLoadData() {
        // setUserVisibleHint and onCreateView can arrive in either order; whichever comes second
        // finds both flags set and triggers the single lazyLoad.
        if (userVisible && viewCreated && !initialized) {
            initialized = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Hiding only clears the flag; it does not undo a load that has already run.
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public Context getContext() {
        // Falls back to the application context before onAttach, so this never returns null, while
        // the inflation in onCreateView uses the field directly.
        return context == null ? JojoApplication.getInstance() : context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so frame_content's root layout params are not applied here;
        // the returned view is attached by the fragment framework.
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_content, null);

        if (hasTitleBar()) {
            // The toolbar is added before the subclass content, so it comes first inside
            // contentLayout.
            toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.title_bar, null);
            contentLayout.addView(toolbar);
        }

        // A getLayoutId() of 0 or less adds no content layout, leaving subclasses such as the
        // recycler base to add their own views in initContent.
        if (getLayoutId() > 0) {
            View content = LayoutInflater.from(context).inflate(getLayoutId(), null);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(content);
        }

        // Binding runs after both the toolbar and the content are attached, so bound fields can
        // point into either of them.
        ButterKnifeHelper.bind(this, contentLayout);

        if (hasTitleBar()) {
            // initTitleBar must come before setCenterTitle, which writes into the centerText it
            // looks up.
            initTitleBar(contentLayout);
            setCenterTitle(getTitle());
        }

        initContent(contentLayout);
        // viewCreated is set only after initContent, and userVisible is refreshed from the current
        // hint, so lazyLoad can never run before initData. A fragment outside a pager keeps the
        // default hint of true, so its load happens right here.
        viewCreated = true;
        userVisible = getUserVisibleHint();
        initData();
        tryLoadData();

        // This registration pairs with the unregister call in onDestroy.
        if (isEventBusEnabled()) {
            AnalyticsUtils.register(this);
        }

        return contentLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            AnalyticsUtils.unregister(this);
        }
    }


    protected abstract String getTitle();


    public boolean hasTitleBar() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }


    protected abstract void initData();

    protected abstract void lazyLoad();

    public void onFragmentReady() {
    }

    public void log(String msg) {
        LogUtil.debug(msg);
    }

    public void showToast(String msg) {
        // Null or empty messages produce no toast; the resource-id overload below has no such
        // check.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(context, msg);
        }
    }

    public void showToast(int resId) {
        ToastUtil.show(context, resId);
    }

    protected abstract void initContent(View rootView);

    protected abstract int getLayoutId();


    public boolean checkNetwork() {
        boolean result = true;
        // Shows the net_error toast before returning false, so callers need not report the failure
        // themselves.
        if (!AppUtil.isNetworkAvailable(context)) {
            showToast(R.string.net_error);
            result = false;
        }
        return result;
    }


    private void initTitleBar(View rootView) {
        // The title_bar layout must contain title_lay and the six ids below. Both side areas share
        // clickListener, which dispatches by view id.
        titleBar = rootView.findViewById(R.id.title_lay);
        leftLayout = titleBar.findViewById(R.id.left_lay);
        rightLayout = titleBar.findViewById(R.id.right_lay);
        centerLayout = titleBar.findViewById(R.id.center_lay);
        leftImage = titleBar.findViewById(R.id.left_img);
        rightImage = titleBar.findViewById(R.id.right_img);
        centerText = titleBar.findViewById(R.id.center_txt);
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
    }

    protected void setCenterTitle(String title) {
        centerText.setText(title);
    }


    /**
     * The default left action closes the host activity; override it for other behaviour.
     */
    protected void onLeftClick() {
        getActivity().finish();
    }

    protected void setCenterView(View view) {
        centerLayout.removeAllViews();
        centerLayout.addView(view);
    }

    protected void onRightClick() {
    }

    protected void setRightView(View view) {
        rightLayout.removeAllViews();
        rightLayout.addView(view);
    }

    /**
     * 设置标题栏左边的图标
     *
     * @param id 资源图标id
     */
    public void setLeftIcon(int id) {
        // getResources() throws when the fragment is not attached, so the icon is skipped when
        // this is called too early or too late.
        if (isAdded()) {
            iconDrawable = getResources().getDrawable(id);
            // setCompoundDrawables draws with the drawable's current bounds, so they are first set
            // to its minimum size; with empty bounds the icon would not show.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            leftImage.setCompoundDrawables(iconDrawable, null, null, null);
        }
    }

    /**
     * 设置标题栏右边的图标
     *
     * @param id 资源图标id
     */
    public void setRightIcon(int id) {
        if (isAdded()) {
            iconDrawable = getResources().getDrawable(id);
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            // The right icon is placed after the text, while the left icon is placed before it.
            rightImage.setCompoundDrawables(null, null, iconDrawable, null);
        }
    }

    /**
     * 设置标题栏中间的图标
     *
     * @param id 资源图标id
     */
    public void setCenterIcon(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Places the icon after the center title text.
        centerText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 获取用户是否已经登录
     *
     * @return 返回是否登录
     */
    public boolean isLoggedIn() {
        // Reads the login state from the application's stored user id on every call.
        return JojoApplication.getInstance().hasUserId();
    }


    public JojoApplication getJojoApplication() {
        return JojoApplication.getInstance();
    }
}
