/*
 * Bottom dialog that lets the user pick one bid type, one bid status and one term from three
 * grids, then reports the ids of those picks to a FilterListener. The two-argument constructor
 * builds three TypeInfo lists from the mode string and then gives each grid a ChoiceGridAdapter
 * and a click listener. For mode "2" or "3" it also sends a server request whose reply adds more
 * type entries later. A tap stores the display name of the tapped item and moves that grid's
 * highlight. Confirm looks each stored name up in its list to get the id, while restart returns
 * every grid to "全部" and reports "0" three times.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.dialog.BaseBottomDialog;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.TypeInfo;
import com.p2p.jojojr.bean.v13.TypeInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选的Dialog
 */
public class filtrateDialog extends BaseBottomDialog {

    /**
     * These view fields are filled by filtrateDialog_ViewBinding. setupGrids and the request
     * callback use them, so they must be bound before initData runs.
     */
    @BindView(R.id.filtrate_bid_style)
    GridView bid_style;
    @BindView(R.id.filtrate_bid_time)
    GridView bid_time;
    @BindView(R.id.filtrate_bid_type)
    GridView bid_type;
    @BindView(R.id.filtrate_btn_restart)
    Button btn_restart;
    @BindView(R.id.filtrate_btn_confire)
    Button btn_confire;
    @BindView(R.id.filtrate_time_ll)
    LinearLayout time_ll;
    /**
     * Each list begins with the "0"/"全部" entry, so position 0 of every grid means no filter. The
     * adapters hold these same list objects, not copies.
     */
    private List<TypeInfo> styleItems;
    private List<TypeInfo> timeItems;
    private List<TypeInfo> typeItems;

    private ChoiceGridAdapter typeAdapter;
    private ChoiceGridAdapter timeAdapter;
    private ChoiceGridAdapter styleAdapter;
    private List<TextView> styleViews;
    private List<TextView> typeViews;
    private List<TextView> timeViews;
    private ArrayList<TextView> tvList;
    /**
     * The current picks are kept as display names, not ids, and confirm turns them back into ids.
     * If two entries in one list share a name, the later entry's id is the one returned.
     */
    private String selectedType = "全部";
    private String selectedStyle = "全部";
    private String selectedTime = "全部";
    /**
     * mode chooses the type entries. "0" and "1" use fixed lists, "2" and "3" load entries from
     * the server, and any other value leaves only "全部". logTag only feeds a log line.
     */
    private String mode, logTag = "";
    /**
     * Holds the position of the latest tap in whichever grid was tapped last, so it is not tied to
     * any one grid.
     */
    int selectedIndex = 0;
    /**
     * These ids are sent on confirm and start as null. When no entry matches the stored name, an
     * id keeps its previous value.
     */
    String typeId = null;
    String styleId = null;
    String timeId = null;
    /**
     * When no listener is set, confirm and restart still close the dialog but report nothing.
     */
    private FilterListener listener = null;
    private LayoutInflater inflater;
    private List<TypeInfos> typeInfos;
    private Context context;

    /**
     * This constructor leaves mode, context and inflater null and never calls initData, so the
     * grids are not filled.
     */
    public filtrateDialog(Context context) {
        super(context, "right");
    }

    /**
     * context and inflater are set before initData, whose server request and adapters use them;
     * mode must be non-null or initData throws.
     */
    public filtrateDialog(Context context, String mode) {
        super(context, "right");
        this.mode = mode;

        this.context = context;
        inflater = LayoutInflater.from(context);
        initData();
    }

    /**
     * Builds the type list, then the status list, then the term list, and only then calls
     * setupGrids, so every adapter gets a finished list except the type list in modes "2" and "3",
     * which the server reply extends later.
     */
    private void initData() {
        LogUtil.info("frist>>>" + logTag);
        styleViews = new ArrayList<>();
        typeViews = new ArrayList<>();
        timeViews = new ArrayList<>();
        //标种类数据
        typeItems = new ArrayList<>();
        typeItems.add(new TypeInfo("0", "全部"));
        // The same name can carry different ids in different modes: "新手" is "1" in mode "0" but
        // "4" in mode "1", where "1" means "体验".
        if (mode.equals("0")) {
            typeItems.add(new TypeInfo("1", "新手"));
            typeItems.add(new TypeInfo("2", "散标"));
            typeItems.add(new TypeInfo("3", "智能"));
        } else if (mode.equals("1")) {
            typeItems.add(new TypeInfo("4", "新手"));
            typeItems.add(new TypeInfo("1", "体验"));
        } else if (mode.equals("2") || mode.equals("3")) {
            // The request is asynchronous, so setupGrids below first shows only "全部" in the type
            // grid. The callback later appends the server entries to this same list.
            loadBidTypes();
        }

        //标状态数据
        styleItems = new ArrayList<>();
        styleItems.add(new TypeInfo("0", "全部"));
        styleItems.add(new TypeInfo("2", "即将开标"));
        styleItems.add(new TypeInfo("3", "投标中"));
        styleItems.add(new TypeInfo("90", "即将满标"));
        styleItems.add(new TypeInfo("7", "已满标"));
        styleItems.add(new TypeInfo("10", "回款中"));
        styleItems.add(new TypeInfo("12", "已完结"));

        //标期限数据
        timeItems = new ArrayList<>();
        timeItems.add(new TypeInfo("0", "全部"));
        timeItems.add(new TypeInfo("1", "1月以下"));
        timeItems.add(new TypeInfo("3", "1-3月"));
        timeItems.add(new TypeInfo("6", "4-6月"));
        timeItems.add(new TypeInfo("12", "7-12月"));
        timeItems.add(new TypeInfo("13", "12月以上"));
        //初始化gridView
        setupGrids();
    }

    /**
     * Maps mode "2" to businessType "3" and mode "3" to "6". initData calls it only for those two
     * modes, so the empty default is not sent from there.
     */
    private void loadBidTypes() {
        //定义请求时的参数map
        ApiClient apiClient = ApiClientProvider.getClient(this);
        HashMap<String, String> requestParamsMap = new HashMap<>();
        String str = "";
        if (mode.equals("2")) {
            str = "3";
        } else if (mode.equals("3")) {
            str = "6";
        }
        requestParamsMap.put("businessType", str);
        // The anonymous TypeReference subclass keeps the generic type ListBean<TypeInfos>, which
        // fastjson needs in order to parse the reply.
        apiClient.get("bid/AvailableBidType", requestParamsMap, new ResponseCallback<ListBean<TypeInfos>>
                (context, new TypeReference<ListBean<TypeInfos>>() {
                }.getType(), false, true) {
            @Override
            public void onSuccess(ListBean<TypeInfos> response) {
                LogUtil.info("数据类型：：" + response.toString());
                // An empty list leaves only "全部" in the type grid. Otherwise the entries are
                // appended and a new adapter replaces the one from setupGrids, which sets the
                // highlight back to index 0. The click listener reads the typeAdapter field, so
                // from then on it drives the new adapter.
                if (response.getData().getList().size()>0) {
                    typeInfos = response.getData().getList();
                    for(int i=0;i<typeInfos.size();i++){
                        typeItems.add(new TypeInfo(typeInfos.get(i).getID(),typeInfos.get(i).getTypeName()));
                    }
                    typeAdapter = new ChoiceGridAdapter(typeItems, bid_type);
                    bid_type.setAdapter(typeAdapter);

                }
            }

            @Override
            public void onFailure(ListBean<TypeInfos> response) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.filtrate_dialog;
    }

    @Override
    public void initViews() {
        tvList = new ArrayList<>();
    }

    private void setupGrids() {
        // Mode "1" hides the term row. selectedTime then stays "全部", so confirm sends "0" for the
        // term.
        if (mode.equals("1")){
            time_ll.setVisibility(View.GONE);
        }
        styleAdapter = new ChoiceGridAdapter(styleItems, bid_style);
        bid_style.setAdapter(styleAdapter);
        bid_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the root of the item layout being the TextView itself.
                TextView v = ((TextView) view);
                selectedStyle = v.getText().toString();
                styleAdapter.changeState(position);
                selectedIndex = position;
                return;
            }
        });

        typeAdapter = new ChoiceGridAdapter(typeItems, bid_type);
        bid_type.setAdapter(typeAdapter);
        bid_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView v = ((TextView) view);
                selectedType = v.getText().toString();
                typeAdapter.changeState(position);
                selectedIndex = position;
                return;
            }
        });

        timeAdapter = new ChoiceGridAdapter(timeItems, bid_time);
        bid_time.setAdapter(timeAdapter);
        bid_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView v = ((TextView) view);
                selectedTime = v.getText().toString();
                timeAdapter.changeState(position);
                selectedIndex = position;
                return;
            }
        });
    }

    /**
     * Moves the grid's highlight back to its first item, "全部".
     */
    private void resetSelection(GridView grid) {
        ((ChoiceGridAdapter) grid.getAdapter()).changeState(0);
    }


    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.filtrate_btn_restart, R.id.filtrate_btn_confire})
    void onClick(View view) {
        switch (view.getId()) {
            // Restart clears highlights and names but not the id fields; confirm computes them
            // again on its next run. The "0"s it reports match the id of each list's "全部" entry.
            // This branch calls dismiss, while confirm calls hide.
            case R.id.filtrate_btn_restart:
                resetSelection(bid_style);
                resetSelection(bid_time);
                resetSelection(bid_type);
                selectedTime = "全部";
                selectedStyle = "全部";
                selectedType = "全部";
                if (listener != null) {
                    listener.onFilterSelected("0", "0", "0");
                }
                dismiss();
                break;
            // Example: with selectedTime "4-6月", the loop matches timeItems index 3, so timeId
            // becomes "6". Each loop runs to the end of its list, so with a repeated name the last
            // match wins.
            case R.id.filtrate_btn_confire:
                //确定的操作，获取id对应传到前一页面
                if (listener != null) {
                    for (int i = 0; i < timeItems.size(); i++) {
                        if (selectedTime.equals(timeItems.get(i).getTypeName())) {
                            timeId = timeItems.get(i).getTypeId();
                        }
                    }
                    for (int i = 0; i < styleItems.size(); i++) {
                        if (selectedStyle.equals(styleItems.get(i).getTypeName())) {
                            styleId = styleItems.get(i).getTypeId();
                        }
                    }
                    for (int i = 0; i < typeItems.size(); i++) {
                        if (selectedType.equals(typeItems.get(i).getTypeName())) {
                            typeId = typeItems.get(i).getTypeId();
                        }
                    }
                    LogUtil.info("types>>>>" + selectedType + "styles>>>>" + selectedStyle + "times>>>>" + selectedTime);
                    LogUtil.info("type>>>>" + typeId + "style>>>>" + styleId + "time>>>>" + timeId);
                    listener.onFilterSelected(typeId, styleId, timeId);
                }
                hide();
                break;
        }
    }

    /**
     * Flips the view's selected state between true and false.
     */
    private void toggleSelected(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    public void setCallback(FilterListener filterListener) {
        this.listener = filterListener;
    }

    /**
     * Gets the three ids as strings in the order type, status, term; "0" stands for "全部".
     */
    public interface FilterListener {
        void onFilterSelected(String type, String style, String time);
    }

    /**
     * Single-choice adapter. It keeps one highlighted position, starting at 0, and restyles its
     * items when that position changes.
     */
    class ChoiceGridAdapter extends BaseAdapter {
        private final List<TypeInfo> info;
        private int selectedPosition = 0;
        private final GridView parent;

        public ChoiceGridAdapter(List<TypeInfo> info, GridView parent) {

            this.info = info;
            this.parent = parent;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid rather than throwing.
            return info != null ? info.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // This returns the position, not the TypeInfo. Code that needs the entry reads the
            // list directly.
            return position;
        }

        /**
         * Unlike changeState, this does not call notifyDataSetChanged, so the grid is not redrawn
         * until something else refreshes it.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflating with a null root means the layout params of the item's XML root are
                // not applied.
                convertView = inflater.inflate(R.layout.item_filtrate_tv,
                        null);
                holder = new ViewHolder();
                holder.tv = convertView
                        .findViewById(R.id.item_filtrate_tvs);
                if (position == selectedPosition) {
                    holder.tv.setBackgroundResource(R.drawable.filtrate_bg_select);
                    holder.tv.setTextColor(context.getResources().getColor(R.color.white));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This runs for new and recycled views alike. The else branch matters because a
            // recycled view may still show the highlight it had at another position.
            if (selectedPosition == position) {
                holder.tv.setBackgroundResource(R.drawable.filtrate_bg_select);
                holder.tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv.setBackgroundResource(R.drawable.filtrate_bg_def);
                holder.tv.setTextColor(context.getResources().getColor(R.color.cash_recode_text));
            }
            holder.tv.setText(info.get(position).getTypeName());
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

        /**
         * Each grid keeps its own highlighted position and redraws only itself.
         */
        public void changeState(int index) {
            selectedPosition = index;
            notifyDataSetChanged();
        }
    }
}
