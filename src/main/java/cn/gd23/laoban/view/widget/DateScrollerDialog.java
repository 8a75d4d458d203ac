/*
 * Built through its Builder, which writes the title, range, starting dates and callback straight
 * into one dialog instance before it is shown. onCreateView applies the same min and max to both
 * DatePickers and moves each one to its starting date. Either button dismisses the dialog. Only OK
 * with a callback set reports the two dates, read back through getMilliseconds.
 */
package cn.gd23.laoban.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import cn.gd23.laoban.R;
import cn.gd23.laoban.view.widget.data.Type;
import cn.gd23.laoban.view.widget.listener.OnDateSetListener;

/**
 * Picks a date range: a start and an end date between min and max. OK hands both, in
 * milliseconds, to the callback and closes.
 */
public class DateScrollerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These fields are set only by the Builder and read when the view is created, so changes after
     * showing do not reach the pickers.
     */
    private String title;
    private long minMilliseconds;
    private long maxMilliseconds;
    private long startMilliseconds;
    private long endMilliseconds;
    private OnDateSetListener callback;

    private DatePicker startV, endV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window title; the title text goes into the layout's date_title view instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_scroller_dialog, container, false);
        ((TextView) view.findViewById(R.id.date_title)).setText(title);
        startV = view.findViewById(R.id.date_start);
        endV = view.findViewById(R.id.date_end);
        initPicker(startV, startMilliseconds);
        initPicker(endV, endMilliseconds);
        view.findViewById(R.id.date_ok).setOnClickListener(this);
        view.findViewById(R.id.date_cancel).setOnClickListener(this);
        return view;
    }

    private void initPicker(DatePicker picker, long milliseconds) {
        // Both bounds are applied before updateDate, so the date is placed within the final range.
        // An unset bound stays 0, the epoch.
        picker.setMinDate(minMilliseconds);
        picker.setMaxDate(maxMilliseconds);
        Calendar c = Calendar.getInstance();
        // Calendar's zero-based month is what DatePicker expects, so it is passed unchanged.
        c.setTimeInMillis(milliseconds);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static long getMilliseconds(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set, so hours, minutes, seconds and milliseconds keep the
        // current time of day. Picking 5 March at 14:30 returns 5 March 14:30 in the default time
        // zone, not midnight.
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // Start is not checked against end, so the callback can receive a start later than the
        // end.
        if (v.getId() == R.id.date_ok && callback != null) {
            callback.onDateSet(this, getMilliseconds(startV), getMilliseconds(endV));
        }
        // Cancel and OK both close the dialog; with no callback, OK only closes it.
        dismiss();
    }

    public static class Builder {

        /**
         * Each Builder owns one dialog, and build returns that same instance every time it is
         * called.
         */
        private DateScrollerDialog dialog = new DateScrollerDialog();

        /**
         * Only YEAR_MONTH_DAY exists, which is what the pickers show.
         */
        public Builder setType(Type type) {
            return this;
        }

        /**
         * The text shown in date_title.
         */
        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMinMilliseconds(long milliseconds) {
            dialog.minMilliseconds = milliseconds;
            return this;
        }

        public Builder setMaxMilliseconds(long milliseconds) {
            dialog.maxMilliseconds = milliseconds;
            return this;
        }

        /**
         * Initial dates of the start and end pickers in milliseconds; only the calendar day of
         * each is used.
         */
        public Builder setCurMilliseconds(long start, long end) {
            dialog.startMilliseconds = start;
            dialog.endMilliseconds = end;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            dialog.callback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            return dialog;
        }
    }
}
