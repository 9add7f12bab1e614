/*
 * Shows the user's point history on the shared list base, with a header holding the available
 * points, the member level and a link to a rules dialog. The base fetches
 * UserManage/GetUserPointsList with the params here and passes each page to onDataLoaded. That
 * method first starts a separate request for level and points, which fills the header views cached
 * in onPageReady. The rules link builds and shows a centred dialog each time it is tapped.
 */
package com.p2p.jojojr.activitys.amount;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GetUserLevelPointBean;
import com.p2p.jojojr.bean.v13.PointRecordBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心--积分
 */
public class PointActivity extends BaseListActivity<PointRecordBean> {
    /**
     * Header views cached in onPageReady and written by loadUserLevel's callbacks. The level text
     * and the VIP image are always hidden together when no level is known.
     */
    private TextView goldMemberView;
    private TextView availableIntegralView;
    private ImageView goldVipView;
    /**
     * Replaced by a new dialog and view on each showPointRule call. The close listener dismisses
     * whichever dialog the field holds when it is tapped.
     */
    private Dialog ruleDialog;
    private View ruleView;


    @Override
    protected MultiItemTypeAdapter<PointRecordBean> createAdapter() {
        // Each branch sets visibility, colours, score and icon, so a reused row never keeps the
        // other category's look.
        return new CommonAdapter<PointRecordBean>(activityContext, R.layout.activity_point_list, null) {
            @Override
            protected void convert(ViewHolder holder, PointRecordBean data, int position) {
                // Category 1 marks an increase: a score of "20" is shown with the plus view
                // visible, in point_color, with the point_y icon. Any other category hides the
                // plus view and uses colorSecondPrimary with the coin_bl icon.
                if (data.getPointCategoryID() == 1) {
                    //积分增加
                    holder.setVisible(R.id.plus, true);
                    holder.setTextColor(R.id.plus, getResources().getColor(R.color.point_color));
                    holder.setText(R.id.point, data.getPointScore());
                    holder.setTextColor(R.id.point, getResources().getColor(R.color.point_color));
                    holder.setTextColor(R.id.branch, getResources().getColor(R.color.point_color));
                    holder.setImageDrawable(R.id.imageView, getResources().getDrawable(R.drawable.point_y));
                } else {
                    //积分减

                    holder.setVisible(R.id.plus, false);
                    holder.setTextColor(R.id.plus, getResources().getColor(R.color.colorSecondPrimary));
                    holder.setText(R.id.point, data.getPointScore());
                    holder.setTextColor(R.id.point, getResources().getColor(R.color.colorSecondPrimary));
                    holder.setTextColor(R.id.branch, getResources().getColor(R.color.colorSecondPrimary));
                    holder.setImageDrawable(R.id.imageView, getResources().getDrawable(R.drawable.coin_bl));
                }
                holder.setText(R.id.time_y, DateUtils.formatDate(data.getPointTime()));
                holder.setText(R.id.content, data.getRemark());
            }
        };
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Adds the header to the list and caches its views here, before any level request can
        // write to them.
        View headerView = View.inflate(activityContext, R.layout.activity_point_header, null);
        addHeaderView(headerView);
        TextView rule = headerView.findViewById(R.id.point_rule);
        goldMemberView = headerView.findViewById(R.id.gold_member);
        availableIntegralView = headerView.findViewById(R.id.available_integral);
        goldVipView = headerView.findViewById(R.id.gold_vip);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPointRule();
            }
        });
    }

    private void loadUserLevel() {
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<>();
        // The login token from the app goes into the map under the key Authorization.
        params.put("Authorization", getJojoApp().getToken());

        client.get("UserManage/GetUserLevelPoints", null, params, new ResponseCallback<Bean<GetUserLevelPointBean>>(activityContext, new TypeReference<Bean<GetUserLevelPointBean>>() {
        }.getType(), false) {
            @Override
            public void onSuccess(Bean<GetUserLevelPointBean> response) {
                String availablePoints = response.getData().getAvailablePoints();
                String userLevelName = response.getData().getUserLevelName();
                // The points string gets the 分 suffix, so "120" becomes "120分".
                availableIntegralView.setText(availablePoints + "分");
                // Without a level name, the level text and the VIP image are both hidden; a failed
                // request hides them the same way.
                if (!TextUtils.isEmpty(userLevelName)) {
                    goldMemberView.setText(userLevelName);
                } else {
                    goldMemberView.setVisibility(View.GONE);
                    goldVipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Bean<GetUserLevelPointBean> response) {
                goldMemberView.setVisibility(View.GONE);
                goldVipView.setVisibility(View.GONE);
            }
        });
    }

    public void showPointRule() {
        ruleView = LayoutInflater.from(this).inflate(
                R.layout.point_rule, null);
        ruleDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        // The dialog fills the screen width and is centred both ways; the attributes are written
        // back to the window so they take effect.
        WindowManager.LayoutParams params = ruleDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        ruleDialog.getWindow().setAttributes(params);
        // Touches outside the dialog do not close it, which leaves the close image as the
        // on-screen way to dismiss it.
        ruleDialog.setCanceledOnTouchOutside(false);

        ImageView close = ruleView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
            }
        });

        ruleDialog.show();
        // The content view is set after show because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        ruleDialog.getWindow().setContentView(ruleView);
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // Asks for page 1 with 8 rows. pointType and the two time keys are sent as empty strings.
        params.put("pNo", "1");
        params.put("pRow", "8");
        params.put("pointType", "");
        params.put("beginTimeStamp", "");
        params.put("endTimeStamp", "");
        return params;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return "UserManage/GetUserPointsList";
    }

    @Override
    protected Type getBeanType() {
        return new TypeReference<ListBean<PointRecordBean>>() {
        }.getType();
    }

    @Override
    public String getTitleText() {
        return "我的积分";
    }

    @Override
    protected void onDataLoaded(List list) {
        // The header figures are requested again for every page that arrives, before the base
        // handles the list.
        loadUserLevel();
        super.onDataLoaded(list);
        // Runs last, so whatever status page the base chose is replaced by the content, and the
        // header stays visible even when there are no records.
        statusManager.showContent();
    }
}
