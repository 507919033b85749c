/*
 * A single-line EditText that regroups digits as the user types. The TextWatcher strips spaces,
 * trims the input to 19 digits, inserts a space after every groupSize digits, writes the result
 * back and then places the cursor. The suppressWatcher flag absorbs the nested onTextChanged that
 * this write triggers, so formatting runs once per edit. A clear icon on the right appears while
 * digits are present, and tapping inside it empties the field. The listener receives the digits
 * without spaces, with hasFocus true after each handled edit and false when focus is lost.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;

public class BankEditText extends EditText implements View.OnFocusChangeListener {


    /**
     * Digits from the last formatted edit, with spaces removed and at most 19 long; whether it is
     * empty decides if the clear icon shows.
     */
    private String text;
    private Drawable clearDrawable;
    public OnTextChangeListener textChangeListener;
    /**
     * Digits per group, read from the styleable index 1 with a default of 4; it must be at least 1
     * because the grouping loop advances by it.
     */
    public int groupSize = 4;
    private boolean groupingEnabled = true;
    /**
     * Set while formatText's own setText runs, so the nested onTextChanged clears it and returns
     * instead of formatting again.
     */
    private boolean suppressWatcher = false;
    /**
     * The spaced string last written back; setCursorPosition measures the cursor against its
     * length.
     */
    private String formattedText = "";

    public BankEditText(Context context) {
        this(context, null);

    }

    public BankEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Indexes 0 and 1 are positions in the BankEditText styleable array, so reordering its
        // attributes changes what these reads return.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.BankEditText);
        groupingEnabled = typedArray.getBoolean(0, groupingEnabled);
        groupSize = typedArray.getInt(1, groupSize);
        typedArray.recycle();
        // setCompoundDrawables draws a drawable using its own bounds, so they are set here once
        // before setDrawables is used.
        clearDrawable = getResources().getDrawable(R.drawable.clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        initTextWatcher();
    }

    private void initTextWatcher() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A call made while the flag is set comes from formatText's own setText; it only
                // resets the flag.
                if (suppressWatcher) {
                    suppressWatcher = false;
                } else {
                    suppressWatcher = true;
                    // before counts the characters replaced by this edit: 0 means a plain
                    // insertion and 1 a single-character deletion, and it selects the cursor rule.
                    formatText(s, before);
                    suppressWatcher = false;
                    updateClearDrawable();
                    if (textChangeListener != null) {
                        String pattern = " ";
                        String replacement = "";
                        String str = getText().toString().replaceAll(pattern, replacement);
                        textChangeListener.onTextChange(str, true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        super.setOnFocusChangeListener(this);
    }


    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * 格式化字符串
     */
    private void formatText(CharSequence s, int before) {
        if (groupingEnabled) {
            // Runs on every handled edit, so the field keeps a numeric keyboard whenever grouping
            // is on.
            setInputType(InputType.TYPE_CLASS_NUMBER);
            text = s.toString();
            formattedText = text;
            String pattern = " ";
            String replacement = "";
            text = text.replace(pattern, replacement);
            // Digits beyond 19 are dropped just before the cursor, where they were typed.
            if (text.length() > 19) {
                text = dropExtraDigits(s, getSelectionStart());
            }
            if (text != null && text.length() <= 19) {
                formattedText = "";
                int i;
                // The strict comparison leaves a full last group without a trailing space, e.g.
                // "12345678901" gives "1234 5678 901" and "12345678" gives "1234 5678".
                for (i = 0; i + groupSize < text.length(); i += groupSize) {
                    formattedText += text.substring(i, groupSize + i) + " ";
                }
                formattedText += text.substring(i, text.length());
            } else {
                // Only reached if more than 19 digits remain after the trim above; the incoming
                // text then keeps its existing spacing and loses its last character.
                formattedText = formattedText.substring(0, formattedText.length() - 1);
            }


            // This is the cursor inside the unformatted new text s, read before setText replaces
            // it.
            int distance = getSelectionStart();
            // Digits left of the cursor, less the typed digits dropped past 19.
            int dropped = s.toString().replace(" ", "").length() - text.length();
            int digits = Math.max(0, s.subSequence(0, Math.max(distance, 0)).toString().replace(" ", "").length() - dropped);

            // Triggers onTextChanged again, and the flag set by the caller absorbs that call.
            setText(formattedText);
            setCursorPosition(before, distance, digits);

        }
    }

    /**
     * Walks back from the cursor and deletes non-space characters until 19 digits remain. For
     * example, with 20 digits and the cursor at the end, only the last digit goes. If fewer digits
     * sit before the cursor than the excess, the final substring keeps the first 19.
     */
    private String dropExtraDigits(CharSequence s, int end) {
        StringBuilder sb = new StringBuilder(s);
        int excess = sb.toString().replace(" ", "").length() - 19;
        for (int i = Math.min(end, sb.length()) - 1; i >= 0 && excess > 0; i--) {
            if (sb.charAt(i) != ' ') {
                sb.deleteCharAt(i);
                excess--;
            }
        }
        String digits = sb.toString().replace(" ", "");
        return digits.length() > 19 ? digits.substring(0, 19) : digits;
    }

    /**
     * Inserts and single deletions are handled; for other values of before the cursor is left
     * where setText placed it. Any exception thrown by setSelection is caught and ignored.
     */
    private void setCursorPosition(int before, int selectionStart, int digits) {
        try {
            if (selectionStart + 1 < formattedText.length()) {
                if (before == 0) {
                    // The cursor stays after the same digits: after the 5th, with groups of 4, it is
                    // at 6. A text set from code (cursor at 0) puts it at the end.
                    setSelection(selectionStart == 0 ? formattedText.length() : digits + (digits - 1) / groupSize);
                } else if (before == 1) {
                    // After a one-character deletion the cursor keeps its raw index in the new
                    // string.
                    setSelection(selectionStart);
                }

            } else {
                // When the cursor was at or next to the end, it moves to the end of the formatted
                // text.
                setSelection(formattedText.length());
            }
        } catch (Exception e) {
        }

    }

    private void updateClearDrawable() {

        if (text != null && text.length() > 0) {
            setDrawables(null, null, clearDrawable, null);
        } else {
            setDrawables(null, null, null, null);
        }
    }


    /**
     * A release counts as a clear tap when x lies between the inner padding and the start of the
     * right drawable area, and y lies within the drawable's height centred vertically. The cleared
     * text passes through the watcher, and the event still reaches super for normal cursor
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            Drawable drawable = getCompoundDrawables()[2];
            boolean inBoundsX = (int) event.getX() > (getWidth() - getTotalPaddingRight())
                    && (int) event.getX() < (getWidth() - getPaddingRight());
            if (drawable != null && inBoundsX) {
                int rectHeight = drawable.getBounds().height();
                int y = (getHeight() - rectHeight) / 2;
                boolean inBoundsY = (int) event.getY() > y && (int) event.getY() < (y + rectHeight);
                if (inBoundsY) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only loss of focus is reported here, with the spaceless digits and hasFocus false.
        if (!hasFocus) {
            if (textChangeListener != null) {
                String pattern = " ";
                String replacement = "";
                String str = getText().toString().replaceAll(pattern, replacement);
                textChangeListener.onTextChange(str, hasFocus);
            }
        }
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && text != null && text.length() > 0) {
            setDrawables(null, null, clearDrawable, null);
        } else {
            setDrawables(null, null, null, null);
        }
        invalidate();
    }

    public void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * s always arrives without spaces; hasFocus is true for edits and false on blur.
     */
    public interface OnTextChangeListener {
        void onTextChange(String s, boolean hasFocus);
    }
}
