/*
 * Shows a web page inside the shared web activity base, driven by intent extras. The URL and title
 * come from extras, and an integer theme extra picks the title bar background once the page is
 * ready. A URL containing the checked marker closes this screen instead of loading. On destroy, an
 * analytics event is sent based on the last URL loaded.
 */
package com.p2p.jojojr.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.ui.BaseWebActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.AnalyticsUtils;

public class CommonWebActivity extends BaseWebActivity {
    public static final String URL_EXTRA = "web_url";
    public static final String TITLE_EXTRA = "web_title";
    public static final String THEME_EXTRA = "web_theme";

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPageReady() {
        super.onPageReady();
        // The theme extra defaults to 0 when absent. Values 1 to 5 pick specific backgrounds, and
        // 0 or any other value falls to the final branch; for example, 7 gives the same background
        // as 2.
        if (getIntent().getIntExtra(THEME_EXTRA, 0) == 1) {
            setTitleBackground(R.color.colorSecondPrimary);
        } else if (getIntent().getIntExtra(THEME_EXTRA, 0) == 2) {
            setTitleBackground(R.drawable.invest_list_title_bg);
        } else if (getIntent().getIntExtra(THEME_EXTRA, 0) == 3) {
            setTitleBackground(R.color.title_color);
        } else if (getIntent().getIntExtra(THEME_EXTRA, 0) == 4) {
            setTitleBackground(R.drawable.title_news);
        } else if (getIntent().getIntExtra(THEME_EXTRA, 0) == 5) {
            setTitleBackground(R.color.title_color);
        } else {
            setTitleBackground(R.drawable.invest_list_title_bg);
        }
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra(URL_EXTRA);
    }

    @Override
    public String getTitleText() {
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        // A missing or empty title extra yields an empty string rather than null.
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    @Override
    protected void handleUrl(String url) {
        if (url.contains("safe_cente")) {// 跳转安全中心时关闭当前页面
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // currentUrl is read after super.onDestroy(). If both substrings match, only the charge
        // event is sent, because it is checked first.
        if (currentUrl.contains(WebPageUrls.charge)) {
            AnalyticsUtils.sendEvent("recharge_refresh");
        } else if (currentUrl.contains("http://webapp.liduitong.com")) {
            AnalyticsUtils.sendEvent("point_store_page");
        }
    }
}
