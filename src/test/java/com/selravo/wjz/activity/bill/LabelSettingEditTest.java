package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsBill;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 68-69: a signed-in user adds a label on LabelSettingEditActivity and renames it; the server
 * stand-in keeps it. An empty name is refused on the screen, a name the group holds by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LabelSettingEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    private static LabelSettingEditActivity open(LabelList label) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelSettingEditActivity.class)
                .putExtra("label", label).putExtra("labelmodels", new ArrayList<LabelFragment.LabelGroup>());
        return Robolectric.buildActivity(LabelSettingEditActivity.class, intent).setup().get();
    }

    /** Clears the field, types the name, taps save and waits until the screen closes or shows its reminder. */
    private static void save(LabelSettingEditActivity screen, String name) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_setting_edit)).setText("");
        ((EditText) screen.findViewById(R.id.et_setting_edit)).setText(name);
        screen.onItemSelectListener(R.id.action_sure);
        StandinServer.await(() -> screen.isFinishing() || name.isEmpty()
                || screen.findViewById(R.id.tv_reminder).getVisibility() == View.VISIBLE);
    }

    @Test
    public void labelIsAddedAndRenamedOnTheServerAndADuplicateIsRefused() throws Exception {
        StandinServer.signUp("secret1");
        LabelList fresh = new LabelList();
        fresh.setId(-1);
        fresh.setGroupId(1L);

        LabelSettingEditActivity add = open(fresh);
        save(add, "");
        assertFalse(add.isFinishing());
        save(add, "trip");
        assertTrue(add.isFinishing());
        assertEquals(-1000, shadowOf(add).getResultCode());
        LabelList added = (LabelList) shadowOf(add).getResultIntent().getSerializableExtra("label");
        assertEquals("trip", added.getName());

        LabelSettingEditActivity again = open(fresh);
        save(again, "trip");
        assertFalse(again.isFinishing());

        LabelSettingEditActivity rename = open(added);
        save(rename, "travel");
        assertTrue(rename.isFinishing());
        RespTBase<LabelsBill.Data> labels = StandinServer.call(l -> ApiRequests.getBillLabels("0", l, 1));
        assertEquals("travel", labels.getData().getLabel_group().get(0).getLabel_list().get(0).getName());
    }
}
