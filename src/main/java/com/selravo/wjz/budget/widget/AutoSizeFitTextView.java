/*
 * A single-line text view that shrinks its text uniformly to fit its bounds.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The budget amount: its text shrinks to fit the view's width.
 */
public class AutoSizeFitTextView extends AppCompatTextView {

    public AutoSizeFitTextView(Context context) {
        // Chains to the two-argument constructor so both paths get the same setup.
        this(context, null);
    }

    public AutoSizeFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With one line, autosizing shrinks the text instead of wrapping it.
        setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
