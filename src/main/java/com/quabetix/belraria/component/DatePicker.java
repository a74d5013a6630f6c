/*
 * Shows hour and minute wheels, 0 to 23 and zero-padded 0 to 59, inside a LinearLayout. Year,
 * month and day come from the Calendar passed to setDate. getSetCalendar combines them with the
 * wheels' current items. Builder gathers a title, icon, button texts and listeners, plus a
 * calendar, into DatePickParams, then creates the picker in code. When the picker is inflated from
 * XML instead, the layout must contain views with the hour and mins ids, and no calendar is
 * applied.
 */
package com.quabetix.belraria.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quabetix.BeeFramework.view.wheelview.NumericWheelAdapter;
import com.quabetix.BeeFramework.view.wheelview.WheelView;
import com.quabetix.belraria.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends LinearLayout {
    private final Context mContext;

    public DatePicker(Context context) {
        super(context);
        this.mContext = context;
    }

    public DatePicker(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }
    

    @Override
    protected void onFinishInflate() {
        // findView must come first, because adjustView and setDate both use the wheels.
        // setDate(null) does nothing when no calendar was set.
        findView();
        adjustView();
        setListener();
        setDate(this.calendar);
        super.onFinishInflate();
    }

    private void adjustView() {
        // getDimension returns pixels as a float, which is truncated here. The size is set on each
        // wheel separately.
        int textsize = (int) getResources().getDimension(R.dimen.textsize20sp);
        this.wv_hours.TEXT_SIZE = textsize;
        this.wv_mins.TEXT_SIZE = textsize;
    }
    /**
     * Converts dp to pixels: 10 at density 2.0 gives (int)(20.5) = 20.
     */
    public static int dipToPixels(Resources res, int dips){
        float scale = res.getDisplayMetrics().density;   
        return (int) (dips * scale + 0.5f);     
    }

    private void setListener() {
    }

    private void findView() {
        wv_hours = (WheelView) findViewById(R.id.hour);

        // The range starts at 0, so each item index equals the hour it shows, which setDate and
        // getSetCalendar rely on.
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));

        wv_mins = (WheelView) findViewById(R.id.mins);

        // The "%02d" pattern shows minute 5 as "05". The index still equals the minute.
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
    }

    private Button btn_cancel;
    private Button btn_sure;
    private WheelView wv_hours;
    private WheelView wv_mins;

    private void setPositiveButton(CharSequence mPositiveButtonText,
            OnClickListener onClickListener) {
        // This only stores the text and listener, and it is reached from DatePickParams.apply.
        this.positiveText = mPositiveButtonText;
        this.positiveClickListener = onClickListener;
    }

    private void setNegativeButton(CharSequence mNegativeButtonText,
            OnClickListener onClickListener) {
        this.negativeText = mNegativeButtonText;
        this.negativeClickListener = onClickListener;
    }

    private CharSequence positiveText;
    private OnClickListener positiveClickListener;
    private CharSequence negativeText;
    private OnClickListener negativeClickListener;
    private static int START_YEAR = 1990, END_YEAR = 2100;
 

    String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
    String[] months_little = { "4", "6", "9", "11" };
    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);


    private Calendar calendar;

    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    private int year;
    private int month;
    private int day;

    /**
     * Calendar.MONTH is 0-based and is stored unchanged, so it round-trips through Calendar.set.
     * For example, 14:07 sets the wheels to items 14 and 7. A null date leaves both the wheels and
     * the stored fields untouched.
     */
    public DatePicker setDate(Calendar date) {
        if (date != null) {
            year = date.get(Calendar.YEAR);
            month = date.get(Calendar.MONTH);
            day = date.get(Calendar.DATE);
            int hour = date.get(Calendar.HOUR_OF_DAY);
            int min = date.get(Calendar.MINUTE);
            this.wv_hours.setCurrentItem(hour);
            this.wv_mins.setCurrentItem(min);
        }
        return this;
    }

    public Calendar getSetCalendar() {
        // Calendar.set leaves seconds and milliseconds from the current time. If no date was ever
        // set, year, month and day are still 0, which the lenient Calendar normalises.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, wv_hours.getCurrentItem(),
                wv_mins.getCurrentItem());
        return calendar;
    }

    public static class Builder {

        /**
         * Values are held here until create copies them into a new picker.
         */
        private final DatePickParams P;

        public Builder(Context context) {
            P = new DatePickParams(context);
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * The picker is created in code, not inflated, so the wheels a layout would hold are added
         * here and onFinishInflate is run by hand, after the calendar is applied.
         */
        public DatePicker create() {
            DatePicker dialog = new DatePicker(P.mContext);
            P.apply(dialog);
            // These ids must match the lookups in findView. Without the wheels, findViewById
            // returns null and the setup throws.
            for (int id : new int[] { R.id.hour, R.id.mins }) {
                WheelView wheel = new WheelView(P.mContext, null);
                wheel.setId(id);
                dialog.addView(wheel);
            }
            dialog.onFinishInflate();
            return dialog;
        }

    }

    public static class DatePickParams {

        public Calendar calendar;
        public final Context mContext;
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mPositiveButtonText;
        public OnClickListener mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        private OnClickListener mNegativeButtonListener;

        public DatePickParams(Context context) {
            mContext = context;
            // A Builder-made picker therefore starts at the current time.
            calendar = Calendar.getInstance();
        }

        public DatePickParams(Context context, Calendar calendar) {
            mContext = context;
            // A null calendar here leaves the picker's calendar unset, so setDate does nothing.
            this.calendar = calendar;
        }

        /**
         * Each button's text and listener are copied only when that text is non-null, and the
         * calendar only when non-null. This must run before onFinishInflate so that setDate sees
         * the calendar.
         */
        public void apply(DatePicker dialog) {
            if (mPositiveButtonText != null) dialog.setPositiveButton(mPositiveButtonText, mPositiveButtonListener);
            if (mNegativeButtonText != null) dialog.setNegativeButton(mNegativeButtonText, mNegativeButtonListener);
            if (calendar != null) dialog.setCalendar(calendar);
        }

    }

}
