/*
 * Robolectric test for the official notice list, run against StandinServer, which is started once
 * before the class and stopped after it. It writes one notice into notices.json in the server's
 * files folder before the activity exists. It then opens NoticeGfActivity and waits until the list
 * adapter reports one row. It lays the RecyclerView out by hand, taps that row, and checks that
 * the next started activity is CommonActivity, carrying the notice's link as "URL" and presenter
 * type 8.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The official notices that the server holds are listed, and a tap opens one in the
 * share page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeGfActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void noticesAreListedAndOpened() throws Exception {
        // Written before the activity is built, so its first request for notices already finds
        // this single entry.
        Files.write(new File(StandinServer.filesFolder(), "notices.json").toPath(),
                ("[{\"id\": 1, \"title\": \"春节放假通知\", \"content\": \"客服春节休息\","
                        + " \"link\": \"http://127.0.0.1/notice/1\"}]").getBytes(StandardCharsets.UTF_8));

        NoticeGfActivity notices = Robolectric.buildActivity(NoticeGfActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recyclerview_notice);
        StandinServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay the list out, and without measure and layout there are no bound
        // rows, so findViewHolderForAdapterPosition(0) would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice/1", opened.getStringExtra("URL"));
        // getIntExtra falls back to 0 when the extra is absent, so 8 shows the row set it
        // explicitly.
        assertEquals(8, opened.getIntExtra("presenter_type", 0));
    }
}
