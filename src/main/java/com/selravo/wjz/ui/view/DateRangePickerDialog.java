/*
 * Shows a dialog with two date pickers for a start and an end day, and hands the chosen range to a
 * listener as a model. The constructor builds everything through initView, which seeds both
 * pickers and the startTime and endTime fields. Each picker's change callback rewrites its own
 * field, with the start snapped to the first millisecond of its day and the end to the last.
 * Cancel and submit taps come back through onClick, and submit checks the order of the two times
 * before calling the listener.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.DateHelper;

import java.util.Calendar;

public class DateRangePickerDialog implements View.OnClickListener, Showable {

    private Context context;

    private View rootView;

    /**
     * Initial range passed in, in epoch milliseconds; zero in either one makes initView ignore
     * both and default to today.
     */
    private long startMillis;
    private long endMillis;
    private CustomDialog dialog;

    private DatePicker startPicker;

    private DatePicker endPicker;

    private TextView cancelView;

    private TextView submitView;
    /**
     * Current selection in epoch milliseconds, read by submit; picker callbacks keep startTime at
     * 00:00:00.000 and endTime at 23:59:59.999 of their chosen days.
     */
    private long startTime;
    private long endTime;
    private OnDateSelectedListener listener;

    public DateRangePickerDialog(Context context, long startMillis, long endMillis, OnDateSelectedListener
            listener) {
        this.context = context;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.listener = listener;
        initView();
    }

    public void initView() {

        rootView = LayoutInflater.from(context).
                inflate(R.layout.layout_date_picker_view, null);

        dialog = new CustomDialog(context,
                rootView, 2);
        // A tap outside the dialog cancels it without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        startPicker = (DatePicker) rootView.findViewById(R.id.date_picker_start_id);
        endPicker = (DatePicker) rootView.findViewById(R.id.date_picker_last_id);

        cancelView = (TextView) rootView.findViewById(R.id.tv_date_dialog_cancle);
        submitView = (TextView) rootView.findViewById(R.id.tv_date_dialog_submit);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        int startYear = 0, startMonth = 0, startDay = 0, endYear = 0, endMonth = 0, endDay = 0;
        submitView.setTextColor(TintHelper.getThemeColor());

        // With no usable range, both pickers show today; each time field is then set to its
        // Calendar minimum for startTime and to its maximum for endTime, giving today 00:00:00.000
        // to 23:59:59.999.
        if (startMillis == 0 || endMillis == 0) {
            Calendar now = Calendar.getInstance();
            startYear = now.get(Calendar.YEAR);
            startMonth = now.get(Calendar.MONTH);
            startDay = now.get(Calendar.DAY_OF_MONTH);
            endYear = now.get(Calendar.YEAR);
            endMonth = now.get(Calendar.MONTH);
            endDay = now.get(Calendar.DAY_OF_MONTH);
            now.set(Calendar.HOUR_OF_DAY, now.getMinimum(Calendar.HOUR_OF_DAY));
            now.set(Calendar.MINUTE, now.getMinimum(Calendar.MINUTE));
            now.set(Calendar.SECOND, now.getMinimum(Calendar.SECOND));
            now.set(Calendar.MILLISECOND, now.getMinimum(Calendar.MILLISECOND));
            startTime = now.getTimeInMillis();
            now.set(Calendar.HOUR_OF_DAY, now.getMaximum(Calendar.HOUR_OF_DAY));
            now.set(Calendar.MINUTE, now.getMaximum(Calendar.MINUTE));
            now.set(Calendar.SECOND, now.getMaximum(Calendar.SECOND));
            now.set(Calendar.MILLISECOND, now.getMaximum(Calendar.MILLISECOND));
            endTime = now.getTimeInMillis();
        } else {
            // The given times are kept unchanged here and are only snapped to day bounds once a
            // picker's date changes.
            startTime = startMillis;
            endTime = endMillis;
            startYear = Integer.parseInt(DateHelper.formatTime(startTime, "yyyy"));
            // DatePicker months are zero-based while the "M" pattern gives 1 to 12, so March
            // formats as "3" and becomes 2.
            startMonth = Integer.parseInt(DateHelper.formatTime(startTime, "M")) - 1;
            startDay = Integer.parseInt(DateHelper.formatTime(startTime, "d"));
            endYear = Integer.parseInt(DateHelper.formatTime(endTime, "yyyy"));
            endMonth = Integer.parseInt(DateHelper.formatTime(endTime, "M")) - 1;
            endDay = Integer.parseInt(DateHelper.formatTime(endTime, "d"));
        }
        // Start of 1990 is the earliest selectable date; a zero result leaves both pickers without
        // a minimum.
        long miniTime = DateHelper.parseMillisStrict("1990", "yyyy");
        if (miniTime != 0) {
            startPicker.setMinDate(miniTime);
            endPicker.setMinDate(miniTime);
        }
        // The current moment is the latest selectable date on both pickers, so no future day can
        // be chosen.
        startPicker.setMaxDate(System.currentTimeMillis());
        endPicker.setMaxDate(System.currentTimeMillis());
        startPicker.init(startYear, startMonth, startDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view,
                                      int year, int monthOfYear, int dayOfMonth) {
                Calendar now = Calendar.getInstance();
                // set leaves the current time of day in place, so the next four lines clear it to
                // the start of the day.
                now.set(year, monthOfYear, dayOfMonth);
                now.set(Calendar.HOUR_OF_DAY, now.getMinimum(Calendar.HOUR_OF_DAY));
                now.set(Calendar.MINUTE, now.getMinimum(Calendar.MINUTE));
                now.set(Calendar.SECOND, now.getMinimum(Calendar.SECOND));
                now.set(Calendar.MILLISECOND, now.getMinimum(Calendar.MILLISECOND));
                startTime = now.getTimeInMillis();
            }
        });
        endPicker.init(endYear, endMonth, endDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view,
                                      int year, int monthOfYear, int dayOfMonth) {
                Calendar now = Calendar.getInstance();
                // Same steps as the start picker, but each time field is pushed to its maximum so
                // the whole end day is included.
                now.set(year, monthOfYear, dayOfMonth);
                now.set(Calendar.HOUR_OF_DAY, now.getMaximum(Calendar.HOUR_OF_DAY));
                now.set(Calendar.MINUTE, now.getMaximum(Calendar.MINUTE));
                now.set(Calendar.SECOND, now.getMaximum(Calendar.SECOND));
                now.set(Calendar.MILLISECOND, now.getMaximum(Calendar.MILLISECOND));
                endTime = now.getTimeInMillis();
            }
        });
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        // hide keeps the dialog object, so show can display it again with the same pickers and
        // times.
        dialog.hide();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view's id decides the action; any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.tv_date_dialog_cancle:
                hide();
                break;
            case R.id.tv_date_dialog_submit:
                submit();
                break;
            default:
                break;
        }

    }

    private void submit() {
        // A reversed range shows a centered toast saying the end date cannot be earlier than the
        // start date, and the dialog stays open; picking the same day on both passes, since 00:00
        // is before 23:59.
        if (startTime > endTime) {
            ToastManager.getInstance().showCenter("结束日期不能早于开始日期");
        } else {
            YearMonthWeekModel model = new YearMonthWeekModel();
            // The "DATE" type marks the model as an arbitrary date range.
            model.setType("DATE");
            model.setStartTime(startTime);
            model.setEndTime(endTime);
            AppLog.log("DatePickStartToLastDialog", "setstartTime:" + startTime + " setlastTime:" + endTime);
            // With no listener the range is only logged, and the dialog still closes.
            if (listener != null) {
                listener.onDateSelected(model);
            }
            hide();
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(YearMonthWeekModel selectedDate);
    }
}
