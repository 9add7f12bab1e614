/*
 * A bottom dialog with year, month and day wheels, preset to today. On commit it takes each
 * wheel's label, removes the trailing unit character, pads month and day to two digits and passes
 * a year-MM-dd string to an optional listener, then dismisses. The label arrays are static and
 * initViews rebuilds them through initDateData, so all instances share the most recent arrays. The
 * day wheel always lists 31 entries, whatever month is chosen.
 */
package com.p2p.jojojr.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.sysaro.base.dialog.BaseBottomDialog;
import com.sysaro.base.dialog.wheel.WheelView;
import com.sysaro.base.dialog.wheel.ArrayWheelAdapter;
import com.p2p.jojojr.R;

import java.util.Calendar;

public class DatePickDialog extends BaseBottomDialog implements View.OnClickListener {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private View commitView;
    /**
     * Static and shared by all instances. Every initDateData call replaces the arrays, and the
     * adapters below read them.
     */
    public static String[] years = null;
    public static String[] months = null;
    public static String[] days = null;

    public interface OnDateTimePickedListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);

        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    public DatePickDialog(Context context) {
        super(context, "bottom");
    }

    private  OnSelectDateListener listener;

    public void setOnSelectDateListener(OnSelectDateListener listener)
    {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.date_pick_dialog_layout;
    }

    @Override
    public void initViews() {

        // Must run before the adapters are built, because they read the years, months and days
        // arrays.
        initDateData();
        commitView = rootView.findViewById(R.id.commit_btn);
        commitView.setOnClickListener(this);


        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. setCurrentItem(month-1) then
        // maps the month back to a zero-based wheel index.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        yearWheel =  rootView.findViewById(R.id.yearwheel);
        monthWheel =  rootView.findViewById(R.id.monthwheel);
        dayWheel =  rootView.findViewById(R.id.daywheel);

        yearWheel.setAdapter(new ArrayWheelAdapter(years));
        // The wheel index is the year minus 1900, because years[0] is 1900. A current year outside
        // 1900 to 2100 gives an index beyond the 201 entries.
        yearWheel.setCurrentItem(year-1900);
        yearWheel.setCyclic(false);//是否可循环滑动
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

        monthWheel.setAdapter(new ArrayWheelAdapter(months));
        monthWheel.setCurrentItem(month-1);
        // Month and day wrap around, so scrolling past the last entry comes back to the first. The
        // year wheel does not wrap.
        monthWheel.setCyclic(true);//是否可循环滑动
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

        dayWheel.setAdapter(new ArrayWheelAdapter(days));
        dayWheel.setCurrentItem(day-1);
        dayWheel.setCyclic(true);//是否可循环滑动
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

    }

    public void initDateData()
    {
        // Builds 201 labels, 1900 through 2100, each followed by the year character.
        years = new String[201];
        for (int i = 0; i < 201; i++) {
            years[i] = String.valueOf(1900+i)+"年";

        }

        months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i+1) + "月";
            if (months[i].length()<2) {
                months[i]="0"+months[i];
            }
        }

        // Builds 31 day labels, 1日 to 31日, with no regard to month length.
        days = new String[31];
        for (int i = 0; i < days.length; i++) {
            days[i]= String.valueOf(i+1) +"日";
            if (days[i].length()<2) {
                days[i]="0"+days[i];
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Removes the last character (the unit) from the label, so "3月" becomes "3", which is then
        // padded to "03". parseInt throws if what remains is not numeric.
        String mon = monthWheel.getCurrentItemValue().substring(0,monthWheel.getCurrentItemValue().length()-1);

        if (Integer.parseInt(mon)<10) {
            mon = "0"+mon;
        }

        String day = dayWheel.getCurrentItemValue().substring(0,dayWheel.getCurrentItemValue().length()-1);

        if (Integer.parseInt(day)<10) {
            day = "0"+day;
        }

        StringBuffer sb=new StringBuffer();
        // The year label loses its unit character in the same way. Month 3 and day 7 give
        // yearValue-03-07. The day is not checked against the length of the month.
        sb.append(yearWheel.getCurrentItemValue().substring(0, yearWheel.getCurrentItemValue().length()-1)).append("-").append(mon).append("-").append(day);
        if (listener!=null)
        {
            listener.OnSelectDateCallback(sb.toString());
        }
        dismiss();
    }

    /**
     * Called with the formatted date string when the commit button is pressed.
     */
    public interface OnSelectDateListener
    {
        void OnSelectDateCallback(String date);
    }
}
