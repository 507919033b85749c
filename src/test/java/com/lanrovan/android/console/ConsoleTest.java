/*
 * Turns ConsoleRegistry on for the whole class, then walks the console screens. It clicks Neutron
 * in the main list, which must start ConsoleListActivity, then clicks an entry in that group,
 * which must start ConsoleTextActivity. Robolectric records started intents without launching
 * them, so each step takes the next started intent from the shadow and builds that activity by
 * hand. The second test registers its own text node and opens it directly by name.
 */
package com.lanrovan.android.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.console.node.ConsoleTextNode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the console on (as a debug build has it before the app starts), the router that the app
 * starts registers its tables as console nodes; the console lists them and opens a group and then
 * a text node.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    /**
     * Searches adapter items with equals against the label, so items must be the label strings
     * themselves. If none matches, it throws AssertionError naming the missing label.
     */
    private static int position(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @BeforeClass
    public static void consoleOn() {
        // Set once before any activity in this class is built, and left on for both tests.
        ConsoleRegistry.enabled = true;
    }

    @Test
    public void listsTheRouterNodesAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView roots = main.getListView();
        shadowOf(roots).performItemClick(position(roots, "Neutron"));
        Intent groupIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsoleListActivity.class.getName(), groupIntent.getComponent().getClassName());

        ConsoleListActivity group = Robolectric.buildActivity(ConsoleListActivity.class, groupIntent).setup().get();
        assertEquals("Neutron", ((TextView) group.findViewById(R.id.title)).getText().toString());
        // The Neutron group is expected to list three nodes.
        assertEquals(3, group.getListView().getAdapter().getCount());
        shadowOf(group.getListView()).performItemClick(position(group.getListView(), "默认路由表"));
        Intent textIntent = shadowOf(group).getNextStartedActivity();
        assertEquals(ConsoleTextActivity.class.getName(), textIntent.getComponent().getClassName());

        ConsoleTextActivity text = Robolectric.buildActivity(ConsoleTextActivity.class, textIntent).setup().get();
        // The text node shows the router table, which must include the device-fingerprint
        // getDeviceId URN.
        String table = ((TextView) text.findViewById(R.id.codeView)).getText().toString();
        assertTrue(table, table.contains("nt://device-fingerprint/getDeviceId"));
    }

    @Test
    public void showsAPlainWordUnchanged() {
        ConsoleTextNode node = new ConsoleTextNode("Env");
        node.setText("production");
        ConsoleRegistry.getInstance().register(node);

        // The index extra names the node by the name it was registered under, Env.
        Intent intent = new Intent().putExtra("index", "Env");
        ConsoleTextActivity text = Robolectric.buildActivity(ConsoleTextActivity.class, intent).setup().get();
        assertEquals("production", ((TextView) text.findViewById(R.id.codeView)).getText().toString());
    }
}
