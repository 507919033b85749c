/*
 * An AppCompatEditText with a clear icon in the right compound slot that shows only while the view
 * is focused and holds text; tapping inside the icon empties it. The view takes its own
 * focus-listener slot, stores the caller's listener in focusListener, and forwards each focus
 * change after updating the icon. Text changes update the icon only while focused.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selravo.wjz.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;
    private OnFocusChangeListener focusListener;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // editTextStyle keeps the platform EditText styling when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearDrawable();
        setFocusableInTouchMode(true);
    }

	@Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    private void initClearDrawable() {
        // A right drawable declared in XML takes precedence over the default clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clear);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        // super is required because this class's own override only stores the listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean xInRange;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no icon showing there is nothing to hit-test.
            if(getCompoundDrawables()[2] == null){
                return super.onTouchEvent(event);
            }
            // The hit area lies between the inner right padding and the start of the drawable
            // area, and within the icon's height centred vertically.
            xInRange = (int)event.getX() > (getWidth() - getTotalPaddingRight())
                    && (int)event.getX() < (getWidth() - getPaddingRight());
            if (xInRange) {
                int rectHeight = getCompoundDrawables()[2].getBounds().height();
                int y = (getHeight() - rectHeight) / 2;
                boolean yInRange = ((int)event.getY() > y && (int)event.getY() < (y + rectHeight));
                if (yInRange) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }

    /**
     * Passing false makes the field unfocusable; the icon is hidden either way, and a later focus
     * gain can show it again.
     */
    public void setClearDrawableRightGone(boolean enabled) {
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right slot changes; the other three drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
