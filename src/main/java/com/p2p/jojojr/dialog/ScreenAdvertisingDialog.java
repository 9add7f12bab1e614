/*
 * Full-screen dialog showing one image and a close control, with both clicks forwarded to an
 * optional callback along with the content view. The image and close fields are filled by the
 * generated binding class. The image view is exposed so callers can load a picture into it.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p2p.jojojr.R;

/**
 * 广告DIALOG
 */
public class ScreenAdvertisingDialog extends FullScreenDialog {

    @BindView(R.id.img)
    SimpleDraweeView ScreenAdversitingIamge;

    protected OnAdvertisingListener listener;

    @BindView(R.id.close)
    FrameLayout close;
    public Context context;

    public ScreenAdvertisingDialog(Context context) {
        super(context);
        // Both @BindView fields must be filled by the time the constructor body runs, or
        // bindClicks dereferences null.
        bindClicks();

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.img:
                    if (listener !=  null) {
                        listener.onImageClick(contentView);
                    }
                    break;
                case R.id.close:
                    if (listener !=  null) {
                        listener.onCloseClick(contentView);
                    }
                    break;
            }
        }
    };

    private void bindClicks() {
        ScreenAdversitingIamge.setOnClickListener(clickListener);
        close.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_advertising_dialog;
    }

    @Override
    public void initViews() {


    }

    public void setCallback(OnAdvertisingListener listener) {
        this.listener = listener;
    }

    public interface OnAdvertisingListener{
        void onImageClick(View view);

        void onCloseClick(View view);
    }

    /**
     * Lets the caller set the image source on the drawee view directly.
     */
    public SimpleDraweeView getScreenAdversitingImage() {
        return ScreenAdversitingIamge;
    }

}
