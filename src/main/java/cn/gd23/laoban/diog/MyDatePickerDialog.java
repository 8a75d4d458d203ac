/*
 * Shows a full-width month picker at the bottom of the screen that the back key cannot cancel. It
 * is a DatePicker with its day column hidden and its maximum date set to now, and its ok button
 * hands the chosen month to a ResultHandler as a "yyyy-MM" string. The constructor builds the
 * dialog, shows it and then initialises the picker, so creating an instance is what displays it.
 * Each change on the picker stores the formatted month in dateTime. If the user confirms without
 * changing anything, the current month is used instead.
 */
package cn.gd23.laoban.diog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.gd23.laoban.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDatePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private Context context;
    private DatePicker datePicker;
    private TextView tv_ok;
    private TextView tv_cancle;
    private Dialog datePickerDialog;

    private ResultHandler handler;

    private String initDateTime;
    /**
     * Used by both onDateChanged and the ok fallback, so both give the same four-digit year, dash,
     * two-digit month text.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
    /**
     * Stays null until onDateChanged first runs.
     */
    private   String dateTime;// 选中的日期值

    private Long startTime;

    public MyDatePickerDialog(Context context, ResultHandler resultHandler, String initDateTime,
                              Long startTime) {
        this.context = context;
        this.handler = resultHandler;
        this.initDateTime = initDateTime;
        this.startTime = startTime;
        initDialog();// 初始化
    }


    private void initDialog() {

        // Window style, gravity and width are set only once; initView below runs on every
        // initDialog call.
        if (null == datePickerDialog) {
            datePickerDialog = new Dialog(context, R.style.mytime_dialog);
            datePickerDialog.setCancelable(false);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.data_dialog);
            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);

            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics); // 获取屏幕宽、高用

            WindowManager.LayoutParams layoutParams = window.getAttributes();  // 获取对话框当前的参数值
            layoutParams.width = displayMetrics.widthPixels; // 宽度设置为屏幕
            window.setAttributes(layoutParams);
        }

        initView();

    }

    private void initView() {
        datePicker = datePickerDialog.findViewById(R.id.datepicker);

        // No month after the current one can be chosen.
        datePicker.setMaxDate(new Date().getTime());


        tv_ok = datePickerDialog.findViewById(R.id.tv_ok);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Covers confirming straight away, when onDateChanged has never fired and dateTime
                // is still null.
                if ( TextUtils.isEmpty(dateTime)) {
                    dateTime=sdf.format(new Date());
                }
                handler.handle(dateTime);
                datePickerDialog.dismiss();
            }
        });
        // Showing happens here, so the constructor call alone puts the dialog on screen.
        datePickerDialog.show();
        initDate(datePicker);
        hideDay(datePicker);


    }

    /** 隐藏日字段，只保留年和月 */
    private void hideDay(DatePicker mDatePicker) {
        try {
            // From API 21 the day spinner is found by the framework's internal id "day".
            // getIdentifier returns 0 when no such id exists, and the picker is then left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Resources system = Resources.getSystem();
                int dayId = system.getIdentifier("day", "id", "android");
                if (dayId == 0) {
                    return;
                }
                View dayPickerView = mDatePicker.findViewById(dayId);
                if (dayPickerView != null) {
                    dayPickerView.setVisibility(View.GONE);
                }
            } else {
                // Before API 21 the day widget is held in a private field named mDaySpinner or
                // mDayPicker, which is read by reflection. The outer catch only prints any
                // exception thrown here.
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker".equals(datePickerField.getName()))) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        }catch(Exception e) {e.printStackTrace();}
    }
    /**
     * 初始化日期选择器的日期
     */
    public void initDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // Both branches start the picker at today's date, because getCalendarByInintData also
        // returns the current date. The else branch also stores today as text in initDateTime.
        // Calendar.MONTH is zero-based, so for the third month that text holds 2.
        if (null != initDateTime && !"".equals(initDateTime)) {
            calendar = this.getCalendarByInintData();
        } else {
            initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH) ;
        }
        // Passing this registers onDateChanged for later user changes.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) , this);
    }


    /**
     * 获取当前日期的Calendar对象
     * @return Calendar对象
     */
    private Calendar getCalendarByInintData() {
        Calendar calendar = Calendar.getInstance();
        // Sets the calendar to its own year, month and day, so it keeps today's date and the
        // current time of day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    /**
     * Finds the first occurrence of pattern when indexOfStr is "index", otherwise the last. It
     * returns the text before it when beforeOrAfter is "front", otherwise the text after it, and
     * returns "" when pattern is absent. The after part skips only one character, so
     * spliteString("a--b", "--", "index", "back") finds loc 1 and returns "-b".
     */
    public static String spliteString(String srcStr, String pattern, String indexOfStr, String beforeOrAfter) {
        String result = "";
        int loc = -1;
        if (indexOfStr.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern);
        } else {
            loc = srcStr.lastIndexOf(pattern);
        }
        if (beforeOrAfter.equalsIgnoreCase("front")) {
            if (loc != -1) {
                result = srcStr.substring(0, loc);
            }
        } else {
            if (loc != -1) {
                result = srcStr.substring(loc + 1);
            }
        }
        return result;
    }


    public interface ResultHandler {
        public void handle(String time);
    }

    /**
     * The parameters are ignored and the picker is read directly. Formatting to yyyy-MM drops the
     * day, so any day value leaves the result unchanged.
     */
    @Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(view.getYear(), view.getMonth(),view.getDayOfMonth());
         dateTime = sdf.format(calendar.getTime());
        Log.e("wewrewr",dateTime);
    }

    @Override public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null,0,0,0);
    }
}
