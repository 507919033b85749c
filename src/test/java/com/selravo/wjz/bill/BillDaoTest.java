/*
 * Exercises the bill store and sheet creation against the seeded local database. Bills are written
 * through the fixture, read back grouped by day, summed over time ranges and deleted. A sheet is
 * also built from a seeded template along with its catalogs. Each test waits for the seed import
 * before it starts and clears the database afterwards, so it sees only the seed data plus its own
 * rows.
 */
package com.selravo.wjz.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        BookFixture.waitForSeed();
    }

    @After
    public void forgetDatabase() throws Exception {
        // Runs after every test, so rows written by one test do not reach the next.
        BookFixture.forget();
    }

    @Test
    public void billIsSavedReadByMonthSummedAndDeleted() throws InterruptedException {
        UserSheetDb sheet = BookFixture.openSheet(1L);

        long marchStart = BookFixture.millis(2025, Calendar.MARCH, 1, 0);
        // The end is one millisecond before April 1, so the April 2 bill falls outside the March
        // range.
        long marchEnd = BookFixture.millis(2025, Calendar.APRIL, 1, 0) - 1;
        BillDao dao = BillDao.getInstance();
        // Three March bills and one April bill: 12.5 and 30 on the 3rd, 100 on the 20th (passed 1
        // and 7 where the others pass 0 and 1), and 7 on April 2.
        BookFixture.addBill(1, 12.5, BookFixture.millis(2025, Calendar.MARCH, 3, 12), 0, 1);
        UserBillDb synced = BookFixture.addBill(2, 30, BookFixture.millis(2025, Calendar.MARCH, 3, 18), 0, 1);
        // Bill 2 is saved again with sync status 9, so the deletion below is checked for a bill in
        // that state.
        synced.setSyncstatus(9);
        dao.saveBill(synced);
        BookFixture.addBill(3, 100, BookFixture.millis(2025, Calendar.MARCH, 20, 9), 1, 7);
        BookFixture.addBill(4, 7, BookFixture.millis(2025, Calendar.APRIL, 2, 9), 0, 1);

        // Sections are keyed by day; the loop counts bills across all sections and records the
        // days in the map's order.
        LinkedHashMap<SectionUserBill, List<UserBill>> march = dao.queryBillsByTime(marchStart, marchEnd, 10, null, 0);
        List<String> days = new ArrayList<>();
        int count = 0;
        for (SectionUserBill section : march.keySet()) {
            days.add(section.getClientSelfUserDate());
            count += march.get(section).size();
        }
        assertEquals(3, count);
        // Days run newest first, so the 20th comes before the 3rd.
        assertEquals("20250320", days.get(0));
        assertEquals("20250303", days.get(1));
        // The section for the 3rd costs 12.5 + 30 = 42.5.
        assertEquals(42.5, sectionCost(march, 1), 1e-9);

        // With the flag true only the two bills passed 0 are counted, giving 42.5; with false only
        // the 100 bill is counted.
        assertEquals(42.5, dao.sumCash(0, marchStart, marchEnd, true), 1e-9);
        assertEquals(100, dao.sumCash(0, marchStart, marchEnd, false), 1e-9);
        // The three-argument form, starting from time 0, also takes in the April bill: 12.5 + 30 +
        // 7 = 49.5.
        assertEquals(49.5, dao.sumCash(sheet.getId(), 0, true), 1e-9);

        // Deleting keeps the row: its status and sync status become -1, it drops out of sums, and
        // it stays among the sheet's unsynced bills.
        dao.deleteBill(2);
        assertEquals(12.5, dao.sumCash(0, marchStart, marchEnd, true), 1e-9);
        UserBillDb deleted = dao.getBillById(2);
        assertEquals(-1, deleted.getStatus());
        // A bill the server had must be reported deleted by the next sync.
        assertEquals(-1, deleted.getSyncstatus());
        assertTrue(containsId(dao.getUnsyncedBills(sheet.getId()), 2));
        // Both days still have a section, because bill 1 remains on the 3rd.
        assertEquals(2, dao.queryBillsByTime(marchStart, marchEnd, 10, null, 0).size());
    }

    @Test
    public void sheetIsCreatedFromSeededTemplate() throws InterruptedException {
        // Template 3 comes from the seed import, so this relies on the wait in the @Before method.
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
        task.run();
        // The task reports back through its callback; the test polls that flag and fails if await
        // returns false.
        assertTrue(BookFixture.await(done::get));

        UserSheetDb created = null;
        // The created sheet is found by its template id; if more than one sheet matches, the last
        // one loaded wins.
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
        // The template gives the new sheet five catalogs, two of which are checked by name.
        assertEquals(5, names.size());
        assertTrue(names.contains("住宿"));
        assertTrue(names.contains("门票"));
    }

    /**
     * Reads the cost of the section at the given position in the map's key order.
     */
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
}
