package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * An amount field whose text shrinks, down to a minimum, so that the whole amount fits its width.
 */
public class AutoTextSizeText extends EditText {
    private float maxTextSize;
    private float minTextSize;

    public AutoTextSizeText(Context context) {
        this(context, null);
    }

    public AutoTextSizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize / 2;
        setSingleLine(true);
    }

    /** Takes the current text size as the largest one to use. */
    public void restoreTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        refreshTextSize();
    }

    /** Shrinks the text size until the text fits the field's width. */
    public void refreshTextSize() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (maxTextSize > 0) {
            refreshTextSize();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && maxTextSize > 0) {
            refreshTextSize();
        }
    }
}
