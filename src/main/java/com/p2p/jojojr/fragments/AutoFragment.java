/*
 * Shows one bid's details: a rating badge picked from the "bo_level" argument, the bid number, and
 * a swipeable pager of photos fetched from "bid/BidPicSource". initContent reads the arguments,
 * builds and loads the badge URL, and wires the pager, the touch forwarding and scroll tracking.
 * initData then requests the photos, whose URLs fill photoUrls and become MyAdapter pages. bidId,
 * set in initContent, is sent by both the photo request and the data-area click, so initContent
 * must run before either. resetScroll returns the scroll view to the top, using scrollOffset,
 * which the scroll listeners keep current.
 */
package com.p2p.jojojr.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.AutoPhotoInfo;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.widget.ViewPageContainer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AutoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so AutoFragment_ViewBinding can assign it; it is the only view bound by
     * annotation, the rest are looked up in initContent.
     */
    @BindView(R.id.cd_scrollview)
    NestedScrollView scrollView;
    private String bidId;
    private String bidNo;
    private  String level;
    private TextView photoTitleView, numView, levelView;
    private SimpleDraweeView iconView;
    private ViewPager pager;
    private LayoutInflater inflater;
    /**
     * Prefix of the badge image URL; initContent appends one file name chosen from the level
     * before loadIconImage uses it.
     */
    private String imageUrl = "http://static-assets.example/StaticResource/level_";
    /**
     * Shared with MyAdapter, which reads this same list rather than a copy, so the adapter's page
     * count follows its size.
     */
    private ArrayList<String> photoUrls;
    private RelativeLayout dataLayout;
    private Bitmap bitmap;
    /**
     * Last vertical scroll position, written by the scroll listener; resetScroll reads it to skip
     * scrolling when the view is already at the top.
     */
    private int scrollOffset = 0;
    private ViewPageContainer containerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto;
    }

    @Override
    protected void initContent(View contentView) {
        photoTitleView = contentView.findViewById(R.id.auto_photo_tv);
        numView = contentView.findViewById(R.id.auto_num);
        levelView = contentView.findViewById(R.id.auto_pingji);
        iconView = contentView.findViewById(R.id.auto_iv);
        pager = contentView.findViewById(R.id.auto_viewpage);
        containerView = contentView.findViewById(R.id.vp_contains);
        // Keeps up to three pages on each side of the current one inflated, with a 10 px gap
        // between pages.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(10);
        dataLayout = contentView.findViewById(R.id.auto_data);
        photoUrls = new ArrayList<>();
        inflater = LayoutInflater.from(getContext());
        dataLayout.setOnClickListener(this);
        // The caller supplies "bo_id", "bo_no" and "bo_level"; bidId later goes out as the BidId
        // header and as a query parameter.
        bidId = getArguments().getString("bo_id");
        bidNo = getArguments().getString("bo_no");
         level = getArguments().getString("bo_level");
        LogUtil.info("id>>>" + bidId + ">>>no>>>" + bidNo + ">>>bo_level>>" + level);
        numView.setText("编号："+bidNo);

        // Level to badge file: null or empty gives "no.png" and hides the level view; "A+" gives
        // "AM.png", "B+" gives "BM.png", "A" and "B" their own names, and any other value, such as
        // "C" or "D", falls through to "C.png".
        if (TextUtils.isEmpty(level)){
            imageUrl = imageUrl + "no.png";
            levelView.setVisibility(View.GONE);
        }else if (level.equals("A+")){
            imageUrl = imageUrl + "AM.png";
        }else if (level.equals("A")){
            imageUrl = imageUrl + "A.png";
        }
        else if (level.equals("B+")){
            imageUrl = imageUrl + "BM.png";
        }
        else if (level.equals("B")){
            imageUrl = imageUrl + "B.png";
        }else {
            imageUrl = imageUrl + "C.png";
        }
        // 容器上的触摸事件交给ViewPager处理
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning the pager's result reports whether the event was consumed, so a swipe
                // that starts anywhere on the container moves the pages.
                return pager.dispatchTouchEvent(event);
            }
        });

        // Must come after the level check above, because it reads the finished imageUrl.
        loadIconImage();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On each page change, every direct child that is a PhotoView gets a fresh
                // attacher with FIT_XY scaling; other children are left alone, and an exception is
                // printed and the loop moves on to the next child.
                int childCount = pager.getChildCount();

                for (int a = 0; a<childCount;a++){
                    View childView = pager.getChildAt(a);
                    if(childView!=null)
                        try {
                            if(childView instanceof PhotoView) {
                                PhotoView pv = (PhotoView) childView;
                                PhotoViewAttacher mAttacher = new PhotoViewAttacher(pv);
                                mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // From API 23 the view's own scroll listener passes the new Y directly; older versions use
        // the tree observer and read getScrollY. Either way only scrollOffset is updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollOffset = scrollY;
                }
            });
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    scrollOffset = scrollView.getScrollY();
                }
            });
        }
    }

    /**
     * Sizes the badge to a 120 dp square (height = width * 120 / 120) and requests the image at
     * that pixel size; at density 2.0 this is 240 x 240 px.
     */
    private void loadIconImage() {

        int margin = AppUtil.dpToPx(getContext(), 120.0F);
        int width = margin;
        int height = width * 120 / 120;

        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = width;
        params.height = height;
        iconView.setLayoutParams(params);

        String url = ImageUrlUtils.resizeImageUrl(imageUrl, width, height);

        FrescoHelper.loadImage(getContext(),url,iconView);

    }

    /**
     * 网络加载
     */
    @Override
    protected void initData() {

        // Photos load once here; lazyLoad does nothing for this fragment.
        loadPhotos();
    }

    private void loadPhotos() {

        ApiClient client = ApiClientProvider.getClient(this);

        HashMap<String ,String> headers = new HashMap<>();

        // The bid id is sent as the "BidId" header, and no query parameters are passed.
        headers.put("BidId",bidId);

        // The anonymous TypeReference subclass keeps the full generic type ListBean<AutoPhotoInfo>
        // so the callback can parse the response into it.
        Type type = new TypeReference<ListBean<AutoPhotoInfo>>(){}.getType();

        client.get("bid/BidPicSource", null, headers, new ResponseCallback<ListBean<AutoPhotoInfo>>(context,type,false,true) {
            @Override
            public void onSuccess(ListBean<AutoPhotoInfo> response) {

                LogUtil.info("data>>>>" + response.toString());
                // An empty list only hides the title and sets an empty adapter.
                if (response.getData() != null){
                    // Each item's content string becomes one page, in response order.
                    List<AutoPhotoInfo> photoInfos = response.getData().getList();
                    if (photoInfos.size() == 0){
                        photoTitleView.setVisibility(View.INVISIBLE);
                    }
                    for (int i=0 ;i < photoInfos.size();i++){

                        photoUrls.add(photoInfos.get(i).getContent());
                    }

                    // A new adapter wrapping the shared list replaces any earlier one.
                    MyAdapter adapter=new MyAdapter(photoUrls);
                    pager.setAdapter(adapter);
                }
                else {
                    photoTitleView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(ListBean<AutoPhotoInfo> response) {
                // On failure the title is hidden and no adapter is set here.
                photoTitleView.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {

        // Only dataLayout registers this listener. It adds BidId as a query parameter, so an id of
        // 123 gives "...?BidId=123", then opens that URL on the in-app web route with a fixed
        // title.
        Uri.Builder uriBuilder = Uri.parse(WebPageUrls.checkIdentificationLegacy).buildUpon();
        uriBuilder.appendQueryParameter("BidId",bidId);

        String webUrl = uriBuilder.build().toString();
        Bundle args = new Bundle();
        args.putString("web_url", webUrl);
        args.putString("web_title", "审核认证");
        Router.with(context).extras(args).open("jojo://main/web");
    }

    /**
     * One page per photo URL. Each page's view is also its key object, so isViewFromObject
     * compares identity and destroyItem removes that view.
     */
    public class MyAdapter extends PagerAdapter {

        private final ArrayList<String> photos;

        public MyAdapter(ArrayList<String> listviews) {
            super();

            this.photos = listviews;

        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return photos != null ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public View createPage(ViewGroup container, final int position) {

            // Inflated without a parent, so the addView below attaches it, and the same view is
            // returned as the page's key.
            RelativeLayout pageLayout = (RelativeLayout) inflater.inflate(R.layout.item_auto_photo, null);
            SimpleDraweeView iconView = pageLayout.findViewById(R.id.auto_photo_iv);
            loadPhotoImage(photos.get(position), R.id.auto_photo_iv, iconView);

            // position is final and captured, so each page opens its own URL under "url" on the
            // photo route.
            pageLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    Bundle args = new Bundle();
                    String path = photos.get(position);
                    args.putString("url", path);

                    Router.with(getContext()).extras(args).open("jojo://invest/investPhoto");
                }
            });

            container.addView(pageLayout);

            return pageLayout;
        }
    }
    /**
     * An empty path returns before any sizing, which leaves the view at its layout size with no
     * image. Otherwise the view is set to 220 dp wide and half as high; at density 3.0 that is 660
     * x 330 px, and the image is requested at that size.
     */
    private void loadPhotoImage(String iconPath, int photoView, SimpleDraweeView drawable) {

        LogUtil.info("iconPath>>>" + iconPath);

        if (TextUtils.isEmpty(iconPath)) {
            return;
        }

        int margin = AppUtil.dpToPx(getContext(), 220.0F);
        int width = margin;
        int height = width * 1 / 2;
        ViewGroup.LayoutParams params = drawable.getLayoutParams();
        params.width = width;
        params.height = height;
        drawable.setLayoutParams(params);

        String url = ImageUrlUtils.resizeImageUrl(iconPath, width, height);

        FrescoHelper.loadImage(getContext(), url, drawable);
    }

    public void resetScroll() {
        // Skips scrollTo when the offset is already zero; the listener may then record the new 0
        // again, which is harmless.
        if (scrollOffset != 0) {
            scrollOffset = 0;
            scrollView.scrollTo(0, 0);
        }
    }
}
