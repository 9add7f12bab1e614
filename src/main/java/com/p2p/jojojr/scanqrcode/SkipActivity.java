/*
 * Shows the text passed in the result extra as a padded, selectable text view, built in code and
 * added to the base screen's content layout.
 */
package com.p2p.jojojr.scanqrcode;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.base.ui.BaseActivity;

/**
 * The jojo://scanqrcode/skip screen: shows a scanned text that is neither a link nor one of the
 * app's own codes (the "result" extra), selectable so it can be copied.
 */
public class SkipActivity extends BaseActivity {

    TextView resultView;

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public String getTitleText() {
        return "扫描结果";
    }

    @Override
    protected void onPageReady() {
        // 16 dp is turned into pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        resultView = new TextView(activityContext);
        resultView.setPadding(padding, padding, padding, padding);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        resultView.setTextIsSelectable(true);
        // A missing extra gives null, which TextView shows as empty text.
        resultView.setText(getIntent().getStringExtra(CaptureActivity.RESULT_EXTRA));
        contentLayout.addView(resultView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
