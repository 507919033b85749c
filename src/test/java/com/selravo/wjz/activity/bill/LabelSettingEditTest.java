package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsBill;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user adds a label on LabelSettingEditActivity and renames it; the server
 * stand-in keeps it. An empty name is refused on the screen, a name the group holds by the server.
 * Settings → labels (LabelActivity, label_type 1) lists the user's labels from the server, and its
 * menu renames, deletes and pins a label by the word it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LabelSettingEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    /**
     * Stops the server after all tests have run.
     */
    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    /**
     * Builds the edit screen for one label with an empty list of label groups and runs it up to
     * the resumed state.
     */
    private static LabelSettingEditActivity open(LabelList label) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelSettingEditActivity.class)
                .putExtra("label", label).putExtra("labelmodels", new ArrayList<LabelFragment.LabelGroup>());
        return Robolectric.buildActivity(LabelSettingEditActivity.class, intent).setup().get();
    }

    /** Clears the field, types the name, taps save and waits until the screen closes or shows its reminder. */
    private static void save(LabelSettingEditActivity screen, String name) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_setting_edit)).setText("");
        ((EditText) screen.findViewById(R.id.et_setting_edit)).setText(name);
        // Calls the menu handler directly with the save id instead of going through a menu item
        // click.
        screen.onItemSelectListener(R.id.action_sure);
        // An empty name ends the wait at once, because the screen refuses it without a server
        // call. Otherwise the wait lasts until the screen finishes (the save succeeded) or the
        // reminder view shows (the server refused the name).
        StandinServer.await(() -> screen.isFinishing() || name.isEmpty()
                || screen.findViewById(R.id.tv_reminder).getVisibility() == View.VISIBLE);
    }

    @Test
    public void labelIsAddedAndRenamedOnTheServerAndADuplicateIsRefused() throws Exception {
        StandinServer.signUp("secret1");
        LabelList fresh = new LabelList();
        // Id -1 in group 1 is treated as a new label: saving it adds a label, and the result below
        // carries the name back.
        fresh.setId(-1);
        fresh.setGroupId(1L);

        LabelSettingEditActivity add = open(fresh);
        save(add, "");
        // The empty name left the screen open, so the same screen can take a second try.
        assertFalse(add.isFinishing());
        save(add, "trip");
        assertTrue(add.isFinishing());
        // -1000 is the result code the screen sets after a successful save. The saved label comes
        // back as the "label" extra.
        assertEquals(-1000, shadowOf(add).getResultCode());
        LabelList added = (LabelList) shadowOf(add).getResultIntent().getSerializableExtra("label");
        assertEquals("trip", added.getName());

        // The same new label with the same name is refused by the server because the group already
        // holds it, so this screen stays open.
        LabelSettingEditActivity again = open(fresh);
        save(again, "trip");
        assertFalse(again.isFinishing());

        // The label returned by the add carries the server's identity, so saving it under a new
        // name renames it instead of adding another.
        LabelSettingEditActivity rename = open(added);
        save(rename, "travel");
        assertTrue(rename.isFinishing());
        // Reads the labels back from the server. The first label of the first group must now carry
        // the new name.
        RespTBase<LabelsBill.Data> labels = StandinServer.call(l -> ApiRequests.getBillLabels("0", l, 1));
        assertEquals("travel", labels.getData().getLabel_group().get(0).getLabel_list().get(0).getName());
    }

    @Test
    public void settingsListsTheUsersLabelsAndItsMenuEditsDeletesAndPinsThem() throws Exception {
        StandinServer.signUp("secret1");
        // Saves two labels through the API before settings opens, so the list shows them on its
        // first load.
        for (String name : new String[]{"出差", "聚餐"}) {
            StandinServer.call(l -> ApiRequests.saveUserLabel(1L, name, l, 1));
        }
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        // The settings row starts the label list, and the list is built from that started intent
        // so it gets the extras that settings put on it.
        settings.findViewById(R.id.label_manager_layout).performClick();
        LabelActivity screen = Robolectric.buildActivity(LabelActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View decor = screen.getWindow().getDecorView();
        // Waits until both labels appear in the laid-out window.
        StandinServer.await(() -> texts(decor).containsAll(Arrays.asList("出差", "聚餐")));

        menu(decor, "出差", "编辑");
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        LabelSettingEditActivity editor = Robolectric.buildActivity(LabelSettingEditActivity.class, edit.intent).setup().get();
        save(editor, "差旅");
        // Robolectric does not deliver activity results, so the editor's code and intent are
        // passed to the list by hand before checking the renamed tag.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(texts(decor).contains("差旅"));

        menu(decor, "聚餐", "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandinServer.await(() -> !texts(decor).contains("聚餐"));

        menu(decor, "差旅", "置顶");
        // After pinning, a heading with the pinned-group string appears, and the wait lasts until
        // it does.
        StandinServer.await(() -> texts(decor).contains(screen.getString(R.string.label_like_label)));
        List<String> shown = texts(decor);
        // The pinned label shows twice, once under the pinned heading and once in its own group,
        // so its first and last positions differ.
        assertTrue(shown.toString(), shown.indexOf("差旅") < shown.lastIndexOf("差旅"));
        RespTBase<LabelsBill.Data> labels = StandinServer.call(l -> ApiRequests.getBillLabels("0", l, 1));
        // After the delete, the server holds one label in the first group, the renamed one.
        assertEquals(1, labels.getData().getLabel_group().get(0).getLabel_list().size());
        assertEquals("差旅", labels.getData().getLabel_group().get(0).getLabel_list().get(0).getName());
    }

    /**
     * Forces a layout first, so views added since the last pass are included in the texts.
     */
    private static List<String> texts(View decor) {
        BookFixture.layout(decor);
        return BookFixture.texts(decor);
    }

    /** Long-presses the label's tag and picks the entry of its menu that shows the word. */
    private static void menu(View decor, String label, String word) {
        // This layout pass makes freshly added tags count as shown, because tag() skips views that
        // are not shown.
        texts(decor);
        tag(decor, label).performLongClick();
        // The menu is a MaterialDialog whose rows are in a RecyclerView. That view is laid out
        // before its children are read.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        BookFixture.layout(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (BookFixture.texts(items.getChildAt(i)).contains(word)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // No row showed the word, so the test fails with that word in the message.
        throw new AssertionError("no menu entry " + word);
    }

    /**
     * Depth-first search over the view tree for the first shown TextView whose text equals the
     * given text. Hidden copies are skipped, and null comes back if none matches.
     */
    private static View tag(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tag(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
