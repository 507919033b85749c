/*
 * Initializes ModuleManager with a Payload built from true, then saves one URL override under
 * configHost and opens ActivitySetDebugUrl. It expects one row whose EditText shows the saved
 * value. After the field is edited and enter is clicked, the screen must finish, and both UrlPrefs
 * and ModuleManager's common params must carry the new value.
 */
package com.lanrovan.lib.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrovan.lib.common.R;
import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.lanrovan.lib.common.util.UrlPrefs;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In a debug build the module bootstrap's common parameters (saved URL overrides) are listed on
 * the debug URL screen, and an edit saved there replaces the stored value.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetDebugUrlTest {

    @Test
    public void editsAndSavesTheCommonUrls() {
        Application app = RuntimeEnvironment.getApplication();
        // The exception handler ignores both callbacks; nothing in this test reads them.
        ModuleManager.getInstance().init(app, new Payload(true), new ExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
            }

            @Override
            public void handleError(int code, String error) {
            }
        });
        // Saved after init, so the screen must read the stored override when it opens rather than
        // a copy taken at init.
        UrlPrefs.save(app, Collections.singletonMap("configHost", "http://127.0.0.1:1"));

        ActivitySetDebugUrl screen = Robolectric.buildActivity(ActivitySetDebugUrl.class).setup().get();
        LinearLayout content = (LinearLayout) screen.findViewById(R.id.content);
        // One saved key gives exactly one row.
        assertEquals(1, content.getChildCount());
        // Each row is a LinearLayout whose child at index 1 is the EditText holding the value.
        EditText field = (EditText) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("http://127.0.0.1:1", field.getText().toString());

        field.setText("http://127.0.0.1:2");
        // Saving must update both the stored prefs and the common params, as the two checks below
        // require.
        screen.findViewById(R.id.enter).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("http://127.0.0.1:2", UrlPrefs.getAll(app).get("configHost"));
        assertEquals("http://127.0.0.1:2", ModuleManager.getInstance().getCommonParams().get("configHost"));
    }
}
