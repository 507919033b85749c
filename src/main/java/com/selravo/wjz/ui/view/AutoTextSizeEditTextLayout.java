/*
 * Wraps a single AutoTextSizeText, laid out at the end of the row, and passes text, colour,
 * typeface, size and enabled calls straight to it; requestInputFocus makes the field focusable,
 * focuses it and asks for the keyboard.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Holds the bill amount field, an AutoTextSizeText, and hands the text calls on to it.
 */
public class AutoTextSizeEditTextLayout extends LinearLayout {
    private final AutoTextSizeText editText;

    public AutoTextSizeEditTextLayout(Context context) {
        this(context, null);
    }

    public AutoTextSizeEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        editText = new AutoTextSizeText(context);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // With no background the field shows none of the default edit text underline.
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AutoTextSizeText getEditText() {
        return editText;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        editText.setEllipsize(where);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not reach the children, so the field is enabled or disabled
        // here by hand.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void refreshTextSize() {
        editText.refreshTextSize();
    }

    public void restoreTextSize() {
        editText.restoreTextSize();
    }

    /** Puts the focus into the amount field, with the cursor at the end, and opens the keyboard. */
    public void requestInputFocus() {
        // requestFocus does nothing on a view that cannot take focus, so focusability, including
        // in touch mode, is granted first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Cursor after the last character: for "12.5" the selection index is 4.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then no keyboard is asked for.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
