/*
 * Shows one image whose URL comes from the launching intent's "url" extra. onPageReady reads the
 * extra, finds the drawee view and passes both to loadPhoto. loadPhoto sizes the view to 300dp
 * wide in a 3:4 width-to-height shape, then asks Fresco for a copy of the image resized to those
 * same pixel dimensions.
 */
package com.p2p.jojojr.activitys.invest;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.ImageUrlUtils;

/**
 * Title:PhotoActivity<br>
 * Description: 大图显示<br>
 *
 */
public class PhotoActivity extends BaseActivity {

    private SimpleDraweeView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void onPageReady() {
        String iconPath = getIntent().getStringExtra("url");
        photoView = findViewById(R.id.auto_photo_iv);
        loadPhoto(iconPath,R.id.auto_photo_iv,photoView);
    }

    @Override
    public String getTitleText() {
        return "审核图片";
    }

    private void loadPhoto(String iconPath, int id ,SimpleDraweeView draweeView) {
        LogUtil.info("iconPath>>>" + iconPath);
        // With a null or empty URL nothing is sized or loaded, so the view keeps its layout
        // defaults.
        if (!TextUtils.isEmpty(iconPath)) {
            int photoWidth = AppUtil.dpToPx(PhotoActivity.this, 300);
            // Integer arithmetic: if dpToPx returns 900, the height is 900 * 4 / 3 = 1200; for
            // widths not divisible by 3 the result is truncated.
            int photoHeight = photoWidth * 4 / 3;
            ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
            layoutParams.width = photoWidth;
            layoutParams.height = photoHeight;
            draweeView.setLayoutParams(layoutParams);
            // The URL is resized to the exact pixel size just set on the view, so the downloaded
            // image matches the space it fills.
            FrescoHelper.loadImage(PhotoActivity.this, ImageUrlUtils.resizeImageUrl(iconPath, photoWidth, photoHeight), draweeView);
        }
    }
}
