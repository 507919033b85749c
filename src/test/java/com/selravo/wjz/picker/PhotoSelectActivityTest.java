/*
 * Builds a temporary folder holding one camera JPEG, registers PhotoPickerTest's MediaProvider for
 * the MediaStore authority, and opens the photo picker with a limit of 3. It then ticks one grid
 * cell, presses the confirm menu item and checks the activity's result. findText is a depth-first
 * search that locates the confirm label by its resource text.
 */
package com.selravo.wjz.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.testing.BookFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /**
     * Visits the view before its children and returns the first TextView whose whole text equals
     * the argument. It returns null if no view in the tree matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTickedPhotoComesBackAsTheResultMedia() throws Exception {
        // The nanoTime suffix gives each run a new folder, so files left by earlier runs are not
        // under this root.
        File root = new File(System.getProperty("java.io.tmpdir"), "select-" + System.nanoTime());
        // Sets the provider's static folder before the provider is registered and before the
        // activity queries it.
        PhotoPickerTest.MediaProvider.dir = root.getAbsolutePath();
        File c1 = new File(root, "DCIM/Camera/c1.jpg");
        // createNewFile makes an empty file, which is enough for the final isFile check on the
        // returned path.
        c1.getParentFile().mkdirs();
        c1.createNewFile();
        Robolectric.setupContentProvider(PhotoPickerTest.MediaProvider.class, MediaStore.AUTHORITY);

        PhotoSelectActivity screen = Robolectric.buildActivity(PhotoSelectActivity.class, new Intent().putExtra("photo_num_limit", 3)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_photo_select);
        // Rows arrive asynchronously. await idles the main looper up to 500 times, 10 ms apart,
        // and returns false on timeout.
        assertTrue(BookFixture.await(() -> grid.getAdapter().getItemCount() == 3));
        View decor = screen.getWindow().getDecorView();
        // Lays the window out at 1080x1920 so the RecyclerView binds its rows; without a layout,
        // getChildAt(2) has no row to click.
        BookFixture.layout(decor);

        // Tick the oldest picture (c1, third by date) and confirm.
        grid.getChildAt(2).findViewById(R.id.ll_check).performClick();
        // The label is found by its text, and the click then goes to its parent view.
        View confirm = findText(decor, screen.getString(R.string.label_photo_menu_item_confirm));
        assertNotNull(confirm);
        ((View) confirm.getParent()).performClick();

        // The result must be RESULT_OK with one entry under "extra_result_media", whose path is
        // c1's absolute path.
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        @SuppressWarnings("unchecked")
        List<PhotoMedia> chosen = (List<PhotoMedia>) shadow.getResultIntent().getSerializableExtra("extra_result_media");
        assertEquals(1, chosen.size());
        assertEquals(c1.getAbsolutePath(), chosen.get(0).getPath());
        assertTrue(new File(chosen.get(0).getPath()).isFile());
    }
}
