/*
 * Checks the mail export of EditCommonActivity opened with presenter_type 1, against a
 * StandinServer started once for the class and stopped after it. An account is signed up before
 * the screen opens. An address without an at sign must give the format toast. A valid address must
 * run the server task, close the screen, show the sent toast and leave an export-bill line naming
 * the address in the server output.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The export screen syncs first, then asks the server to mail the bills to the address
 * given; an address without "@" is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportEmailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    /** The text of the latest toast (the app shows its own toast view). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The cast holds only because the app's toasts carry a TextView as their view. Null is
        // returned when no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void billsAreExportedToTheGivenAddress() throws Exception {
        StandinServer.signUp("secret1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditCommonActivity.class)
                .putExtra("presenter_type", 1);
        EditCommonActivity export = Robolectric.buildActivity(EditCommonActivity.class, start).setup().get();

        export.getEditText().setText("ann.example.com");
        // Calls the menu handler directly with the sure action id, in place of tapping a toolbar
        // item.
        export.onItemSelectListener(R.id.action_sure);
        assertEquals(export.getString(R.string.please_input_right_format_of_email), toastText());

        export.getEditText().setText("ann@example.com");
        export.onItemSelectListener(R.id.action_sure);
        // The request is made only once the started task is run by hand. After that, await polls
        // until the screen finishes, and only then is the toast read.
        StandinServer.runStartedTask();
        StandinServer.await(export::isFinishing);
        assertEquals("账单已发送到ann@example.com", toastText());
        // The output line must start with the command name and the address followed by a space, so
        // the address is matched in full.
        assertTrue(StandinServer.output().stream().anyMatch(line -> line.startsWith("export-bill ann@example.com ")));
    }
}
