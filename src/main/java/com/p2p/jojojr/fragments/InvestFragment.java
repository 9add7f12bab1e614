/*
 * Hosts four investment lists in a ViewPager and keeps four radio buttons in step with it. The
 * pager and tab listeners are built in lazyLoad, not initContent. A tab click selects its page. A
 * swipe checks the matching tab and sends a statistics event with the page index. String events on
 * the event bus select a tab and page by constant. Each page is an InvestListFragment whose "type"
 * argument is its index as a string, "0" to "3".
 */
package com.p2p.jojojr.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.sysaro.base.ui.BaseFragment;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理财
 */

public class InvestFragment extends BaseFragment {

    @BindView(R.id.news)
    RadioButton newsView;
    @BindView(R.id.capacity)
    RadioButton capacityView;
    @BindView(R.id.dingtou)
    RadioButton dingView;
    @BindView(R.id.groups)
    RadioGroup groupView;
    @BindView(R.id.pager_c)
    ViewPager pager;
    @BindView(R.id.zhuanrang)
    RadioButton zhuanView;

    private InvestPagerAdapter pagerAdapter;

    /**
     * Event strings matched in onEventMainThread; each one selects the page of the same order,
     * from 0 to 3.
     */
    public static final String EVENT_NEWS = "0x1101";
    public static final String EVENT_CAPACITY = "0x1102";
    public static final String EVENT_DINGTOU = "0x1103";
    public static final String EVENT_ZHUANRANG = "0x1104";


    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest;
    }

    @Override
    protected void initContent(View contentView) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Receives string events because isEventBusEnabled returns true. Any string that matches none
     * of the four constants is ignored.
     */
    public void onEventMainThread(String event) {

        log("InvestFragment event : " + event);
        switch (event) {
            case InvestFragment.EVENT_NEWS:
                setTabChecked(0);
                pager.setCurrentItem(0);
                break;
            case InvestFragment.EVENT_CAPACITY:
                setTabChecked(1);
                pager.setCurrentItem(1);
                break;

            case InvestFragment.EVENT_DINGTOU:
                setTabChecked(2);
                pager.setCurrentItem(2);
                break;
            case InvestFragment.EVENT_ZHUANRANG:
                setTabChecked(3);
                pager.setCurrentItem(3);
                break;
        }
    }
    /**
     * Checks exactly one button for 0 to 3; any other value unchecks all four.
     */
    public void setTabChecked(int position) {

        newsView.setChecked(position == 0);
        capacityView.setChecked(position == 1);
        dingView.setChecked(position == 2);
        zhuanView.setChecked(position == 3);
    }

    private void initViewPager() {
        // A limit of 4 keeps all four page fragments attached once created.
        pager.setOffscreenPageLimit(4);
        pagerAdapter = new InvestPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("investTabIndex", String.valueOf(position));
                // Logs which page became current, as its index, e.g. "2".
                StatisticsHelper.trackEventWithParams(context, "invest_list_tab_click", paramsMap);
                setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        groupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the first three, including zhuanrang, falls to page 3.
                if (checkedId == R.id.news) {

                    setTabChecked(0);
                    pager.setCurrentItem(0);

                } else if (checkedId == R.id.capacity) {

                    setTabChecked(1);
                    pager.setCurrentItem(1);
                }else if (checkedId == R.id.dingtou) {

                    setTabChecked(2);
                    pager.setCurrentItem(2);
                }
                else {

                    setTabChecked(3);
                    pager.setCurrentItem(3);
                }
            }
        });

        // Starts on the first tab and page.
        setTabChecked(0);
        pager.setCurrentItem(0);
    }

    @Override
    protected void lazyLoad() {
        // The pager is built here; initContent and initData do nothing.
        initViewPager();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Investment);
    }

    /**
     * All four fragments are built in the constructor and getItem returns these same instances.
     * The titles list serves as both the page titles and the "type" arguments.
     */
    public class InvestPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public InvestPagerAdapter(FragmentManager fm) {

            super(fm);

            titles.add("0");
            titles.add("1");
            titles.add("2");
            titles.add("3");

            createFragments();
        }

        private void createFragments() {

            int size = titles.size();
            for (int i = 0; i < size; i++) {
                Bundle args = new Bundle();
                args.putString("type", titles.get(i));
                InvestListFragment fragment = new InvestListFragment();
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the index strings "0" to "3".
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
