package com.selravo.wjz.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The personal analysis (job 60): totals and the per-category lists of a period, computed from
 * the bills of the current sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StatSourceTest {

    @Before
    public void waitForSeedImport() throws InterruptedException {
        for (int i = 0; i < 500 && PresenterController.getInstance().isDataInserting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PresenterController.getInstance().isDataInserting());
    }

    @After
    public void forgetDatabase() throws Exception {
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
    }

    @Test
    public void periodTotalsAndCategoriesComeFromTheBills() {
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(5001L);
        sheet.setName("test sheet");
        sheet.setSheet_templete_id(1L);
        sheet.setBg_color("#FF5A5B");
        UserSheetRepository.getInstance().save(sheet);
        // The DAO writes SQLite's row id back into the saved object; the row itself keeps id 5001.
        sheet = UserSheetRepository.getInstance().findById(5001L);
        PresenterController.getInstance().notifySheetChanged(sheet, 1);

        BillDao dao = BillDao.getInstance();
        dao.saveBill(bill(1, 12.5, millis(Calendar.MARCH, 3), 0, 1));
        dao.saveBill(bill(2, 30, millis(Calendar.MARCH, 4), 0, 2));
        dao.saveBill(bill(3, 100, millis(Calendar.MARCH, 20), 1, 7));
        dao.saveBill(bill(4, 7, millis(Calendar.APRIL, 2), 0, 1));

        StatSource.StatSummary<UserCatelogNameIconCount> summary = new StatSourceImpl()
                .fetchStats(millis(Calendar.MARCH, 1), millis(Calendar.APRIL, 1) - 1, 0, 0);

        assertEquals(42.5, summary.getCost(), 1e-9);
        assertEquals(100, summary.getIncome(), 1e-9);
        assertEquals(57.5, summary.getBalance(), 1e-9);
        assertEquals(2, summary.getCostCategories().size());
        // Largest first.
        assertEquals(30, summary.getCostCategories().get(0).getCash(), 1e-9);
        assertEquals(2L, summary.getCostCategories().get(0).getCatelogId());
        assertEquals(1, summary.getIncomeCategories().size());
        assertEquals(100, summary.getIncomeCategories().get(0).getCash(), 1e-9);
    }

    private static UserBillDb bill(long id, double cash, long time, int direction, long catelog) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setCash(cash);
        bill.setCash_time(time);
        bill.setCreated(time);
        bill.setUpdated(time);
        bill.setDirection((short) direction);
        bill.setCatelog1(catelog);
        bill.setUser_sheet_id(5001L);
        bill.setStatus(1);
        bill.setSyncstatus(0);
        return bill;
    }

    private static long millis(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2025, month, day, 12, 0, 0);
        return calendar.getTimeInMillis();
    }
}
