/*
 * Registers the test itself on the default EventBus, opens the calendar on today's date and taps
 * the first day of the current month. It then checks that the event received is of type 9 and
 * carries that day's time in millis as a Long, and that the screen is finishing. findDay walks the
 * view tree for the library's visible day cell whose date matches.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Calendar;

/** The calendar screen hands the day the user taps to the bill editor (EventMessage 9) and closes. */
@RunWith(RobolectricTestRunner.class)
public class CalanderActivityTest {
    /**
     * The last EventMessage delivered to onEvent; it is read once the day has been tapped.
     */
    private EventMessage received;

    @Subscribe
    public void onEvent(EventMessage message) {
        received = message;
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so the subscriber is taken off after each one.
        EventBus.getDefault().unregister(this);
    }

    /** The calendar's cell for a day (the library's DayView, a package-private class). */
    private static View findDay(View view, CalendarDay day) throws Exception {
        // The cell class is matched by its simple name, and cells that are not shown are skipped.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            Method getDate = view.getClass().getMethod("getDate");
            // getDate is public but its class is not, so the method must be made accessible before
            // it is invoked.
            getDate.setAccessible(true);
            if (day.equals(getDate.invoke(view))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedDayGoesBackToTheEditor() throws Exception {
        EventBus.getDefault().register(this);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalanderActivity.class)
                .putExtra(CalanderActivity.DATE, System.currentTimeMillis());
        // visible() attaches the window, so the cells can pass findDay's isShown check.
        CalanderActivity activity = Robolectric.buildActivity(CalanderActivity.class, intent).setup().visible().get();
        // Runs what the calendar queued on the main looper before its cells are searched.
        ShadowLooper.idleMainLooper();

        View day = findDay(activity.getWindow().getDecorView(), CalendarDay.from(first));
        assertNotNull(day);
        day.performClick();

        assertEquals(9, received.getType());
        // The data is the tapped day's Date in millis, boxed as a Long.
        assertEquals(CalendarDay.from(first).getDate().getTime(), ((Long) received.getData()).longValue());
        assertTrue(activity.isFinishing());
    }
}
