/*
 * Builds the invite screen: it derives a referral link from the current user account, draws it as
 * a QR code with a logo in the centre, and shows the account as the inviter. Tapping the invite
 * button opens a bottom sheet. Its entries either copy the link with a promotional line to the
 * clipboard, or fill the single reused ShareParams object and hand it to one ShareSDK platform.
 * Share results come back through a platform listener and are posted as Messages to a main-looper
 * Handler, whose callback handleMessage turns them into toasts.
 */
package com.p2p.jojojr.activitys.user;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.TextCheckUtil;
import com.sysaro.base.utils.ToastUtil;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.QrCodeUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class InviteFriendsActivity extends BaseActivity implements Handler.Callback{
    /**
     * These three what codes tag the Messages sent from the share listener. handleMessage switches
     * on them, so each value must stay distinct.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_FAILED = 2;
    private static final int MSG_SUCCESS = 3;
    private static final String SHARE_SUCCESS_TEXT = "分享成功";
    private static final String SHARE_FAILED_TEXT = "分享失败";
    private static final String CANCEL_SHARE_TEXT = "取消分享";
    @BindView(R.id.invie_relativelayout)
    RelativeLayout inviteRelativeLayout;
    @BindView(R.id.invite_back)
    LinearLayout inviteBack;
    @BindView(R.id.referees)
    TextView referees;
    @BindView(R.id.qrcode)
    ImageView qrCode;
    private Boolean shareEnabled = true;
    private Dialog shareDialog;
    /**
     * Created once in onPageReady and reused for every platform. A field set for one share, such
     * as the WeChat title, is still present for a later share to another platform that does not
     * overwrite it.
     */
    private Platform.ShareParams shareParams;
    /**
     * Only an initial value: onPageReady rebuilds the link, and this value survives only when
     * URL-encoding the account throws.
     */
    private String shareUrl = WebPageUrls.joinUs + "?recommander=" + getJojoApp().getUserAccount();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void onPageReady() {
        // When this check reports true, the account is URL-encoded as UTF-8 before being appended,
        // so "a b" would become "a+b". Otherwise the account is appended as it is. If encoding
        // throws, shareUrl keeps the field initializer's value.
        if(TextCheckUtil.needsEncoding(JojoApplication.getInstance().getUserAccount())) {
            try {
                String referrarCodeUtf8 = URLEncoder.encode(getJojoApp().getUserAccount(), "utf-8");
                shareUrl = WebPageUrls.joinUs + "?recommander=" + referrarCodeUtf8;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            shareUrl = WebPageUrls.joinUs + "?recommander=" + getJojoApp().getUserAccount();
        }
        LogUtil.info("shareUrl = " + shareUrl);
        try {
            // setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable. A failed load only prints the stack trace and
            // leaves the layout's own background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                inviteRelativeLayout.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.sharefriendbg));
            } else {
                inviteRelativeLayout.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.sharefriendbg));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(getJojoApp().getUserAccount())){
        }
        if(!(activityContext instanceof MobApplication)){
            // Initialises the Mob SDK with the application context before any share can be started
            // from the sheet.
            MobSDK.init(activityContext.getApplicationContext());
        }
        // Created only once. Each share method then sets its own fields on it before calling
        // shareWithPlatform.
        if(shareParams == null){
            shareParams = new Platform.ShareParams();
        }
        // The QR code encodes the same shareUrl that the share methods send, at 135dp per side.
        // The logo drawable is converted to a Bitmap for the centre image.
        qrCode.setImageBitmap(QrCodeUtils.encodeQrWithCenterImage(shareUrl, AppUtil.dpToPx(activityContext,135.0F), drawableToBitmap(getResources().getDrawable(R.drawable.sharelogo))));
        LogUtil.info("shareUrl == " + shareUrl);
        referees.setText("邀请人: " + getJojoApp().getUserAccount());
    }

    @Override
    public String getTitleText() {
        return "邀请好友";
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * Clicks on both ids reach this method through the view bindings. Back closes the screen, and
     * invite opens the share sheet.
     */
    @OnClick({R.id.invite_back,R.id.invite_friends})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.invite_back:
                finish();
                break;
            case R.id.invite_friends:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a fresh Dialog and replaces shareDialog, which the share click listener
     * later dismisses. The window sits at the bottom and spans the full screen width, and its
     * height comes from measuring the inflated layout.
     */
    public void showShareDialog(){
        shareDialog = new Dialog(this,R.style.my_dialog);
        LinearLayout dialogRootView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.bottom_animation_dialog, null);
        dialogRootView.findViewById(R.id.wechat_friend).setOnClickListener(shareClickListener);
        dialogRootView.findViewById(R.id.wechat_dynamic).setOnClickListener(shareClickListener);
        dialogRootView.findViewById(R.id.qq_friend).setOnClickListener(shareClickListener);
        dialogRootView.findViewById(R.id.qq_dynamic).setOnClickListener(shareClickListener);
        dialogRootView.findViewById(R.id.sina_weibo).setOnClickListener(shareClickListener);
        dialogRootView.findViewById(R.id.copy_link).setOnClickListener(shareClickListener);
        dialogRootView.findViewById(R.id.invite_friends).setOnClickListener(shareClickListener);
        shareDialog.setContentView(dialogRootView);
        shareDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 出现的位置（底部）
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置x坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports the height its content
        // wants, and that height becomes the window height.
        dialogRootView.measure(0, 0);
        lp.height = dialogRootView.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        shareDialog.show();
    }


    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The WeChat client check runs on every click, whatever the button. Only the two
            // WeChat entries use it: when the client is absent they show a toast and leave the
            // sheet open. QQ, QZone and Weibo start sharing without any client check.
            boolean isWeChartInstalled = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
            switch (view.getId()){
                case R.id.wechat_friend:
                    if(!isWeChartInstalled){
                        ToastUtil.show(activityContext,"请安装微信客户端");
                    }else{
                        shareToWechatFriends();
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.wechat_dynamic:
                    if(!isWeChartInstalled){
                        ToastUtil.show(activityContext,"请安装微信客户端");
                    }else{
                        shareDialog.dismiss();
                        shareToWechatMoments();
                    }
                    break;
                case R.id.qq_friend:
                    shareDialog.dismiss();
                    shareToQq();
                    break;
                case R.id.qq_dynamic:
                    shareDialog.dismiss();
                    shareToQZone();
                    break;
                case R.id.sina_weibo:
                    shareDialog.dismiss();
                    shareToSinaWeibo();
                    break;
                case R.id.copy_link:
                    ToastUtil.show(activityContext,"已复制到粘贴板");
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard text is the promotional line followed directly by the link,
                    // with no separator.
                    String clipText = "【乐享家】我每个月的伙食费全免，各种费用全免攻略，进乐享家来看看" + shareUrl;
                    cmb.setPrimaryClip(ClipData.newPlainText("url",clipText));
                    shareDialog.dismiss();
                    break;
                case R.id.invite_friends:
                    shareDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

     /*
     * 分享到微信朋友圈
     * */
    private void shareToWechatMoments() {
        // Moments gets the long promotional line as its title and the short name as its text,
        // while shareToWechatFriends swaps the two. Both send a web-page share with an image URL
        // and the link.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle("【乐享家】我每个月的伙食费全免，各种费用全免攻略，进乐享家来看看");
        shareParams.setText("乐享家");
        shareParams.setImageUrl("http://static.example/app/launcher_icon.png");
        shareParams.setUrl(shareUrl);
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME); //微信朋友圈
        shareWithPlatform(platform);
    }

     /*
     * 分享到微信朋友
     * */
    private void shareToWechatFriends() {
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle("乐享家");
        shareParams.setText("【乐享家】我每个月的伙食费全免，各种费用全免攻略，进乐享家来看看");
        shareParams.setImageUrl("http://static.example/app/launcher_icon.png");
        shareParams.setUrl(shareUrl);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME); //微信朋友
        shareWithPlatform(platform);
    }

    /*
     * 分享到QQ
     * */
    private void shareToQq() {
        // QQ receives the link as the title hyperlink rather than through setUrl.
        shareParams.setTitleUrl(shareUrl); // 标题的超链接
        shareParams.setText("【乐享家】我每个月的伙食费全免，各种费用全免攻略，进乐享家来看看");
        shareParams.setImageUrl("http://static.example/app/launcher_icon.png");
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        shareWithPlatform(platform);
    }

     /*
     * 分享到QQ空间
     * */
    private void shareToQZone() {
        shareParams.setTitle("乐享家");
        shareParams.setText("【乐享家】我每个月的伙食费全免，各种费用全免攻略，进乐享家来看看");
        shareParams.setTitleUrl(shareUrl); // 标题的超链接
        shareParams.setSite("乐享家");
        // QZone receives the link both as the title link and as the site link.
        shareParams.setSiteUrl(shareUrl);

        shareParams.setImageUrl("http://static.example/app/launcher_icon.png");
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        shareWithPlatform(platform);
    }

    /*
     * 分享到新浪微博
    * */
    private void shareToSinaWeibo() {
        // Weibo carries the link inside the text itself, appended straight after the promotional
        // line.
        shareParams.setText("【乐享家】我每个月的伙食费全免，各种费用全免攻略，进乐享家来看看" + shareUrl);
        shareParams.setImageUrl("http://static.example/app/launcher_icon.png");
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        shareWithPlatform(platform);
    }

    /**
     * A BitmapDrawable returns its own bitmap directly. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size. A side that reports zero or less falls back to 20dp,
     * so a drawable whose getIntrinsicWidth returns -1 gets a 20dp width.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // 无固有尺寸时使用 20dp 的默认大小
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() <= 0 ? AppUtil.dpToPx(activityContext,20.0F) : drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() <= 0 ? AppUtil.dpToPx(activityContext, 20.0F) : drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas so the drawable fills the whole bitmap rather than
            // drawing at its old bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Replaces the platform's listener on every call, then starts the share with the shared
     * shareParams. Each callback posts a message only for ACTION_SHARE and ignores other action
     * codes. onError still prints the stack trace for any action.
     */
    private void shareWithPlatform(Platform platform){
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_SHARE) {
                    // The result is posted to messageHandler instead of being shown here, so the
                    // toast runs on the main thread whichever thread the SDK calls back on. arg2
                    // carries the action and obj a text, throwable or platform, but handleMessage
                    // reads only what.
                    Message msg = new Message();
                    msg.what = MSG_SUCCESS;
                    msg.arg2 = i;
                    msg.obj = SHARE_SUCCESS_TEXT;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (i == Platform.ACTION_SHARE) {
                    Message msg = new Message();
                    msg.what = MSG_FAILED;
                    msg.arg2 = i;
                    msg.obj = throwable;
                    messageHandler.sendMessage(msg);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (i == Platform.ACTION_SHARE) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL;
                    msg.arg2 = i;
                    msg.obj = platform;
                    messageHandler.sendMessage(msg);
                }
            }
        });
        platform.share(shareParams);
    }

    /**
     * Maps each what code to a toast, and unknown codes do nothing. Returning false lets the
     * Handler's own handleMessage run as well, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                ToastUtil.show(activityContext, SHARE_SUCCESS_TEXT);
                break;
            case MSG_FAILED:
                ToastUtil.show(activityContext, SHARE_FAILED_TEXT);
                break;
            case MSG_CANCEL:
                ToastUtil.show(activityContext, CANCEL_SHARE_TEXT);
                break;
        }
        return false;
    }

    /**
     * Bound to the main looper with this activity as its callback, so every message posted from
     * the share listener ends in handleMessage on the UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper(), this);

}
