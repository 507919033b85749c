/*
 * Exercises the feedback screens against a StandinServer started once for the class. The first
 * test taps submit with empty fields to get the prompt toast. It then fills the message and
 * contact fields and expects the screen to close at once, with the thanks toast appearing only
 * after the server task has run. The second test sends feedback through ApiRequests and writes a
 * reply file for the signed-up account into the server's files folder. It then checks that the
 * history list shows the sent message followed by the reply.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback typed on the feedback screen reaches the server, and the feedback
 * history shows the user's messages with the customer service's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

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
        // Returns null when no toast has been shown. Otherwise the toast's view is read as the
        // TextView the app puts in it.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void feedbackIsSentFromTheFeedbackScreen() throws Exception {
        StandinServer.signUp("secret1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_message), toastText());

        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("同步有点慢");
        ((EditText) feedback.findViewById(R.id.et_userInfo)).setText("ann@example.com");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The screen closes right after submit, before the request runs. The thanks toast is
        // awaited separately once the task has been run.
        assertTrue(feedback.isFinishing());
        StandinServer.runStartedTask();
        StandinServer.await(() -> "感谢您的反馈".equals(toastText()));
    }

    @Test
    public void historyShowsTheReply() throws Exception {
        String account = StandinServer.signUp("secret1");
        ReqFeedback sent = new ReqFeedback();
        sent.setContent("能导出表格吗");
        // StandinServer.call hands a listener to sendFeedback and returns the response that
        // reaches it. Status 0000 is taken as success.
        RespBase answer = StandinServer.call(l -> ApiRequests.sendFeedback(sent, l, 1));
        assertEquals("0000", answer.getStatus());
        // The reply is keyed to the account that signUp returned, so this user's history picks it
        // up. The bytes are written as UTF-8 so the Chinese reply text is kept.
        Files.write(new File(StandinServer.filesFolder(), "feedback_replies.json").toPath(),
                ("[{\"account\": \"" + account + "\", \"content\": \"下个版本就有\"}]").getBytes(StandardCharsets.UTF_8));

        // visible() attaches the window, so the list below can be measured and laid out.
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rlv_datalist);
        // The adapter may hold rows that are not messages. Those have no tv_msg view and are
        // skipped in the loop below.
        StandinServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        list.measure(0, 0);
        // measure with zero specs and then layout over 1080 by 1920 make the RecyclerView create
        // its rows as child views. Without this, getChildCount is 0.
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = (TextView) list.getChildAt(i).findViewById(R.id.tv_msg);
            if (message != null) {
                shown.add(message.getText().toString());
            }
        }
        // The order is checked too: the sent message must come before the reply.
        assertEquals("[能导出表格吗, 下个版本就有]", shown.toString());
    }
}
