/*
 * Full-screen picker that lets the user choose a date range within the last year and returns it to
 * the caller as an activity result. onCreate sets up the window and then calls init, which binds
 * the header views, wires the back and apply controls and configures the calendar. The date
 * listener runs a two-tap cycle: startCalendar holds the first tap until a later date completes
 * the range. startDate and endDate hold the text that apply returns. Apply returns nothing until
 * both strings are filled, and every way out plays the same slide-down exit animation.
 */
package com.brasalio.tatacliq.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CliqCashDateFilterActivity extends BaseActivity{
    private Calendar startCalendar;
    private String startDate;
    private TextView startDayText;
    private TextView startWeekdayText;
    private TextView startMonthYearText;
    private TextView endDayText;
    private TextView endWeekdayText;
    private TextView endMonthYearText;
    private String endDate;

    /**
     * Called from onCreate only after super.onCreate, because every findViewById here needs the
     * inflated layout.
     */
    private void init(){
        CalendarPickerView calendar = (CalendarPickerView)this.findViewById(R.id.datePickerCalendarView);
        Button applyButton = (Button)this.findViewById(R.id.apply_date_picker);
        startDayText = (TextView) this.findViewById(R.id.date_start_day_textview);
        startWeekdayText = (TextView) this.findViewById(R.id.date_start_weekday_textview);
        startMonthYearText = (TextView) this.findViewById(R.id.date_start_month_year_textview);
        endDayText = (TextView) this.findViewById(R.id.date_end_day_textview);
        endWeekdayText = (TextView) this.findViewById(R.id.date_end_weekday_textview);
        endMonthYearText = (TextView) this.findViewById(R.id.date_end_month_year_textview);
        // Leaving through the back arrow calls no setResult, so the caller receives the default
        // cancelled result.
        findViewById(R.id.backParent).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
                overridePendingTransition(0,R.anim.slide_down_dialog_exit);
            }
        });
        applyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both strings must be filled. startDate is null until the first tap, and endDate
                // is emptied whenever a new start is picked, so a lone start, or no tap at all,
                // gets the toast instead of a result.
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){
                    CliqCashDateFilterActivity.this.displayToastWithTrackError("Please select valid range",
                            Toast.LENGTH_LONG, "", false, false, "My Account - Cliq Cash");
                }else {
                    // The caller must read the two strings back under these exact extra keys.
                    // Their month-day-year text is built in the date listener.
                    Intent intent = new Intent();
                    intent.putExtra("CLIQ_CASH_TRANSACTION_START_DATE", startDate);
                    intent.putExtra("CLIQ_CASH_TRANSACTION_END_DATE", endDate);
                    CliqCashDateFilterActivity.this.setResult(RESULT_OK, intent);
                    CliqCashDateFilterActivity.this.finish();
                    CliqCashDateFilterActivity.this.overridePendingTransition(0,
                            R.anim.slide_down_dialog_exit);
                }
            }
        });
        // The calendar is bounded from one year before now to tomorrow's date, and both bounds are
        // passed to init.
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -1);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
        Date date = today.getTime();
        // The header starts out showing today as the start day, but startDate stays null, so this
        // display alone does not count as a selection when apply is pressed.
        startMonthYearText.setText(DateFormat.format("MMM", date) + " " + DateFormat.format("yyyy", date));
        startWeekdayText.setText("" + weekdayFormat.format(date));
        startDayText.setText("" + today.get(Calendar.DAY_OF_MONTH));
        Calendar endMinDate = Calendar.getInstance();
        endMinDate.add(Calendar.DAY_OF_MONTH,1);
        CalendarPickerView.FluentInitializer datesPicker = calendar.init(minDate.getTime(), endMinDate.getTime());
        datesPicker.inMode(CalendarPickerView.SelectionMode.RANGE);
        // Today is shown preselected in range mode, but startCalendar is still null, so the user's
        // first tap still becomes the start.
        datesPicker.withSelectedDate(today.getTime());
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTime(date);
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
                // A date after the chosen start completes the range; any other tap starts a new range.
                if (startCalendar == null) {
                    // The start branch also resets the end labels to dashes and empties endDate,
                    // so an older end can never be applied together with a new start.
                    startCalendar = calendarDate;
                    startDayText.setText("" + calendarDate.get(Calendar.DAY_OF_MONTH));
                    startMonthYearText.setText(DateFormat.format("MMM", date) + " " + DateFormat.format("yyyy", date));
                    startWeekdayText.setText("" + dateFormat.format(date));
                    // Calendar.MONTH counts from zero, so a start on the 5th of March in year Y is
                    // stored as "2-5-Y". endDate uses the same pattern.
                    startDate = calendarDate.get(Calendar.MONTH) + "-" + calendarDate.get(Calendar.DAY_OF_MONTH) + "-" + calendarDate.get(Calendar.YEAR);
                    endDayText.setText("-");
                    endMonthYearText.setText("--");
                    endWeekdayText.setText("--");
                    endDate = "";
                } else if (startCalendar != null && calendarDate.after(startCalendar)) {
                    endDayText.setText("" + calendarDate.get(Calendar.DAY_OF_MONTH));
                    endMonthYearText.setText(DateFormat.format("MMM", date) + " " + DateFormat.format("yyyy", date));
                    endWeekdayText.setText("" + dateFormat.format(date));
                    endDate = calendarDate.get(Calendar.MONTH) + "-" + calendarDate.get(Calendar.DAY_OF_MONTH) + "-" + calendarDate.get(Calendar.YEAR);
                    // Clearing startCalendar once an end is chosen makes the next tap begin a
                    // fresh range instead of moving the end.
                    startCalendar = null;
                } else {
                    startCalendar = calendarDate;
                    startDayText.setText("" + calendarDate.get(Calendar.DAY_OF_MONTH));
                    startMonthYearText.setText(DateFormat.format("MMM", date) + " " + DateFormat.format("yyyy", date));
                    startWeekdayText.setText("" + dateFormat.format(date));
                    startDate = calendarDate.get(Calendar.MONTH) + "-" + calendarDate.get(Calendar.DAY_OF_MONTH) + "-" + calendarDate.get(Calendar.YEAR);
                    endDayText.setText("-");
                    endMonthYearText.setText("--");
                    endWeekdayText.setText("--");
                    endDate = "";
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }
    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cliq_cash_date_filter;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void onBackPressed() {
        // Like the back arrow, this finishes without setResult and plays the same slide-down exit.
        finish();
        overridePendingTransition(0,R.anim.slide_down_dialog_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API level 26 is the orientation left unspecified; every other level locks the
        // picker to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View decorView = getWindow().getDecorView();
        // The layout-fullscreen flag lets the content extend under the status bar, and the action
        // bar is hidden when one exists.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        init();
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }
}
