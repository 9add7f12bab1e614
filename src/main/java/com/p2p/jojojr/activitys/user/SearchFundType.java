/*
 * Lets the user pick a fund-record category. Each of five TextViews maps to a fixed list of
 * category code strings. That list is serialised as a JSON array into the "category" extra of a
 * RESULT_OK result, and the activity then closes. The right title icon instead finishes other
 * activities with a tag string.
 */
package com.p2p.jojojr.activitys.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFundType extends BaseActivity {


    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.bid)
    TextView bid;
    @BindView(R.id.withdrawals)
    TextView withDrawals;
    @BindView(R.id.receivables)
    TextView receivables;
    @BindView(R.id.reward)
    TextView reward;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_fund_type;
    }

    @Override
    protected void onPageReady() {
        setRightIcon(R.drawable.icon_person);
    }


    /**
     * Example: tapping reward builds ["4","10","19","21","26"], and returnCategories sends the
     * JSON text of that list. Each other button yields a one-element list, such as ["15"] for
     * recharge or ["1"] for withdrawals.
     */
    @OnClick({R.id.withdrawals, R.id.recharge, R.id.bid, R.id.receivables, R.id.reward})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawals:
                String[] s1 = new String[]{"1"};
                returnCategories(s1, 1);
                break;
            case R.id.recharge:
                String[] s2 = new String[]{"15"};
                returnCategories(s2, 1);
                break;
            case R.id.bid:
                String[] s3 = new String[]{"16"};
                returnCategories(s3, 1);
                break;
            case R.id.receivables:
                String[] s4 = new String[]{"11"};
                returnCategories(s4, 1);
                break;
            case R.id.reward: {
                String[] s5 = new String[]{"4", "10", "19", "21", "26"};
                returnCategories(s5, 0);
            }
            break;
        }

    }

    /**
     * Copies the array into a list one element at a time, so the JSON is an array of strings in
     * the given order. setResult comes before finish() so the result is in place when the caller
     * receives it.
     */
    private void returnCategories(String[] array, int type) {
        Intent intent = new Intent();
        List<String> categoryList = new ArrayList<>();
        for(int i=0;i<array.length;i++) {
            categoryList.add(array[i]);
        }
        intent.putExtra("category", JSON.toJSONString(categoryList));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public String getTitleText() {
        return "资金明细";
    }

    @Override
    protected void onRightClick() {
        // The base right-click behaviour runs first, then other activities are finished with the
        // tag string.
        super.onRightClick();
        getJojoApp().finishOtherActivities("0x10004");
    }
}
