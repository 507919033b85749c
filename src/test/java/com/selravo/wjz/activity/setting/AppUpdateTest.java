/*
 * Robolectric test of the update check, run against StandinServer, which is started once per
 * class. It writes an apk file and an update.json describing release code 2 into the server's
 * files folder. It clicks the update row on AboutUsActivity and runs the task that click started.
 * It accepts the offer dialog, then waits for the install prompt. Finally it checks that the
 * downloaded file under the app's path holds the same bytes.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.ImageUrlHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * "Check for update" on the about screen finds the release that the server holds, and on
 * the user's yes downloads its apk and offers to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    /**
     * Reads the text of the dialog's standard android.R.id.message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        // Calling start again here yields the base address used to build the apk URL below.
        String host = StandinServer.start();
        byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
        // The release record points its url at this apk under /files/ on the same host.
        Files.write(new File(StandinServer.filesFolder(), "wjz-2.apk").toPath(), apk);
        Files.write(new File(StandinServer.filesFolder(), "update.json").toPath(), ("{\"code\": 2, \"content\": \"修复了同步\","
                + " \"forced\": 0, \"released\": 1, \"url\": \"" + host + "/files/wjz-2.apk\"}").getBytes(StandardCharsets.UTF_8));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.update_app_layout).performClick();
        // The click starts a task, which is run here by hand.
        StandinServer.runStartedTask();
        // Polls until a dialog exists and is showing, since the check result arrives
        // asynchronously.
        StandinServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.find_newest_version), message(offer));

        // Accepting starts the download, and the next showing dialog must differ from the offer.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandinServer.await(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(about.getString(R.string.insert_prompt), message(ShadowDialog.getLatestDialog()));
        // Slot 3 of ImageUrlHelper's file paths is where the download is expected, with the name
        // taken from the URL.
        File downloaded = new File(ImageUrlHelper.getInstance().getFilePath(3, "wjz-2.apk"));
        assertTrue(downloaded.isFile());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
