/*
 * Edit text that takes focus on any touch and opens the keyboard. It also swaps its text size
 * between the normal size and a hint size depending on whether it holds text. A
 * FocusRequestListener hears of each focus request. The size swap runs from a text watcher added
 * in the constructor.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.util.InputMethodHelper;

/**
 * 自动获取焦点的EditText
 */
public class AutoFocusEditText extends AppCompatEditText {

    public static final String TAG = AutoFocusEditText.class.getSimpleName();

    public interface FocusRequestListener {
        void onFocusRequested(AutoFocusEditText autoFocusEditText);
    }

    private FocusRequestListener focusListener;

    /**
     * Captured when fields initialize, right after the superclass constructor, so it holds the
     * size the view was inflated with; empty input falls back to this size only after text
     * returns.
     */
    private float baseTextSize = getTextSize();
    private float hintTextSize;

    public AutoFocusEditText(Context context) {
        this(context, null);
    }

    public AutoFocusEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFocusEditText);
        // Read from index 0 of the styleable; 0 means no hint size, and then empty input keeps its
        // current size.
        hintTextSize = a.getDimension(0, 0);
        a.recycle();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text restores the base size. Empty text switches to the hint size only
                // when both a hint size and a hint exist, otherwise the size is left as it is.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                } else if (hintTextSize != 0 && !TextUtils.isEmpty(getHint())) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                }
            }
        });
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    /**
     * Sets both focus flags together so focus works from code and from touch.
     */
    public void setCanFocusable(boolean canFocusable) {
        setFocusable(canFocusable);
        setFocusableInTouchMode(canFocusable);
    }

    /**
     * Every touch event, not just a tap, forces focus, moves the cursor to the end, notifies the
     * listener and shows the keyboard. Returning true consumes the event, so the superclass touch
     * handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setCanFocusable(true);

        if (!isFocused()) {
            requestFocus();
        }

        if (getText() != null) {
            setSelection(getText().length());
        }

        if (focusListener != null) {
            focusListener.onFocusRequested(this);
        }
        InputMethodHelper.showKeyboard(this);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // When requestFocus in onTouchEvent succeeds, the listener hears both here and from
        // onTouchEvent, so it should tolerate repeated calls.
        if (focused && focusListener != null) {
            focusListener.onFocusRequested(this);
        }
    }

    public void setOnFocusRequestListener(FocusRequestListener listener) {
        this.focusListener = listener;
    }
}
