/*
 * Hosts the four-tab main screen. A view pager holds the home, invest, store and user fragments in
 * that order, and four tab layouts switch between them. selectTab is the one place that moves the
 * pager and repaints the tab label colours and icons. It chooses the festive icon set when the
 * app's new-year flag, read once in onPageReady, is set. Tabs change from clicks, from string
 * events and after a successful login result, and the fourth tab needs login. onPageReady also
 * runs an update check and registers a download-complete receiver, which onDestroy unregisters.
 */
package com.p2p.jojojr.activitys;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.update.InstallerReceiver;
import com.sysaro.base.update.UpdateChecker;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.widget.viewpager.SuperViewPager;
import com.p2p.jojojr.R;
import com.p2p.jojojr.fragments.HomePageFragment;
import com.p2p.jojojr.fragments.InvestFragment;
import com.p2p.jojojr.fragments.StoreFragment;
import com.p2p.jojojr.fragments.UserInfoFragment;
import com.p2p.jojojr.service.GesturesService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * These strings are matched exactly in onEventMainThread, and each maps to one tab index from
     * 0 to 3 in pager order.
     */
    public static final String EVENT_TAB_HOME = "0x10001";
    public static final String EVENT_TAB_INVEST = "0x10002";
    public static final String EVENT_TAB_ACTIVITY = "0x10003";
    public static final String EVENT_TAB_MINE = "0x10004";
    /**
     * Request code passed to the login route from the fourth tab. onActivityResult switches to
     * that tab when the login returns RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 0x888;
    @BindView(R.id.viewpage)
    SuperViewPager viewpage;
    @BindView(R.id.tab_1_img)
    ImageView tab1Img;
    @BindView(R.id.tab_1_txt)
    TextView tab1Txt;
    @BindView(R.id.tab_2_img)
    ImageView tab2Img;
    @BindView(R.id.tab_2_txt)
    TextView tab2Txt;
    @BindView(R.id.tab_3_img)
    ImageView tab3Img;
    @BindView(R.id.tab_3_txt)
    TextView tab3Txt;
    @BindView(R.id.tab_4_img)
    ImageView tab4Img;
    @BindView(R.id.tab_4_txt)
    TextView tab4Txt;
    @BindView(R.id.tab_1_lay)
    LinearLayout tab1Lay;
    @BindView(R.id.tab_2_lay)
    LinearLayout tab2Lay;
    @BindView(R.id.tab_3_lay)
    LinearLayout tab3Lay;
    @BindView(R.id.tab_4_lay)
    LinearLayout tab4Lay;
    /**
     * Tab labels in pager order, built in onPageReady. Until then, highlightTab returns without
     * doing anything.
     */
    private TextView[] tabTexts;
    private HomePageFragment homeFragment;
    private InvestFragment investFragment;
    private StoreFragment storeFragment;
    private UserInfoFragment userInfoFragment;
    /**
     * Index of the shown tab, 0 to 3, matching the order in which createFragments adds the
     * fragments.
     */
    private int currentTab = 0;
    /**
     * Ensures onResume starts GesturesService only on the first resume of this activity instance.
     */
    private boolean firstResume = true;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    private InstallerReceiver installerReceiver;
    /**
     * Captured once in onPageReady. Every later selectTab call picks icons from this stored value.
     */
    private boolean newYearTheme;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public boolean isPageTrackingEnabled() {
        return true;
    }

    @Override
    protected void onPageReady() {
        // The theme flag must be read before setupViewPager, because setupViewPager calls
        // selectTab, which picks icons from it.
        initNewYearTheme();
        UpdateChecker.checkUpdate(activityContext, true, 0);

        // The label array is filled before setupViewPager so the first selectTab call can recolour
        // the labels.
        tabTexts = new TextView[]{tab1Txt, tab2Txt, tab3Txt, tab4Txt};
        setupViewPager();
        registerInstallReceiver(this);
        updateLauncherAlias();
    }

    private void initNewYearTheme() {
        newYearTheme = getJojoApp().isNewYear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterInstallReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the service starts, so coming back from other screens
        // does not start it again.
        if (firstResume) {
            Intent intent_start = new Intent(activityContext, GesturesService.class);
            intent_start.putExtra("flag", 2);
            startService(intent_start);
            firstResume = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public String getTitleText() {
        return null;
    }

    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        createFragments(fragments);
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        viewpage.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every fragment's page alive rather than rebuilding
        // it when the user moves away.
        viewpage.setOffscreenPageLimit(4);
        // Applies the starting tab, which is 0 unless currentTab was changed before onPageReady.
        selectTab(currentTab);
    }

    /**
     * Serves the fragment list by position, so the list order defines the tab indices used
     * everywhere else.
     */
    class MainFragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public MainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Jumps the pager without smooth scrolling, then resets every icon. Exactly one tab gets its
     * selected image and the other three get their default images, all from either the new-year
     * set or the standard set. An index outside 0 to 3 still sets currentTab and the pager item
     * but leaves the labels and icons unchanged.
     */
    private void selectTab(int index) {
        currentTab = index;
        viewpage.setCurrentItem(currentTab, false);
        switch (currentTab) {
            case 0:
                highlightTab(tab1Txt);
                if (newYearTheme) {
                    tab1Img.setImageResource(R.drawable.icon_newyear_home_select);
                    tab2Img.setImageResource(R.drawable.icon_newyear_invest_def);
                    tab3Img.setImageResource(R.drawable.icon_newyear_active_def);
                    tab4Img.setImageResource(R.drawable.icon_newyear_mine_def);
                } else {
                    tab1Img.setImageResource(R.drawable.home_pressed);
                    tab2Img.setImageResource(R.drawable.invest);
                    tab3Img.setImageResource(R.drawable.activity);
                    tab4Img.setImageResource(R.drawable.my);
                }
                break;
            case 1:
                highlightTab(tab2Txt);
                if (newYearTheme) {
                    tab1Img.setImageResource(R.drawable.icon_newyear_home_def);
                    tab2Img.setImageResource(R.drawable.icon_newyear_invest_select);
                    tab3Img.setImageResource(R.drawable.icon_newyear_active_def);
                    tab4Img.setImageResource(R.drawable.icon_newyear_mine_def);
                } else {
                    tab1Img.setImageResource(R.drawable.home);
                    tab2Img.setImageResource(R.drawable.invest_pressed);
                    tab3Img.setImageResource(R.drawable.activity);
                    tab4Img.setImageResource(R.drawable.my);
                }
                break;
            case 2:
                highlightTab(tab3Txt);
                if (newYearTheme) {
                    tab1Img.setImageResource(R.drawable.icon_newyear_home_def);
                    tab2Img.setImageResource(R.drawable.icon_newyear_invest_def);
                    tab3Img.setImageResource(R.drawable.icon_newyear_active_select);
                    tab4Img.setImageResource(R.drawable.icon_newyear_mine_def);
                } else {
                    tab1Img.setImageResource(R.drawable.home);
                    tab2Img.setImageResource(R.drawable.invest);
                    tab3Img.setImageResource(R.drawable.activity_pressed);
                    tab4Img.setImageResource(R.drawable.my);
                }
                break;
            case 3:
                highlightTab(tab4Txt);
                if (newYearTheme) {
                    tab1Img.setImageResource(R.drawable.icon_newyear_home_def);
                    tab2Img.setImageResource(R.drawable.icon_newyear_invest_def);
                    tab3Img.setImageResource(R.drawable.icon_newyear_active_def);
                    tab4Img.setImageResource(R.drawable.icon_newyear_mine_select);
                } else {
                    tab1Img.setImageResource(R.drawable.home);
                    tab2Img.setImageResource(R.drawable.invest);
                    tab3Img.setImageResource(R.drawable.activity);
                    tab4Img.setImageResource(R.drawable.my_pressed);
                }
                break;
            default:
                break;
        }
    }

    private void highlightTab(TextView textSelected) {
        // Guards against calls made before onPageReady builds the label array.
        if (tabTexts == null || tabTexts.length <= 0) {
            return;
        }
        for (TextView txt : tabTexts) {
            // Views compare by reference here, so the argument must be one of the four bound
            // labels for any tab to be highlighted.
            if (txt.equals(textSelected)) {
                txt.setTextColor(getResources().getColor(R.color.home_tab_text_pressed));
            } else {
                txt.setTextColor(getResources().getColor(R.color.home_tab_text_normal));
            }
        }
    }

    /**
     * Construction order differs from list order, and only the add order counts: home is 0, invest
     * 1, store 2 and user 3.
     */
    private void createFragments(ArrayList<Fragment> fragments) {
        homeFragment = new HomePageFragment();
        storeFragment = new StoreFragment();
        userInfoFragment = new UserInfoFragment();
        investFragment = new InvestFragment();
        fragments.add(homeFragment);
        fragments.add(investFragment);
        fragments.add(storeFragment);
        fragments.add(userInfoFragment);
    }

    /**
     * Strings other than the four tab events are logged and otherwise ignored.
     */
    public void onEventMainThread(String msg) {
        logMessage("MainActivity event : " + msg);
        switch (msg) {
            case EVENT_TAB_HOME:
                selectTab(0);
                break;
            case EVENT_TAB_INVEST:
                selectTab(1);
                break;
            case EVENT_TAB_ACTIVITY:
                selectTab(2);
                break;
            case EVENT_TAB_MINE:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Tabs 0 to 2 switch directly. Tab 3 switches only when the user is logged in; otherwise the
     * login route opens with REQUEST_LOGIN. In that case selectTab reapplies the unchanged current
     * tab, so the user stays put until onActivityResult selects tab 3.
     */
    @OnClick({R.id.tab_1_lay, R.id.tab_2_lay, R.id.tab_3_lay, R.id.tab_4_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_1_lay:
                currentTab = 0;
                break;
            case R.id.tab_2_lay:
                currentTab = 1;
                break;
            case R.id.tab_3_lay:
                currentTab = 2;
                break;
            case R.id.tab_4_lay:
                if (isLoggedIn()) {
                    currentTab = 3;
                } else {
                    Router.with(activityContext).requestCode(REQUEST_LOGIN).open(RouteKeys.ROUTE_LOGIN);
                }
                break;
            default:
                break;
        }
        selectTab(currentTab);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only on key down. For example, with presses at 10000 ms and 11500 ms,
        // the first shows the toast and stores 10000. The second comes 1500 ms later, within the
        // 2000 ms window, so it sends the user home. A press 3000 ms later would show the toast
        // again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getString(R.string.MoreBack));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The activity is not finished here; the launcher is simply brought in front of
                // it.
                goToHome();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void goToHome() {
        // Opens the launcher home screen in a new task, the same target the device home button
        // uses.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * 处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Forwarding to fragments also happens only for
        // RESULT_OK, and it covers every request code, not just login.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                LogUtil.info("resultCode == -1");
                LogUtil.info("requestCode == 2184");
                selectTab(3);
            }
            // Hands the result to each fragment the manager holds, so a fragment that started a
            // request can react to it.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 注册广播接收者
     */
    public void registerInstallReceiver(Context context) {
        // Keeps the new receiver in installerReceiver so that unregisterInstallReceiver can
        // release it later.
        installerReceiver = new InstallerReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(installerReceiver, filter);
    }

    /**
     * 解除广播接收者
     */
    public void unregisterInstallReceiver(Context context) {
        // The null check and the reset below turn a second unregister call into a no-op.
        if (installerReceiver != null) {
            unregisterReceiver(installerReceiver);

            installerReceiver = null;
        }
    }

}
