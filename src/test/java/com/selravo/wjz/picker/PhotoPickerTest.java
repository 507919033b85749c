/*
 * Registers MediaProvider under MediaStore.AUTHORITY; it answers every query with three fixed
 * picture rows. LocalMediaLoader must turn these into an all-pictures folder followed by one
 * folder per parent directory, each keeping the cursor's order. The second test creates the same
 * paths as real files, shows the all-pictures folder in a four-column PhotoSelectAdapter grid and
 * ticks two pictures. The selection must come back in ticking order, numbered 1 and 2, and
 * unticking the first leaves only the second. MediaProvider's static fields carry over between the
 * tests.
 */
package com.selravo.wjz.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.picker.adapter.PhotoSelectAdapter;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's media store with three pictures in two folders and one gif. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds the selection passed to the latest query, so a test can check the filter the
         * loader asked for.
         */
        static String lastSelection;
        /**
         * Prefix for every returned path; it is static so that a test can set it before the
         * provider is created.
         */
        static String dir = "/sdcard";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            lastSelection = selection;
            // The cursor takes the caller's projection, and MatrixCursor.addRow throws if a row's
            // length differs from the column count, so the loader must ask for exactly three
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object[]> rows = new ArrayList<>();
            // Rows come in descending order of the third value (300, 200, 100), which puts c2
            // before c1 in the Camera folder.
            rows.add(new Object[]{dir + "/DCIM/Camera/c2.jpg", "image/jpeg", 300L});
            rows.add(new Object[]{dir + "/Pictures/Shots/s1.png", "image/png", 200L});
            rows.add(new Object[]{dir + "/DCIM/Camera/c1.jpg", "image/jpeg", 100L});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void picturesAreListedAllFirstThenByFolder() {
        // Reset here because the second test points dir at a temporary folder.
        MediaProvider.dir = "/sdcard";
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<LocalMediaFolder> folders = new LocalMediaLoader(activity, 1, false).queryFolders();

        // Three folders: all pictures, Camera and Shots.
        assertEquals(3, folders.size());
        LocalMediaFolder all = folders.get(0);
        assertEquals(3, all.getImageNum());
        assertEquals("/sdcard/DCIM/Camera/c2.jpg", all.getFirstImagePath());
        assertEquals("Camera", folders.get(1).getName());
        assertEquals(2, folders.get(1).getImageNum());
        // The second picture in Camera is c1, after c2, matching the cursor's row order.
        assertEquals("/sdcard/DCIM/Camera/c1.jpg", folders.get(1).getImages().get(1).getPath());
        assertEquals("Shots", folders.get(2).getName());
        assertEquals("image/png", folders.get(2).getImages().get(0).getPictureType());
        // Without gifs the query leaves them out.
        assertEquals(MediaStore.Images.Media.MIME_TYPE + "!=?", MediaProvider.lastSelection);
    }

    private static void touch(File file) throws IOException {
        file.getParentFile().mkdirs();
        // Creates an empty file; the returned false for an existing file is ignored.
        file.createNewFile();
    }

    @Test
    public void chosenPicturesOfAFolderComeBackInTheOrderTheyWereTicked() throws IOException {
        // The temporary root gets a new name on each run, so files from an earlier run are not
        // reused.
        File root = new File(System.getProperty("java.io.tmpdir"), "picker-" + System.nanoTime());
        MediaProvider.dir = root.getAbsolutePath();
        touch(new File(root, "DCIM/Camera/c2.jpg"));
        touch(new File(root, "DCIM/Camera/c1.jpg"));
        touch(new File(root, "Pictures/Shots/s1.png"));
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalMediaFolder> folders = new LocalMediaLoader(activity, 1, false).queryFolders();

        PhotoSelectAdapter adapter = new PhotoSelectAdapter(activity, 3);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter);
        activity.setContentView(grid, new ViewGroup.LayoutParams(1080, 1920));
        // Shows the all-pictures folder, in the order c2, s1, c1, so child 0 is c2 and child 2 is
        // c1.
        adapter.setPhotos(folders.get(0).getImages());
        // An explicit measure and layout make the RecyclerView create its child views; without
        // them getChildAt would find nothing to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // Tick the third picture, then the first.
        grid.getChildAt(2).findViewById(R.id.ll_check).performClick();
        grid.getChildAt(0).findViewById(R.id.ll_check).performClick();

        List<PhotoMedia> chosen = adapter.getSelectedPhotos();
        // c1, ticked first, comes first with number 1, and c2 follows with number 2.
        assertEquals(2, chosen.size());
        assertEquals(new File(root, "DCIM/Camera/c1.jpg").getAbsolutePath(), chosen.get(0).getPath());
        assertEquals(1, chosen.get(0).getNum());
        assertEquals(new File(root, "DCIM/Camera/c2.jpg").getAbsolutePath(), chosen.get(1).getPath());
        assertEquals(2, chosen.get(1).getNum());

        // Unticking the first choice leaves the other one chosen.
        grid.getChildAt(2).findViewById(R.id.ll_check).performClick();
        // After c1 is unticked, only c2 is still chosen.
        assertEquals(1, adapter.getSelectedPhotos().size());
        assertEquals(new File(root, "DCIM/Camera/c2.jpg").getAbsolutePath(), adapter.getSelectedPhotos().get(0).getPath());
    }
}
