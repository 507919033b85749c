/*
 * Shows a grouped copy of the number through a TransformationMethod, which changes only what is
 * displayed; gaining focus removes the method for editing and losing focus puts a new one back.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * An amount field that, while not being edited, shows its digits in groups of three ("12,345.6").
 * Its text stays the plain number, so that getText() parses as typed.
 */
public class EdittextThousandsSeparationView extends EditText {

    public EdittextThousandsSeparationView(Context context) {
        this(context, null);
    }

    public EdittextThousandsSeparationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(new ThousandsTransformation());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // While editing, the cursor works on the plain digits.
        setTransformationMethod(focused ? null : new ThousandsTransformation());
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Groups only the digits before the first dot, and sets a leading minus aside first so no
     * comma follows it. Example "-1234567.89": the integer part "-1234567" has length 8, commas go
     * before indexes 2 and 5, giving "-1,234,567.89". Empty text gives "".
     */
    static String group(CharSequence source) {
        String text = source.toString();
        int dot = text.indexOf('.');
        String integer = dot >= 0 ? text.substring(0, dot) : text;
        String rest = dot >= 0 ? text.substring(dot) : "";
        StringBuilder out = new StringBuilder();
        int start = integer.startsWith("-") ? 1 : 0;
        for (int i = start; i < integer.length(); i++) {
            if (i > start && (integer.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(integer.charAt(i));
        }
        return (start == 1 ? "-" : "") + out + rest;
    }

    private static class ThousandsTransformation implements TransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return group(source);
        }

        /**
         * Nothing is needed here, since the view itself swaps the method when focus changes.
         */
        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    }
}
