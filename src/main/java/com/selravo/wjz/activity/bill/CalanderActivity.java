/*
 * Lets the user pick a single day on a calendar that starts at a timestamp passed in the DATE
 * extra. It reports the choice by posting EventMessage 9, carrying the day's milliseconds, on
 * EventBus, then closes.
 */
package com.selravo.wjz.activity.bill;

import android.support.annotation.NonNull;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CalanderActivity extends BaseSwipeBackActivity {
    private long mDate;
    public static final String DATE= "date";
    @Override
    protected int getContentView() {
        return R.layout.activity_calander_view;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int pageType) {
        toolbarController.setTitleRes(R.string.select_data);
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }



    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // Milliseconds since the epoch; a missing extra gives 0.
        mDate=getIntent().getLongExtra(DATE,0);
        Date mDefaultDate = new Date(mDate);

        MaterialCalendarView widget  = (MaterialCalendarView) findViewById(R.id.calendarView);
        widget.setSelectionColor(TintHelper.getThemeColor());

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        // Month 0 is January, so the earliest selectable day is 1 January 1990 and the latest is
        // today.
        cal.set(1990, 0, 1);
        widget.state().edit().setMinimumDate(cal).setMaximumDate(now).commit();
        CalendarDay day=CalendarDay.from(mDefaultDate);
        widget.setCurrentDate(day);
        widget.setDateSelected(day,true);
        // Any selection ends the screen at once, after posting the picked day's time taken from
        // CalendarDay.getDate.
        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                mDate=date.getDate().getTime();
                EventBus.getDefault().post(new EventMessage(9, Long.valueOf(mDate)));
                finish();
            }
        });
    }
}
