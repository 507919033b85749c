/*
 * Tests the member and pay-channel branches of EditCommonActivity under MyApplication. Before each
 * test, it waits out any data insert still running, saves sheet 7001 and announces it to
 * PresenterController. The add helper opens the screen with a presenter_type, types a name,
 * triggers the sure action and reports whether the screen closed. Each test checks three cases in
 * order: an empty name refused, a first add accepted, the same name refused.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserPayChannelCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * EditCommonActivity with presenter_type 3 adds a member to the current sheet and
 * with presenter_type 2 a pay channel; an empty or an existing name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MemberPayChannelEditTest {

    /**
     * Id of the sheet saved before each test. Member lookups and counts are made against it.
     */
    private long sheetId;

    @Before
    public void openSheet() throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about 5 s, while an insert is under way. It idles the
        // main looper each round so queued callbacks run, and stops without failing if the insert
        // is still going.
        for (int i = 0; i < 500 && PresenterController.getInstance().isDataInserting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(7001L);
        sheet.setName("members");
        sheet.setSheet_templete_id(1L);
        sheet.setCurrency("CNY");
        sheet.setTheme_id(1L);
        sheet.setBg_color("#FF5A5B");
        UserSheetRepository.getInstance().save(sheet);
        sheetId = 7001L;
        // The sheet passed on is read back from the repository by id, not the object that was just
        // saved.
        PresenterController.getInstance().notifySheetChanged(UserSheetRepository.getInstance().findById(sheetId), 1);
    }

    /** Opens the screen, types the name and taps the sure action; true when the screen closed. */
    private static boolean add(int presenterType, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCommonActivity.class)
                .putExtra("presenter_type", presenterType);
        EditCommonActivity screen = Robolectric.buildActivity(EditCommonActivity.class, intent).setup().get();
        screen.getEditText().setText(name);
        screen.onItemSelectListener(R.id.action_sure);
        // Closing is the only signal the helper returns, so a refusal shows up as false with no
        // reason attached.
        return screen.isFinishing();
    }

    @Test
    public void memberIsAddedToTheCurrentSheetOnceAndNeedsAName() {
        assertFalse(add(3, ""));
        // No active member for the sheet shows the empty name added nothing.
        assertTrue(UserMemberStore.getInstance().listActiveMembers(sheetId).isEmpty());

        assertTrue(add(3, "Grandma"));
        assertNotNull(UserMemberStore.getInstance().findMemberByName(sheetId, "Grandma"));

        assertFalse(add(3, "Grandma"));
        // Exactly one active member after the second attempt shows the duplicate Grandma was not
        // stored.
        assertEquals(1, UserMemberStore.getInstance().listActiveMembers(sheetId).size());
    }

    @Test
    public void payChannelIsAddedOnceAndNeedsAName() {
        assertFalse(add(2, ""));
        // Pay channels are looked up by uid 0 and name. No channel with an empty name may exist
        // after the refusal.
        assertNull(UserPayChannelCache.getInstance().findByUidAndName(0, ""));

        assertTrue(add(2, "Alipay"));
        assertNotNull(UserPayChannelCache.getInstance().findByUidAndName(0, "Alipay"));

        // The second Alipay must be refused while the first one stays stored.
        assertFalse(add(2, "Alipay"));
    }
}
