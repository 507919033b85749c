/*
 * Builds its two children in code: a single-line edit text that takes all the width the arrow
 * leaves, and an arrow image; callers reach either one through the ids given here.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selravo.wjz.R;

/**
 * The login account field: an edit text (id acet_input) with a view at its right end (id
 * acet_right_view) that opens the list of accounts used before.
 */
public class AutoCompleteEditText extends LinearLayout {
    private final EditText editText;

    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setId(R.id.acet_input);
        editText.setSingleLine(true);
        editText.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 lets the edit text fill whatever the wrap-content image does not
        // take.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView rightView = new ImageView(context);
        rightView.setId(R.id.acet_right_view);
        rightView.setImageResource(R.drawable.ic_acet_arrow);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Searches this layout and its children by id, so it finds the two views built in the
     * constructor.
     */
    public View findChildView(int id) {
        return findViewById(id);
    }

    /**
     * An id that is not found leaves everything as it is instead of throwing.
     */
    public void setChildVisibility(int id, int visibility) {
        View child = findViewById(id);
        if (child != null) {
            child.setVisibility(visibility);
        }
    }
}
