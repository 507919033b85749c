package com.selravo.wjz.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The local database as the app opens it: MyApplication creates "wjzdb", DaoMaster creates the
 * tables and imports assets/initdata.sql, and the stores work on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillDaoTest {

    @Before
    public void waitForSeedImport() throws InterruptedException {
        // The import runs as an AsyncTask started while the tables are created.
        for (int i = 0; i < 500 && PresenterController.getInstance().isDataInserting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PresenterController.getInstance().isDataInserting());
    }

    /**
     * Robolectric makes a new application and database for each test but keeps static fields,
     * so the cached open helper and the stores built on the old session are dropped, also those
     * that test classes run before this one left.
     */
    @BeforeClass
    public static void forgetEarlierDatabase() throws Exception {
        new BillDaoTest().forgetDatabase();
    }

    @After
    public void forgetDatabase() throws Exception {
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
    }

    @Test
    public void billIsSavedReadByMonthSummedAndDeleted() {
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(5001L);
        sheet.setName("test sheet");
        sheet.setSheet_templete_id(1L);
        sheet.setBg_color("#FF4A90E2");
        // Saving sets the entity's id to the rowid; the app puts the sheet's own id back, as SheetCreateTask does.
        UserSheetRepository.getInstance().save(sheet);
        sheet.setId(5001L);
        PresenterController.getInstance().notifySheetChanged(sheet, 1);

        long marchStart = millis(2025, Calendar.MARCH, 1, 0);
        long marchEnd = millis(2025, Calendar.APRIL, 1, 0) - 1;
        BillDao dao = BillDao.getInstance();
        dao.saveBill(bill(1, 12.5, millis(2025, Calendar.MARCH, 3, 12), 0, 0));
        dao.saveBill(bill(2, 30, millis(2025, Calendar.MARCH, 3, 18), 0, 9));
        dao.saveBill(bill(3, 100, millis(2025, Calendar.MARCH, 20, 9), 1, 0));
        dao.saveBill(bill(4, 7, millis(2025, Calendar.APRIL, 2, 9), 0, 0));

        LinkedHashMap<SectionUserBill, List<UserBill>> march = dao.queryBillsByTime(marchStart, marchEnd, 10, null, 0);
        List<String> days = new ArrayList<>();
        int count = 0;
        for (SectionUserBill section : march.keySet()) {
            days.add(section.getClientSelfUserDate());
            count += march.get(section).size();
        }
        assertEquals(3, count);
        assertEquals("20250320", days.get(0));
        assertEquals("20250303", days.get(1));
        assertEquals(42.5, sectionCost(march, 1), 1e-9);

        assertEquals(42.5, dao.sumCash(0, marchStart, marchEnd, true), 1e-9);
        assertEquals(100, dao.sumCash(0, marchStart, marchEnd, false), 1e-9);
        assertEquals(49.5, dao.sumCash(sheet.getId(), 0, true), 1e-9);

        dao.deleteBill(2);
        assertEquals(12.5, dao.sumCash(0, marchStart, marchEnd, true), 1e-9);
        UserBillDb deleted = dao.getBillById(2);
        assertEquals(-1, deleted.getStatus());
        // A bill the server had must be reported deleted by the next sync.
        assertEquals(-1, deleted.getSyncstatus());
        assertTrue(containsId(dao.getUnsyncedBills(sheet.getId()), 2));
        assertEquals(2, dao.queryBillsByTime(marchStart, marchEnd, 10, null, 0).size());
    }

    @Test
    public void sheetIsCreatedFromSeededTemplate() throws InterruptedException {
        SheetTempleteDb templete = SheetTempleteCache.getInstance().getById(3);
        assertNotNull(templete);

        final AtomicBoolean done = new AtomicBoolean();
        SheetCreateTask task = new SheetCreateTask(templete);
        task.setCallback(new TaskCallback<Task>() {
            @Override
            public void finish(Task result) {
                done.set(true);
            }
        });
        task.run2();
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());

        UserSheetDb created = null;
        for (UserSheetDb sheet : UserSheetRepository.getInstance().getDao().loadAll()) {
            if (sheet.getSheet_templete_id() != null && sheet.getSheet_templete_id() == 3) {
                created = sheet;
            }
        }
        assertNotNull(created);
        assertEquals("旅行账本", created.getName());
        List<String> names = new ArrayList<>();
        for (UserSheetCatalogDb catalog : UserSheetCatalogCache.getInstance().getBySheet(created.getId())) {
            names.add(catalog.getName());
        }
        assertEquals(5, names.size());
        assertTrue(names.contains("住宿"));
        assertTrue(names.contains("门票"));
    }

    private static double sectionCost(LinkedHashMap<SectionUserBill, List<UserBill>> map, int index) {
        return new ArrayList<>(map.keySet()).get(index).getCost();
    }

    private static boolean containsId(List<UserBillDb> bills, long id) {
        for (UserBillDb bill : bills) {
            if (bill.getId() == id) {
                return true;
            }
        }
        return false;
    }

    private static UserBillDb bill(long id, double cash, long time, int direction, int syncstatus) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setCash(cash);
        bill.setCash_time(time);
        bill.setCreated(time);
        bill.setUpdated(time);
        bill.setDirection((short) direction);
        bill.setCatelog1(direction == 0 ? 1 : 7);
        bill.setUser_sheet_id(5001L);
        bill.setStatus(1);
        bill.setSyncstatus(syncstatus);
        return bill;
    }

    private static long millis(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }
}
