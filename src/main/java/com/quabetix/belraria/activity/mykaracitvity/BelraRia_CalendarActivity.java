/*
 * Offers today and the next six days as radio buttons, and a time on a DatePicker wheel. On OK it
 * takes the hour and minute from the picker and the date from the checked button's id, then
 * returns the combined time to the caller.
 */
package com.quabetix.belraria.activity.mykaracitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.belraria.R;
import com.quabetix.belraria.component.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the arrival time: one of the next 7 days and an hour/minute on the wheels. OK returns
 * RESULT_OK with the time in epoch ms as long "selectedcalendar".
 */
public class BelraRia_CalendarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number of selectable days, starting with today.
	 */
	private static final int DAYS = 7;
	private RadioGroup dayGroup;
	private DatePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_calendar);
		((TextView) findViewById(R.id.belraria_top_text)).setText("选择到店时间");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		findViewById(R.id.calendar_ok).setOnClickListener(this);
		dayGroup = (RadioGroup) findViewById(R.id.calendar_days);
		// Locale.CHINA gives Chinese weekday names, which match the "今天" label used for the first
		// button.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
		SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.CHINA);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			RadioButton button = new RadioButton(this);
			// Ids 1..7 stand for today plus 0..6 days.
			button.setId(i + 1);
			button.setText((i == 0 ? "今天" : weekFormat.format(day.getTime())) + "\n"
					+ dateFormat.format(day.getTime()));
			button.setPadding(4, 0, 16, 0);
			dayGroup.addView(button);
			// The calendar advances after each button, so button i shows today plus i days.
			day.add(Calendar.DATE, 1);
		}
		// Today is checked from the start, so a day is selected before the user touches the group.
		dayGroup.check(1);
		timePicker = (DatePicker) findViewById(R.id.calendar_time);
		// The wheels start at the current time.
		timePicker.setDate(Calendar.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.calendar_ok:
			// Only the hour and minute of this calendar are kept; its date is overwritten just
			// below.
			Calendar selected = timePicker.getSetCalendar();
			Calendar day = Calendar.getInstance();
			// For example, checked id 3 moves today forward 2 days. Calendar.add rolls over months
			// and years, so 30 December plus 2 gives 1 January of the next year.
			day.add(Calendar.DATE, dayGroup.getCheckedRadioButtonId() - 1);
			// Setting only year, month and day leaves the picker's hour and minute in place.
			selected.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
			// Seconds and milliseconds are zeroed, so the result falls on a whole minute.
			selected.set(Calendar.SECOND, 0);
			selected.set(Calendar.MILLISECOND, 0);
			Intent intent = new Intent();
			intent.putExtra("selectedcalendar", selected.getTimeInMillis());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
