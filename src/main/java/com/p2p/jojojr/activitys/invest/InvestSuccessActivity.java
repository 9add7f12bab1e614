/*
 * Shows the confirmation page after an investment. onPageReady fills the summary from the
 * "investBean" and "amount" intent extras, sets two drawable backgrounds, then calls
 * loadBankCardInfo, whose response later fills or hides the bank card rows. The buttons return
 * home, open the user's investment records, or, after a permission request, save the receipt view
 * as a PNG. saveImage calls captureView to draw the view into a bitmap, then writes that bitmap to
 * a file.
 */
package com.p2p.jojojr.activitys.invest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.FileUtils;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.NumberUtils;
import com.sysaro.base.utils.PermissionUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.BindBankInfoBean;
import com.p2p.jojojr.bean.v13.InvestDetailInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InvestSuccessActivity extends BaseActivity {
    @BindView(R.id.is_time)
    TextView timeView;
    @BindView(R.id.is_name)
    TextView investName;
    @BindView(R.id.is_peroid)
    TextView peroidView;
    @BindView(R.id.is_rate)
    TextView rateView;
    @BindView(R.id.is_amount)
    TextView amountView;
    @BindView(R.id.is_title)
    TextView cardNameView;
    @BindView(R.id.is_bank)
    TextView cardView;
    @BindView(R.id.is_bank_id)
    TextView cardIDView;
    /**
     * The receipt panel; it gets the is_kuang background and is the view that the save button
     * writes to a file.
     */
    @BindView(R.id.is_piao)
    View piaoView;
    @BindView(R.id.is_bg)
    View bgView;
    /**
     * The row holding the amount, hidden for bid type 1.
     */
    @BindView(R.id.invest_success_amount)
    LinearLayout success_amount;
    /**
     * This row and the next two are hidden together when no bound card comes back.
     */
    @BindView(R.id.is_bank_id_ll)
    LinearLayout bank_id_ll;
    @BindView(R.id.is_bank_ll)
    LinearLayout is_bank_ll;
    @BindView(R.id.is_title_ll)
    LinearLayout is_title_ll;

    @Override
    public boolean hasTitleBar() {
        // Returns false, so the base activity shows no title bar on this page.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_success;
    }

    @Override
    protected void onPageReady() {
        InvestDetailInfo bean = (InvestDetailInfo) getIntent().getSerializableExtra("investBean");
        // A missing amount extra defaults to 0, which is displayed as 0元.
        int amount = getIntent().getIntExtra("amount", 0);
        // The time shown is when the page opens, formatted as year/month/day with slashes.
        timeView.setText("交易时间:" + new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        investName.setText(bean.getBorrowingTitle());
        // Term type 2 counts the period in months and any other type in days, so period 6 shows as
        // 6个月 or 6天.
        if (bean.getLoanTermType() == 2)
            peroidView.setText(bean.getPeriod() + "个月");
        else
            peroidView.setText(bean.getPeriod() + "天");
        // The rate is formatted to two decimals with a percent sign appended.
        rateView.setText(NumberUtils.formatNumber(bean.getRates(), 2) + "%");
        // Bid type 1 hides the whole amount row instead of showing the number.
        if (bean.getBidTypeId() == 1) {
            success_amount.setVisibility(View.GONE);
        } else {
            amountView.setText(NumberUtils.formatNumber(amount, 0) + "元");
        }
        // Errors loading the backgrounds are only logged, so the page still shows and the bank
        // card request below still starts.
        try {
            // API 16 and later use setBackground; older versions need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                piaoView.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.is_kuang));
                bgView.setBackground(ImageUtils.loadDrawable(activityContext, R.drawable.is_bg));
            } else {
                piaoView.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.is_kuang));
                bgView.setBackgroundDrawable(ImageUtils.loadDrawable(activityContext, R.drawable.is_bg));
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        loadBankCardInfo();
    }

    private void loadBankCardInfo() {
        // Sends the stored token as the Authorization header with no query parameters. The
        // callback runs later and writes to this activity's views.
        ApiClient client = ApiClientProvider.getClient(this);
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getJojoApp().getToken());
        client.get("User/GetBindCardInfoFromUser", params, headers, new ResponseCallback<Bean<BindBankInfoBean>>(activityContext, new TypeReference<Bean<BindBankInfoBean>>() {
        }.getType(), false, true) {
            @Override
            public void onSuccess(Bean<BindBankInfoBean> doc) {
                String accountCardNo;
                // Missing data or a missing card number hides the three bank rows. Otherwise the
                // holder name, bank name and masked number are shown.
                if (doc.getData() != null) {
                    BindBankInfoBean bankInfoBean = doc.getData();
                    if (bankInfoBean.getBankCardNo() != null) {
                        InvestSuccessActivity.this.cardNameView.setText(bankInfoBean.getAccountName());
                        InvestSuccessActivity.this.cardView.setText(bankInfoBean.getBankName());
                        accountCardNo = bankInfoBean.getBankCardNo();
                        // only the first and last four digits of the card number are shown
                        if (accountCardNo.length() >= 8) {
                            // For 1234567890123456 this gives 1234 **** **** 3456.
                            InvestSuccessActivity.this.cardIDView.setText(accountCardNo.substring(0, 4) + " **** **** " + accountCardNo.substring(accountCardNo.length() - 4, accountCardNo.length()));
                            return;
                        } else if (accountCardNo.length() >= 4) {
                            // For 4 to 7 characters only the last four show, so 98765 becomes ****
                            // **** **** 8765.
                            InvestSuccessActivity.this.cardIDView.setText("**** **** **** " + accountCardNo.substring(accountCardNo.length() - 4, accountCardNo.length()));
                            return;
                        } else {
                            // With fewer than four characters, no part of the number is shown.
                            InvestSuccessActivity.this.cardIDView.setText("**** **** **** ****");
                            return;
                        }
                    } else {
                        InvestSuccessActivity.this.bank_id_ll.setVisibility(View.GONE);
                        InvestSuccessActivity.this.is_bank_ll.setVisibility(View.GONE);
                        InvestSuccessActivity.this.is_title_ll.setVisibility(View.GONE);
                    }
                } else {
                    InvestSuccessActivity.this.bank_id_ll.setVisibility(View.GONE);
                    InvestSuccessActivity.this.is_bank_ll.setVisibility(View.GONE);
                    InvestSuccessActivity.this.is_title_ll.setVisibility(View.GONE);
                }
            }

            // A failed request does nothing, so the bank rows keep the values and visibility set
            // in the layout.
            @Override
            public void onFailure(Bean<BindBankInfoBean> doc) {
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.InvestmentSucess);
    }

    @OnClick({R.id.is_close, R.id.invest_success_my_invest, R.id.invest_success_home, R.id.invest_success_save})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.is_close:
            case R.id.invest_success_home:
                // Home and close both switch the app to the tab "0x10002" without finishing this
                // activity.
                getJojoApp().finishOtherActivities("0x10002");
                return;
            case R.id.invest_success_my_invest:
                Router.with(this.activityContext).open("jojo://amount/userInvestRecord");
                finish();
                return;
            case R.id.invest_success_save:
                // Request code 8 goes to the permission helper, and onResult saves the receipt
                // view without checking which code it receives.
                PermissionUtils.request(this, 8, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(int requestCode) {
                        InvestSuccessActivity.this.saveImage(InvestSuccessActivity.this.piaoView);
                    }
                });
                return;
            default:
                return;
        }
    }

    // renders the view into a PNG file in the app's image directory
    private void saveImage(View view) {
        // These drawing cache settings are applied before captureView draws the view; -1 is the
        // color int 0xFFFFFFFF, opaque white.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1048576);
        view.setDrawingCacheBackgroundColor(-1);
        Bitmap bitmap = captureView(view);
        FileOutputStream fos = null;
        try {
            // Saving requires external storage in the "mounted" state; otherwise only a toast is
            // shown and no file is written.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File file = FileUtils.getDir(this.activityContext, "image");
                if (!file.exists()) {
                    // Creates the parent levels too, since the app's folder may not exist yet.
                    file.mkdirs();
                }
                // The current time in milliseconds gives each file a distinct name of the form
                // tb_<millis>.png.
                File fileName = new File(file, "tb_" + System.currentTimeMillis() + ".png");
                logMessage("file path:" + fileName.getAbsolutePath());
                fos = new FileOutputStream(fileName);
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                showToast("图片保存在：" + fileName.toString());
            } else {
                showToast(getString(R.string.NotSdCard));
            }
            // On the normal path the stream is flushed and closed before the drawing cache is
            // released.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e2) {
            // A file that cannot be opened is only logged, and the method still goes on to release
            // the drawing cache.
            e2.printStackTrace();
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Any other error closes the stream and is rethrown, so destroyDrawingCache is skipped
            // in that case.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e32) {
                    e32.printStackTrace();
                }
            }
            throw th;
        }
        view.destroyDrawingCache();
    }

    private Bitmap captureView(View view) {
        // These are the view's current laid-out size; a view that has not been laid out yet gives
        // 0, and createBitmap throws for a zero width or height.
        int w = view.getWidth();
        int h = view.getHeight();
        int top = view.getTop();
        int left = view.getLeft();
        logMessage("left = " + left + ", top = " + top + ", width = " + w + ", height = " + h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filled white first, so transparent parts of the view come out white in the saved PNG.
        c.drawColor(-1);
        // Applies the view's current bounds again before drawing, so its position and size stay
        // the same.
        view.layout(left, top, left + w, top + h);
        view.draw(c);
        return bmp;
    }
}
