/*
 * Drives the bottom list dialog in Robolectric. Each test builds a bare Activity to host the
 * dialog, gives it items and shows it. One test clicks a row through the ListView shadow and
 * checks both the recorded position and that the dialog has closed; the other clicks the bottom
 * button and checks only that the dialog closed.
 */
package com.lanrovan.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bottom list dialog lists its items; picking one reports it and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomListDialogTest {

    @Test
    public void picksAnItemAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomListDialog dialog = new BottomListDialog(activity);
        dialog.setItems(Arrays.asList("Camera", "Album", "Files"));
        final List<Integer> picked = new ArrayList<>();
        // The listener only records positions, so the assertion after the click can tell exactly
        // one report of row 1 from none or several.
        dialog.setOnItemClickListener((parent, view, position, id) -> picked.add(position));
        dialog.show();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 of the three items is the second one; getView with a null convertView builds a
        // fresh row whose text1 label is read.
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        assertEquals("Album", second.getText().toString());

        // performItemClick goes through the list's own click path, so the dialog's handling that
        // dismisses it runs as well as the recorded listener.
        shadowOf(list).performItemClick(1);
        assertEquals(Arrays.asList(1), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomButtonClosesWithoutPicking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomListDialog dialog = new BottomListDialog(activity);
        dialog.setItems(Arrays.asList("Camera"));
        dialog.show();
        assertTrue(dialog.isShowing());
        // No item listener is set in this test, so only the dismissal is checked.
        dialog.findViewById(com.lanrovan.sdk.ui.R.id.bottomBtn).performClick();
        assertFalse(dialog.isShowing());
    }
}
