/*
 * Opens the bill editor on a fresh sheet and taps its set-reminder row, which must ask
 * NoticeAddActivity for an alert. The test then posts a saved alert back over EventBus and checks
 * that the editor shows the alert's time and keeps the alert in its model. The sheet is made
 * before each test and the database is dropped after it.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.DateHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A reminder set from the bill editor (UserAlertPresenter, NoticeAddActivity's event 54). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillReminderTest {

    /**
     * Id of the sheet opened before each test; the editor is opened on it.
     */
    private long sheetId;

    @Before
    public void openSheet() throws InterruptedException {
        // Records the guides as seen before any screen opens, so no tip is left over the views the
        // test taps.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        sheetId = BookFixture.openSheet(1L).getId();
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void reminderIsAskedForAndShownOnTheEditor() throws Exception {
        BillDetailsActivity screen = BookFixture.openEditor(sheetId);

        // The set-reminder row is bound by the layout's data binding (presenter.onRefresh).
        Object binding = DataBindingUtil.getBinding(screen.findViewById(R.id.rl_content));
        // The binding's private field for the row, reached by reflection and made accessible on
        // the next line before it is read.
        Field row = binding.getClass().getDeclaredField("mboundView18");
        row.setAccessible(true);
        ((View) row.get(binding)).performClick();

        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoticeAddActivity.class.getName(), asked.getComponent().getClassName());
        // The request carries a UserAlertClass whose circle is "one", and it asks
        // NoticeAddActivity to send the notice.
        assertEquals("one", ((UserAlertClass) asked.getSerializableExtra("userAlert")).getCircle());
        assertTrue(asked.getBooleanExtra("is_send_notice", false));

        // NoticeAddActivity posts the saved alert as event 54 once the server has taken it.
        UserAlertClass saved = new UserAlertClass();
        saved.setId(77L);
        saved.setCircle("one");
        // Tomorrow at 09:00: the start of today, plus 86400000 ms (one day), plus 9 × 3600000 ms
        // (nine hours).
        long at = DateHelper.getDayStartMillis(DateHelper.getNowMillis(true)) + 86400000L + 9 * 3600000L;
        // The alert keeps its begin time in seconds, so the millis are divided by 1000.
        saved.setBegin_time(at / 1000L);
        EventBus.getDefault().post(new EventMessage(54, saved));
        // Runs what is queued on the main looper, so the editor has handled the event before its
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DateHelper.formatTime(at, "yyyy年M月d日 HH:mm"),
                ((TextView) screen.findViewById(R.id.tv_set_remind)).getText().toString());
        // The model holds the very alert that was posted.
        assertSame(saved, ((BillEditViewModel) screen.getPresenter().getModel()).getAlertClass());
    }
}
