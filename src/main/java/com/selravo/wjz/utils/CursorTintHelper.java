/*
 * Tints an EditText's text cursor with the app theme color. It reads TextView's private cursor
 * resource id and editor object through reflection, loads that drawable, tints it with ImageUtil
 * and writes it back into the editor's cursor field as a two-element array. A missing field or an
 * access failure is printed, and the cursor stays as it was.
 */
package com.selravo.wjz.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.ui.tint.TintHelper;

import java.lang.reflect.Field;

public class CursorTintHelper {

    // Replaces the cursor drawables of the EditText's editor with a tinted copy, via reflection.
    public static void tintCursorDrawable(EditText editText) {
        try {
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            int cursorDrawableRes = declaredField.getInt(editText);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            // Only a positive resource id is loaded; otherwise the editor's cursor field is not
            // touched.
            if (cursorDrawableRes > 0) {
                Drawable drawable = ContextCompat.getDrawable(editText.getContext(), cursorDrawableRes);
                if (drawable != null) {
                    drawable = ImageUtil.tintDrawable(drawable, TintHelper.getThemeColor());
                    // Both array slots get the same tinted drawable instance.
                    cursorDrawableField.set(editor, new Drawable[]{drawable, drawable});
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
