package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In a single-purpose flavour (here the travel one) the splash screen gives a first-run
 * guest the sheet of the flavour's template and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlavourSheetTest {

    @Test
    public void travelFlavourCreatesItsTemplateSheetForAFirstRunGuest() {
        Intent next = SplashActivityTest.startSplashAndRunInit("com.selravo.travel");
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        List<UserSheetDb> sheets = MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().loadAll();
        assertEquals(1, sheets.size());
        assertEquals(3L, (long) sheets.get(0).getSheet_templete_id());
    }
}
