package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.TagGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bill editor's label choice (LabelActivity, label_type 4, LabelChoosePresenter) lists
 * the user's labels from the server stand-in; a tapped label and one found by search text go back
 * to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LabelChooseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    /**
     * Runs after all tests, so the server is not left running for later classes.
     */
    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void tappedAndSearchedLabelsAreReturned() throws Exception {
        StandinServer.signUp("secret1");
        for (String name : new String[]{"trip", "gift", "taxi"}) {
            // Each label is saved in group 1 before the screen opens, so the screen's first load
            // already finds all three.
            StandinServer.call(l -> ApiRequests.saveUserLabel(1L, name, l, 1));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelActivity.class)
                .putExtra("label_type", 4);
        LabelActivity screen = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        RecyclerView groups = screen.findViewById(R.id.rl_label_list);
        // Labels arrive from the server asynchronously, so the test waits for the adapter to have
        // rows.
        StandinServer.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        // The laid-out window gives the RecyclerView child views, and the first group's tags are
        // read from those views.
        BookFixture.layout(screen.getWindow().getDecorView());

        TagGroup labels = groups.getChildAt(0).findViewById(R.id.tg_labels);
        // With the tags in the order they were saved (trip, gift, taxi), index 1 is gift, which
        // the result lists first.
        labels.getTagAt(1).performClick();

        SearchView search = (SearchView) screen.findViewById(R.id.action_poi_search);
        // "tax" matches only taxi among the three names, so the search list must hold exactly one
        // row.
        search.setQuery("tax", false);
        ListView found = screen.getWindow().getDecorView().findViewById(R.id.lv_search_label);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        screen.findViewById(R.id.tv_action).performClick();
        // 200 is the result code the screen sets when the choice is confirmed. The names come back
        // as the "label" string list.
        assertEquals(200, shadowOf(screen).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList("gift", "taxi")),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("label"));
    }
}
