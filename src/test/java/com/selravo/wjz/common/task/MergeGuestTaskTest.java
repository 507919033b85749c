/*
 * A Robolectric test that runs MergeGuestTask with a signed-in user of uid 7. That user owns one
 * sheet, and one sheet belongs to uid 0. After the task's callback fires, the test checks that no
 * uid 0 sheets remain, that uid 7 has both, and how the moved sheet's fields changed.
 */
package com.selravo.wjz.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserSheetDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Merging moves the guest's sheets (uid 0) onto the signed-in user, after the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeGuestTaskTest {

    /**
     * Builds a sheet row with syncstatus 9, so the later assertion of 1 shows that the merge
     * rewrote it.
     */
    private static UserSheetDb sheet(long id, String name, long uid) {
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(id);
        sheet.setName(name);
        sheet.setUid(uid);
        sheet.setCurrency("CNY");
        sheet.setSyncstatus(9);
        sheet.setBg_color("#41a1db");
        return sheet;
    }

    @Test
    public void guestSheetsMoveToTheSignedInUser() throws Exception {
        // Replaces the static registry before anything is queried, so this test does not start
        // from a registry left by another test.
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        RegisterLoginTest.forgetSession();
        // Writes the login record that marks uid 7 as signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo_filename", Context.MODE_PRIVATE).edit()
                .putString("user_login_info", "{\"user\":{\"uid\":7,\"country_code\":\"86\"}}").commit();
        MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet(501L, "Own", 7L));
        MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet(502L, "Trip", 0L));

        final boolean[] done = new boolean[1];
        MergeGuestTask task = new MergeGuestTask();
        // The task reports completion through this callback, and the test waits on the flag it
        // sets.
        task.setCallback(t -> done[0] = true);
        task.run();
        RegisterLoginTest.await(() -> done[0]);

        assertEquals(0, UserSheetRepository.getInstance().listSheetsForUser(0L).size());
        assertEquals(2, UserSheetRepository.getInstance().listSheetsForUser(7L).size());
        UserSheetDb moved = MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().load(502L);
        assertEquals(7L, moved.getUid());
        // The moved sheet gets sort order 1.
        assertEquals(Integer.valueOf(1), moved.getSort_order());
        assertEquals(1, moved.getSyncstatus());
        // Only the prefix is checked, so the task may append to the name.
        assertTrue(moved.getName().startsWith("Trip"));
    }
}
