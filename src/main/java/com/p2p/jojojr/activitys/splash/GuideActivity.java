/*
 * Full-screen guide shown without a title bar. A ViewPager pages through the image views built by
 * RecyclerUtils.createGuideImages, and the go-home button becomes visible only on the last page.
 * The inner adapter gives the pager each ImageView as both the page view and its key. Tapping the
 * button opens the home route, and this screen finishes only if the router reports that the route
 * opened.
 */
package com.p2p.jojojr.activitys.splash;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.RecyclerUtils;

import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * 要显示的页面
     */
    List<ImageView> pages = null;

    @BindView(R.id.adv_pager)
    ViewPager viewPager;

    @BindView(R.id.viewGroup)
    LinearLayout indictorView;

    @BindView(R.id.go_home)
    Button homeView;

    @Override
    protected boolean needsFullScreen() {
        return true;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onPageReady() {
        // 实例化pages
        pages = RecyclerUtils.createGuideImages(this);

        // The adapter and the page listener use the same list, so the page count and the last-page
        // test agree.
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);

        // 设置监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 当切换页面的时候，获取新的当前页面位置
            @Override
            public void onPageSelected(int position) {
                // 最后一页的时候显示主页按钮
                if (position == (pages.size() - 1)) {
                    // With three pages, only position 2 reaches this line; swiping back runs the
                    // else branch and hides the button again.
                    homeView.setVisibility(View.VISIBLE);
                } else {
                    homeView.setVisibility(View.GONE);
                }

            }

            // 页面滑动的时候回调的方法
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // 页面状态变化的时候回调的方法
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public String getTitleText() {
        return getString(R.string.GuidePage);
    }

    /**
     * 把自己继承PagerAdapter
     */
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Holds the list passed in by the activity, so getCount and the page lookups follow that
         * list.
         */
        private List<ImageView> images;

        public ViewPagerAdapter(List<ImageView> images) {
            super();
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        // 判断显示的是否是同一张图片
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        // 加载下一个图片
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(images.get(position), 0);
            // The view was just inserted at index 0; returning that same ImageView makes it its
            // own key for isViewFromObject and destroyItem.
            return images.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(images.get(position));
        }
    }

    @OnClick(R.id.go_home)
    void OnClick(View btn) {
        goHome();
    }

    /**
     * 去主页
     */
    private void goHome() {
        // If the router does not open the route, the guide stays open so the user can tap again.
        if (Router.with(activityContext).open("jojo://main/home")) {
            finish();
        }
    }
}
