/*
 * Robolectric tests of sheet sharing against StandinServer, which is started once per class;
 * BookFixture.forget runs after each test. Whoever called StandinServer.signUp last is the
 * signed-in user. syncedSheet gives that user a current sheet and pushes it with a full SyncTask.
 * The first test has the owner show the sheet's QR code and invite the member by phone, then
 * checks the member list and its trailing sharing row. The second test feeds a scanned code into
 * the member's main screen, then removes the member from the member list. The local await drives
 * TaskService by hand, because Robolectric does not run the services the app starts.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.toastText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.binding.ActivityQrcodeBinding;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Shared sheets with the server stand-in: the owner's QR code carries the sheet and an
 * invited account becomes a member (the member list shows both); a member joins by the scanned code,
 * gets the sheet by sync, and quits it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SheetSharingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void ownersCodeCarriesTheSheetAndAnInvitedAccountIsListed() throws Exception {
        // signUp returns the new phone and leaves that account signed in, so the nick read right
        // after belongs to it; the member signs up first so that the owner is signed in for the
        // rest.
        String member = StandinServer.signUp("secret2");
        String memberNick = UserSession.getInstance().getUserInfo().getNick();
        StandinServer.signUp("secret1");
        String ownerNick = UserSession.getInstance().getUserInfo().getNick();
        // Sheet 7001 is created and synced by the owner.
        syncedSheet(7001L);

        ShareQRCodeActivity share = Robolectric.buildActivity(ShareQRCodeActivity.class).setup().get();
        ImageView code = share.findViewById(R.id.iv_qrcode);
        // The code image appears asynchronously; the poll ends once the view holds a
        // BitmapDrawable.
        StandinServer.await(() -> code.getDrawable() instanceof BitmapDrawable);
        // The decoded text is JSON whose user_sheet_id is the string "7001".
        assertEquals("7001", new JSONObject(decode(((BitmapDrawable) code.getDrawable()).getBitmap()))
                .getString("user_sheet_id"));

        ((ActivityQrcodeBinding) DataBindingUtil.findBinding(code)).tvScanAction.performClick();
        // The scan action reveals the account field, which is awaited before typing.
        TextView account = share.findViewById(R.id.et_account);
        StandinServer.await(account::isShown);
        // A four-digit entry must leave the share button disabled.
        account.setText("1391");
        assertFalse(share.findViewById(R.id.tv_share).isEnabled());
        // A well-formed number that no account holds is sent, refused with "用户不存在", and the screen
        // stays open.
        account.setText("13000000000");
        share.findViewById(R.id.tv_share).performClick();
        StandinServer.await(() -> "用户不存在".equals(toastText()));
        assertFalse(share.isFinishing());
        // The member's phone succeeds, and the screen finishes.
        account.setText(member);
        share.findViewById(R.id.tv_share).performClick();
        StandinServer.await(share::isFinishing);

        // Syncs sheet 7001 alone, so local data includes the new member before the member list is
        // built.
        StandinServer.runTask(new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(7001L)));
        RecyclerView list = openMembers();
        // Three rows: the two members and the one row the list ends with.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Lays the list out so its rows exist as children.
        BookFixture.layout(list);
        // The owner's row comes first, then the member's.
        assertEquals(Arrays.asList(ownerNick, memberNick), BookFixture.texts(list).subList(0, 2));
        // the owner may not quit his own sheet; the row under the members explains sharing
        assertNull(unbindButton(list));
        // Drains every intent already started, so the next getNextStartedActivity is the one the
        // click below starts.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // earlier screens
        }
        ((ViewGroup) list.getChildAt(2)).getChildAt(0).performClick();
        // The trailing row's first child opens the about page URL.
        assertEquals(ApiUrls.aboutUrl, app.getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void scannedCodeJoinsTheSheetAndTheMemberQuitsIt() throws Exception {
        // The owner creates and syncs sheet 7002, then the member signs up and becomes the
        // signed-in user.
        StandinServer.signUp("secret1");
        syncedSheet(7002L);
        // the member's own install, which has his own sheet and not the owner's
        StandinServer.signUp("secret2");
        // Removes the owner's sheet from the shared local database so the member starts without
        // it, and gives him his own current sheet 7102.
        UserSheetRepository.getInstance().deleteSheet(7002L);
        syncedSheet(7102L);

        // Waits until the main screen's sheet switching has settled before the drawer is used.
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        await(() -> !PresenterController.getInstance().isChanging());
        NavigationView drawer = BookFixture.find(main.getWindow().getDecorView(), NavigationView.class);
        // the drawer's scan entry (its binding names the field menuSettingLayout)
        ((DrawerViewBinding) DataBindingUtil.findBinding(drawer)).menuSettingLayout.performClick();
        // The scan entry must start CaptureActivity for a result.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the scanner hands back the text of the owner's code
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"user_sheet_id\":\"7002\"}"));
        // Handling the result joins the sheet, and the poll ends once 7002 is stored locally.
        await(() -> UserSheetRepository.getInstance().findById(7002L) != null);

        // Makes the joined sheet current so the member list is built for 7002.
        UserSheetDb shared = UserSheetRepository.getInstance().findById(7002L);
        PresenterController.getInstance().saveCurrentSheetId(7002L);
        PresenterController.getInstance().notifySheetChanged(shared, 1);
        RecyclerView list = openMembers();
        await(() -> list.getAdapter().getItemCount() == 3);
        BookFixture.layout(list);
        // The member's row shows the remove button, and its confirmation dialog is accepted.
        unbindButton(list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving the sheet deletes it locally.
        await(() -> UserSheetRepository.getInstance().findById(7002L) == null);
        // A second exit request must not be answered with "0000", which the test takes to mean the
        // first exit reached the server.
        RespBase again = StandinServer.call(l -> ApiRequests.exitBillShare(7002L, l, 1));
        assertFalse("0000".equals(again.getStatus()));
    }

    /** The signed-in user's sheet, made current and sent to the server by the app's sync. */
    private static void syncedSheet(long id) throws Exception {
        // Builds the row field by field and inserts it straight through the greendao DAO, under
        // the signed-in user's uid.
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(id);
        sheet.setName("family " + id);
        sheet.setUid(UserSession.getInstance().getUid());
        sheet.setCurrency("CNY");
        sheet.setSheet_templete_id(1L);
        sheet.setTheme_id(1L);
        sheet.setSort_order(0);
        sheet.setBg_color("#3399ff");
        MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet);
        // Makes the sheet current and announces it with the repository's copy, then pushes
        // everything with a full sync and waits for switching to settle.
        PresenterController.getInstance().saveCurrentSheetId(id);
        PresenterController.getInstance().notifySheetChanged(UserSheetRepository.getInstance().findById(id), 1);
        StandinServer.runTask(new SyncTask(SyncTask.TASK_TYPE_SYNC_ALL));
        await(() -> !PresenterController.getInstance().isChanging());
    }

    /** The shared sheet's member list, as the route familyUnion opens it. */
    private static RecyclerView openMembers() {
        // Fragment type 3 gives the member list; assertNotNull fails early when the screen lacks
        // rlv_unite_list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("fragment_type", 3);
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv_unite_list);
        assertNotNull(list);
        return list;
    }

    /** The shown "remove" button of the member rows, if any. */
    private static View unbindButton(RecyclerView list) {
        View unbind = null;
        // Skips the last child, the trailing row, and assumes every other child contains
        // tv_unbind; when several buttons are visible, the last one wins, and null means none was.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            View button = list.getChildAt(i).findViewById(R.id.tv_unbind);
            unbind = button.getVisibility() == View.VISIBLE ? button : unbind;
        }
        return unbind;
    }

    /** Reads a QR code from the bitmap's pixels. */
    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills ARGB ints row by row with a stride of the width; the ints are turned
        // into luminance and binarized for QRCodeReader, which throws when it finds no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Runs the main looper, handing the started tasks to TaskService, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each poll first drains the started services, building and running TaskService for each
        // intent aimed at it, with flags 0 and start id 1, and drops all others; only then is the
        // condition checked.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StandinServer.await(() -> {
            for (Intent service; (service = app.getNextStartedService()) != null; ) {
                if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
                }
            }
            return condition.getAsBoolean();
        });
    }
}
