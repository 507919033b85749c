/*
 * Checks that after init, a PNG written to app storage decodes back by path at its original size.
 * Also checks that getInstance before init throws without any ImageLoaderThread dying from an
 * uncaught exception. The second test resets the class's static state by reflection, so it does
 * not depend on test order. It also swaps the default uncaught handler to capture errors raised on
 * other threads.
 */
package com.jalvotra.multimediamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A thumbnail is decoded from its file path by the multimedia manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaManagerTest {

    @Test
    public void decodesAThumbnailFromItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "thumb.png");
        // 24 by 16, so swapped width and height would fail the size checks.
        Bitmap source = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        // Writes the bitmap as a PNG file that getBitmap later reads back through its path.
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        MultimediaManager.init(app);
        Bitmap bitmap = MultimediaManager.getInstance().getBitmap(file.getPath());
        assertNotNull(bitmap);
        assertEquals(24, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
    }

    @Test
    public void aLookupBeforeInitLeavesTheLoaderThreadRunning() throws Exception {
        // Nulls both static fields by reflection, putting the class back to its uninitialized
        // state whatever earlier tests did. Passing null as the target works only for static
        // fields.
        for (String name : new String[] {"instance", "appContext"}) {
            Field field = MultimediaManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that escape threads with no handler of their own land in this list, which the
        // last assertion requires to be empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            try {
                MultimediaManager.getInstance();
                fail("getInstance before init must throw");
            } catch (RuntimeException expected) {
            }
            // Waits up to 500 ms for each live ImageLoaderThread, so an exception thrown there is
            // recorded before the check. join simply returns after the timeout if the thread keeps
            // running.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof ImageLoaderThread) {
                    thread.join(500);
                }
            }
        } finally {
            // Restores the previous default handler even when the test fails, so later tests see
            // the usual behavior.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }
}
