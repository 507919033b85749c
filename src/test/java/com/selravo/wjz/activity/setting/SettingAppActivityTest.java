/*
 * Checks SettingAppActivity with no signed-in user. The first test reads the defaults off a new
 * screen, flips three switches through toggle and finishes the screen. A second screen built
 * afterwards must show the flipped values, which holds only if each switch change is stored. The
 * second test opens the account entry as a guest, expects a prompt dialog, taps its first button
 * and expects RegistActivity to start with start_from_guest set.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.RegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app settings start from their defaults (key sound and address on, shake off, no
 * lock) and what the user switches is there again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAppActivityTest {

    /**
     * Flips the switch and returns it, so the caller asserts the new state. A switch that started
     * on reads false afterwards.
     */
    private static SwitchCompat toggle(SettingAppActivity screen, int id) {
        SwitchCompat view = screen.findViewById(id);
        view.setChecked(!view.isChecked());
        return view;
    }

    @Test
    public void switchedSettingsPersist() {
        SettingAppActivity first = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        // With no lock stored, the lock row shows the close string, and the list display type
        // shows the first entry of list_show_type_array.
        assertEquals(first.getString(R.string.close), ((TextView) first.findViewById(R.id.tv_lock_state)).getText());
        assertEquals(first.getResources().getStringArray(R.array.list_show_type_array)[0],
                ((TextView) first.findViewById(R.id.tv_list_show_type)).getText());
        assertFalse(toggle(first, R.id.sw_sound_effect).isChecked());
        assertFalse(toggle(first, R.id.sw_location).isChecked());
        assertTrue(toggle(first, R.id.sw_shake).isChecked());
        // The first screen is finished before the second is built, so the second can only show the
        // values through storage, not through shared views.
        first.finish();

        SettingAppActivity again = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.sw_sound_effect)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.sw_location)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.sw_shake)).isChecked());
    }

    /** A guest who opens the account entry is prompted to sign up, and register opens. */
    @Test
    public void guestIsPromptedToRegister() {
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        settings.findViewById(R.id.relay_account_setting_layout).performClick();
        // Runs pending main-looper work, so the prompt raised by the click exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // the confirm button is the first child of the prompt's root (layout_view_without_third_login)
        TextView confirm = (TextView) ((ViewGroup) prompt.findViewById(R.id.ly_dialog_content).getParent()).getChildAt(0);
        assertEquals("注册", confirm.getText().toString());
        confirm.performClick();
        // Tapping confirm must both dismiss the prompt and start the register screen.
        assertFalse(prompt.isShowing());
        Intent register = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("start_from_guest", false));
    }
}
