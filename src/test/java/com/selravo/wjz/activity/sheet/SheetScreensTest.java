package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Sheet screens on the local database: job 40 (sheet name), job 45 (trip sub-sheet), job 47
 * (investment item under the current sheet) and job 72 (custom category), with the refusals the
 * screens make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SheetScreensTest {

    private UserSheetDb sheet;

    @Before
    public void openSheet() throws InterruptedException {
        for (int i = 0; i < 500 && PresenterController.getInstance().isDataInserting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PresenterController.getInstance().isDataInserting());
        sheet = new UserSheetDb();
        sheet.setId(6001L);
        sheet.setName("sheet under test");
        sheet.setSheet_templete_id(1L);
        sheet.setTheme_id(1L);
        sheet.setBg_color("#FF5A5B");
        sheet.setCurrency("CNY");
        sheet.setBegin_of_month(1);
        UserSheetRepository.getInstance().save(sheet);
        // The DAO writes SQLite's row id back into the saved object; the row itself keeps id 6001.
        sheet = UserSheetRepository.getInstance().findById(6001L);
        PresenterController.getInstance().saveCurrentSheetId(sheet.getId());
        PresenterController.getInstance().notifySheetChanged(sheet, 1);
    }

    @After
    public void forgetDatabase() throws Exception {
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
    }

    @Test
    public void sheetNameIsEditedAndAnEmptyNameIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, EditSheetActivity.class).putExtra("user_sheet", sheet);
        EditSheetActivity screen = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = screen.findViewById(R.id.et_sheet_name);

        name.setText("");
        screen.findViewById(R.id.tv_save).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("sheet under test", UserSheetRepository.getInstance().findById(sheet.getId()).getName());

        name.setText("family book");
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("family book", UserSheetRepository.getInstance().findById(sheet.getId()).getName());
    }

    @Test
    public void tripNeedsANameAndGetsACoverUnderTheCurrentSheet() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TravelSheetChildAddActivity.class).putExtra("from", "test");
        TravelSheetChildAddActivity screen = Robolectric.buildActivity(TravelSheetChildAddActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tv_action).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId()).isEmpty());

        ((EditText) screen.findViewById(R.id.edit_travel_sheet_name)).setText("Kyoto");
        screen.findViewById(R.id.tv_action).performClick();
        assertTrue(screen.isFinishing());
        List<UserSheetChildDb> children = UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId());
        assertEquals(1, children.size());
        assertEquals("Kyoto", children.get(0).getName());
        assertNotNull(children.get(0).getBg_image());
    }

    @Test
    public void investmentNeedsANameAndIsSavedUnderTheCurrentSheet() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, InvestmentAddModifyActivity.class).putExtra("from", "test");
        InvestmentAddModifyActivity screen = Robolectric.buildActivity(InvestmentAddModifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tv_action).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId()).isEmpty());

        ((EditText) screen.findViewById(R.id.edit_investment_name)).setText("fund A");
        screen.findViewById(R.id.tv_action).performClick();
        assertTrue(screen.isFinishing());
        List<UserSheetChildDb> children = UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId());
        assertEquals(1, children.size());
        assertEquals("fund A", children.get(0).getName());
    }

    @Test
    public void categoryNeedsANameAndAnIconAndRefusesADuplicate() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, AddCatelogActivity.class).putExtra("is_income", (short) 0);
        AddCatelogActivity screen = Robolectric.buildActivity(AddCatelogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = screen.findViewById(R.id.et_catelog_name);

        screen.onItemSelectListener(R.id.action_sure);
        assertFalse(screen.isFinishing());

        name.setText("pets");
        screen.onItemSelectListener(R.id.action_sure);
        assertFalse(screen.isFinishing());
        assertNull(UserSheetCatalogCache.getInstance().findByName(sheet.getId(), (short) 0, "pets"));

        pickFirstIcon(screen.findViewById(R.id.rlv_datalist));
        screen.onItemSelectListener(R.id.action_sure);
        assertTrue(screen.isFinishing());
        assertNotNull(UserSheetCatalogCache.getInstance().findByName(sheet.getId(), (short) 0, "pets"));

        AddCatelogActivity again = Robolectric.buildActivity(AddCatelogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) again.findViewById(R.id.et_catelog_name)).setText("pets");
        pickFirstIcon(again.findViewById(R.id.rlv_datalist));
        again.onItemSelectListener(R.id.action_sure);
        assertFalse(again.isFinishing());
    }

    /** The icons load in an AsyncTask; the first one is clicked once the list shows it. */
    private static void pickFirstIcon(RecyclerView icons) throws InterruptedException {
        for (int i = 0; i < 500 && (icons.getAdapter() == null || icons.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 1920);
        icons.getChildAt(0).performClick();
    }
}
