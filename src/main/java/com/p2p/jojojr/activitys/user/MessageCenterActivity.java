/*
 * Shows two pages in a ViewPager, announcements at index 0 and personal messages at index 1, with
 * a RadioGroup kept in step in both directions. Checking a radio button moves the pager, and
 * selecting a page checks the matching button. The "page" intent extra picks the starting tab.
 * onPageReady builds the adapter and listeners before applying that extra, so the tab choice acts
 * on a populated pager.
 */
package com.p2p.jojojr.activitys.user;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.fragments.PersonalMessageFragment;
import com.p2p.jojojr.fragments.TouBeiAnnouncementFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.message_center_viewpager)
    ViewPager messageCenterViewPager;
    @BindView(R.id.message_center_radiogroup)
    RadioGroup messageCenterRadioGroup;
    @BindView(R.id.announcement)
    RadioButton announcementRadioButton;
    @BindView(R.id.message)
    RadioButton messageButton;

    /**
     * These fields reference the two pages. Their order in the list fixes their pager indexes.
     */
    private TouBeiAnnouncementFragment announcementFragment;
    private PersonalMessageFragment messageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onPageReady() {
        // 只记录是否存在token，不输出token本身
        LogUtil.info("Token:::" + !TextUtils.isEmpty(getJojoApp().getToken()));
        // "HomePageFragment" opens tab 0 and "UserInfoFragment" opens tab 1. A missing or other
        // value leaves the pager at its default. The radio listener is already registered, so
        // setChecked also moves the pager.
        String page = getIntent().getStringExtra("page");
        initViewPager();
        initRadioGroupListener();
        if (TextUtils.equals(page, "HomePageFragment")) {
            announcementRadioButton.setChecked(true);
            messageCenterViewPager.setCurrentItem(0);
        } else if (TextUtils.equals(page, "UserInfoFragment")) {
            messageButton.setChecked(true);
            messageCenterViewPager.setCurrentItem(1);
        }
    }

    private void initRadioGroupListener() {
        // No loop can build up between the two listeners. A radio check calls setCurrentItem,
        // which fires onPageSelected, and that calls setChecked on an already-checked button,
        // which fires no further change.
        messageCenterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.announcement:
                        messageCenterViewPager.setCurrentItem(0);
                        break;
                    case R.id.message:
                        messageCenterViewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        initFragments(fragments);
        messageCenterViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        messageCenterViewPager.setOffscreenPageLimit(2);
        messageCenterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    announcementRadioButton.setChecked(true);
                } else if (position == 1) {
                    messageButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The fragments are created once per onPageReady, and their add order sets the tab indexes
     * used by both listeners.
     */
    private void initFragments(List<BaseFragment> fragments) {
        announcementFragment = new TouBeiAnnouncementFragment();
        messageFragment = new PersonalMessageFragment();
        fragments.add(announcementFragment);
        fragments.add(messageFragment);
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @OnClick(R.id.message_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * getItem returns the prebuilt instances from the list rather than creating new ones, and
     * getCount is the list size, so the pager has exactly as many pages as initFragments adds.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
