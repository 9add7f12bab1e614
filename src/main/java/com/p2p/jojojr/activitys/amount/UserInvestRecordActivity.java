/*
 * Shows the user's lending records on a three-tab pager. When the page is ready, the activity asks
 * the server for per-status counts. On success it stores the three counts, and on either outcome
 * it builds the pager, so the pager is built however the request ends. The adapter reads the
 * counts when it is created to label the tabs, and it creates one list fragment per tab with a
 * type argument of 1, 2 or 3. A page-change listener changes the text of the more-operation view
 * as tabs switch.
 */
package com.p2p.jojojr.activitys.amount;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.widget.SlidingTabLayout;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.InvestCountBean;
import com.p2p.jojojr.fragments.UserInvestRecordListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的出借记录
 */
public class UserInvestRecordActivity extends BaseActivity {
    @BindView(R.id.more_operation)
    TextView moreOperation;
    @BindView(R.id.tabs_c)
    SlidingTabLayout tabs;
    @BindView(R.id.pager_c)
    ViewPager pager;

    /**
     * All three counts start at zero, which the adapter shows as a bare tab title with no number.
     */
    private int bidingCount = 0;
    private int paymentCount = 0;
    private int finishedCount = 0;
    /**
     * Filled by the adapter; getItem indexes this list by tab position, so its order must match
     * the titles list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RecordPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_invest_record;
    }

    @Override
    protected void onPageReady() {
        setRightIcon(R.drawable.icon_person);
        loadInvestCount();
    }

    @Override
    protected void onRightClick() {
        // The base class handles the click first, then the app is asked to finish its other
        // activities, passing the tag shown.
        super.onRightClick();
        getJojoApp().finishOtherActivities("0x10004");
    }

    private void loadInvestCount() {
        ApiClient apiClient = ApiClientProvider.getClient(activityContext);
        Map<String, String> headers = new HashMap<>();
        // The stored login token goes in the Authorization header, and the count endpoint gets no
        // query parameters.
        headers.put("Authorization", getJojoApp().getToken());
        // The anonymous TypeReference keeps the full generic type Bean<InvestCountBean> so the
        // response can be parsed into the nested data object.
        apiClient.get("Investment/InvestStatusCount", null, headers, new ResponseCallback<Bean<InvestCountBean>>(
                activityContext, new TypeReference<Bean<InvestCountBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<InvestCountBean> bean) {
                bidingCount = bean.getData().getBiding();
                paymentCount = bean.getData().getPayment();
                finishedCount = bean.getData().getFinished();
                // The pager is built only after the counts are set, because the adapter
                // constructor reads them to make the titles.
                initPager();
            }

            @Override
            public void onFailure(Bean<InvestCountBean> bean) {
                // On failure the counts keep their current values, zero on first load, so the tabs
                // show plain titles.
                initPager();
            }
        });
    }

    @Override
    public String getTitleText() {
        return "\u51fa\u501f\u8bb0\u5f55";
    }

    private void initPager(){
        // 指定缓存页面的个数
        pager.setOffscreenPageLimit(4);

        // Creating the adapter also builds the titles and fragments from the counts as they are
        // now.
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.invest));
        tabs.setTextColorAndSize(getResources().getColor(R.color.white),30);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return Color.rgb(255, 255, 255);
            }

            @Override
            public int getDividerColor(int position) {
                return Color.rgb(240, 240, 240);
            }

        });
        tabs.setSelectedIndicatorColors(Color.parseColor("#ffffff"));
        tabs.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 0 shows the project-progress label, and tabs 1 and 2 show the
                // more-operations label; any other position leaves the text unchanged.
                if (position == 0) {
                    moreOperation.setText("项目进度");
                } else if (position == 1) {
                    moreOperation.setText("更多操作");
                } else if (position == 2) {
                    moreOperation.setText("更多操作");
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        pager.setCurrentItem(0);
    }

    /**
     * An inner class, so it reads the activity's counts and shared fragment list directly.
     */
    public class RecordPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles = new ArrayList<>();

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
            LogUtil.debug("tbCount = " + bidingCount + ", waitCount = " + paymentCount + ", returnedCount = " + finishedCount);
            // A zero count gives the bare title; otherwise the count is added in parentheses, so
            // bidingCount 3 gives 投标中(3).
            if (bidingCount == 0) {
                titles.add("投标中");
            } else {
                titles.add("投标中" + "(" + bidingCount + ")");
            }
            if (paymentCount == 0) {
                titles.add("回款中");
            } else {
                titles.add("回款中" + "(" + paymentCount + ")");
            }
            if (finishedCount == 0) {
                titles.add("已还款");
            } else {
                titles.add("已还款" + "(" + finishedCount + ")");
            }

            // Fragments are created after all titles exist, because createFragments loops over
            // titles.size().
            createFragments();
        }

        private void createFragments() {
            for (int i = 0; i < titles.size(); i ++) {
                Bundle bundle = new Bundle();
                // Position 0 gets type "1", 1 gets "2" and 2 gets "3"; titles always has exactly
                // three entries, so every fragment receives a type.
                if (i == 0) {
                    bundle.putString("type", "1");
                } else if (i == 1) {
                    bundle.putString("type", "2");
                } else if (i == 2) {
                    bundle.putString("type", "3");
                }

                UserInvestRecordListFragment fragment = new UserInvestRecordListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the titles list, which the constructor fills with three
            // entries.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built earlier for this position instead of making a new one.
            return fragments.get(position);
        }

    }
}
