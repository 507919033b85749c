/*
 * Registers a content provider under the media store authority that returns four fixed rows. It
 * scans folders from them and checks the folder list and the viewer state that ExhibitionHelper is
 * given. A second test opens PicExhibition with a start position past the end of its list, and
 * then with no pictures, expecting setup to succeed both times.
 */
package com.lanrovan.lib.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.lanrovan.lib.imagepicker.exhibition.PicExhibition;
import com.lanrovan.lib.imagepicker.helper.ExhibitionHelper;
import com.lanrovan.lib.imagepicker.model.Folder;
import com.lanrovan.lib.imagepicker.util.FolderScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** A media store with two camera pictures, one download and one gif. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds rows against the projection the scanner asks for. Each row supplies a path, a
            // mime type and a number, so a projection with other than three columns makes addRow
            // throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows come back with their numbers falling 30, 25, 20, 10, so b.jpg comes before
            // a.jpg. That is why b.jpg is the DCIM cover.
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "image/jpeg", 30L});
            cursor.addRow(new Object[]{"/sdcard/Download/anim.gif", "image/gif", 25L});
            cursor.addRow(new Object[]{"/sdcard/Download/d.png", "image/png", 20L});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "image/jpeg", 10L});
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
    public void selectorFoldersAndTheViewerSeeTheSamePictures() {
        // Routes media store queries made through the app's resolver to the provider above.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        List<Folder> folders = FolderScanner.scan(RuntimeEnvironment.getApplication());

        // All pictures first, then each folder; gifs are left out by the default options.
        assertEquals(3, folders.size());
        // Three of the four rows count; the gif is the one left out.
        assertEquals(3, folders.get(0).getPicCount());
        // Folder 1 is DCIM with both jpgs, and folder 2 is Download with only d.png.
        assertEquals("DCIM", folders.get(1).getName());
        assertEquals("/sdcard/DCIM/b.jpg", folders.get(1).getCover().getPath());
        assertEquals(1, folders.get(2).getPicCount());

        // Opening the viewer from the DCIM folder hands it that folder's pictures.
        ExhibitionHelper helper = ExhibitionHelper.getInstance();
        // Starts with a.jpg selected from the DCIM folder; the 1 comes back below as the select
        // index.
        helper.start(Collections.singletonList("/sdcard/DCIM/a.jpg"), "/sdcard/DCIM", 1, 4);
        assertTrue(helper.isFromHelper());
        // The data list is the DCIM pictures in scan order, b.jpg before a.jpg.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"), helper.getDataList());
        assertEquals(Collections.singletonList("/sdcard/DCIM/a.jpg"), helper.getSelectList());
        assertEquals(1, helper.getSelectIndex());
        // clear must reset the helper so it no longer reports being started from it.
        helper.clear();
        assertFalse(helper.isFromHelper());
    }

    @Test
    public void viewerOpensWithAnIndexPastTheEndOrNoPictures() {
        // Fresco's loader needs a native library folder, which Robolectric's app info leaves empty.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The trailing numbers include a start position past the end of the two-picture list; the
        // pager is expected to land on item 1, the last valid one.
        ImagePicker.startExhibition(host, new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg")),
                new ArrayList<String>(), 4, 2, 1);
        PicExhibition viewer = Robolectric.buildActivity(PicExhibition.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vpContent)).getCurrentItem());

        // An empty picture list; building the viewer must not throw.
        ImagePicker.startExhibition(host, new ArrayList<String>(), new ArrayList<String>(), 1);
        Robolectric.buildActivity(PicExhibition.class, shadowOf(host).getNextStartedActivity()).setup();
    }
}
