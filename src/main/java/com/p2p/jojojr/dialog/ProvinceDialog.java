/*
 * Shows a bottom sheet with two linked wheels that pick a province and then one of its cities,
 * from a list parsed from the city.json asset. initViews loads the list, fills the name arrays and
 * binds them to the wheels. Turning the province wheel rebuilds the city wheel from that
 * province's sub-list. The name arrays are static, so every instance writes to the same two
 * arrays. Commit reports both names and indices, then closes the dialog.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.alibaba.fastjson.JSON;
import com.sysaro.base.dialog.BaseBottomDialog;
import com.sysaro.base.dialog.wheel.ArrayWheelAdapter;
import com.sysaro.base.dialog.wheel.OnWheelChangedListener;
import com.sysaro.base.dialog.wheel.WheelView;
import com.sysaro.base.utils.JsonHandleUtil;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.ProvinceCityBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class ProvinceDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Rebuilt on each fill, so these hold whatever the last fill wrote; each wheel adapter is
     * built from the array current at that moment.
     */
    public static String[] cityNames = null;
    public static String[] provinceNames = null;
    private View commitButton;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    private List<ProvinceCityBean> provinces;

    private int selectedIndex = 0;
    private OnAreaSelectListener listener;

    public ProvinceDialog(Context context) {
        super(context, "bottom");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_province;
    }


    @Override
    public void initViews() {
        // Loading and both fills must come before the adapters are built, because the adapters
        // read provinceNames and cityNames; the fills dereference provinces, so the asset must
        // parse to a list.
        provinces = loadProvinces();
        fillProvinces();
        fillCities();
        commitButton = rootView.findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
        provinceWheel = rootView.findViewById(R.id.yearwheel);
        cityWheel = rootView.findViewById(R.id.monthwheel);
        provinceWheel.setAdapter(new ArrayWheelAdapter(provinceNames));
        provinceWheel.setCurrentItem(0);
        cityWheel.setCurrentItem(0);
        provinceWheel.setCyclic(false);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Each province change gives the city wheel a fresh adapter and resets it to the first
        // entry, so a city index from the old province never carries over; turning to index 3
        // lists provinces.get(3).getSub().
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
                fillCities();
                cityWheel.setAdapter(new ArrayWheelAdapter(cityNames));
                cityWheel.setCurrentItem(0);
            }
        });
        cityWheel.setAdapter(new ArrayWheelAdapter(cityNames));
        cityWheel.setCurrentItem(0);
        cityWheel.setCyclic(false);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    private void fillProvinces() {
        int size = provinces.size();
        provinceNames = new String[size];
        for (int i = 0; i < size; i++) {
            provinceNames[i] = provinces.get(i).getName();
        }
    }
    /**
     * Reads selectedIndex, so the chosen province index must be stored first; an empty sub-list
     * yields an empty array.
     */
    private void fillCities() {
        List<ProvinceCityBean.SubBeanX> subs = provinces.get(selectedIndex).getSub();
        int size = subs.size();
        cityNames = new String[size];
        for (int i = 0; i < size; i++) {
            cityNames[i] = subs.get(i).getName();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener !=  null) {
            // Values and indices come from the wheels' positions at click time; the dialog closes
            // whether or not a listener is set.
            listener.onSelected(provinceWheel.getCurrentItemValue(), provinceWheel.getCurrentItem(), cityWheel.getCurrentItemValue(), cityWheel.getCurrentItem());
        }
        dismiss();
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAreaSelectListener {
        void onSelected(String selectedProvince, int provinceIndex,String selectedCity,int cityIndex);
    }

    /**
     * Reads assets/city.json whole and decodes it as UTF-8 once. Returns null
     * when the text is not a JSON array or any exception occurs.
     */
    private List<ProvinceCityBean> loadProvinces() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream jsonStream = getContext().getAssets().open("city.json");
            byte[] brs = new byte[1024];
            int readLength = 0;
            // Copies in 1024-byte chunks and writes only readLength bytes each time; a 2500-byte
            // file takes reads of 1024, 1024 and 452 before read returns -1.
            while (true) {
                readLength = jsonStream.read(brs);
                if (readLength == -1) break;
                bytes.write(brs, 0, readLength);
            }
            jsonStream.close();
            String buffer = bytes.toString("UTF-8");
            if (JsonHandleUtil.isJsonArray(buffer.toString())) {
                LogUtil.info("isJsonArray");
                return JSON.parseArray(buffer.toString(), ProvinceCityBean.class);
            }
            return null;

        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
