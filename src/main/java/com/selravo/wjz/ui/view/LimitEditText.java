/*
 * Edit text with a settable length cap and one colour for its background tint and, from API 29 on,
 * its cursor.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit text whose underline and cursor take one primary colour.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the normal edit text look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Caps the input at count characters; 0 or less lifts the cap.
     */
    public void setLimitCount(int count) {
        // setFilters replaces every filter the view had, so any other input filter is dropped as
        // well.
        setFilters(count > 0 ? new InputFilter[]{new InputFilter.LengthFilter(count)} : new InputFilter[0]);
    }

    public void setPrimaryColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
        applyCursorColor(color);
    }

    private void applyCursorColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // Width is 2 dp but never under 2 px (density 3 gives 6 px); height is the text size
            // in pixels.
            cursor.setSize(Math.max(2, (int) (2 * getResources().getDisplayMetrics().density)), (int) getTextSize());
            setTextCursorDrawable(cursor);
        }
    }
}
