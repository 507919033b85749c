/*
 * Inflates a row layout with a label on the left and an edit field on the right, adds it as the
 * only child of this LinearLayout, and keeps references to the background container, label and
 * field. Callers use the setters to change the label, the field's text, the background and the
 * maximum input length.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * 作用描述::   左边是TextView，右边是EditText的组合控件
 */
public class LeftTextRightEditLayout extends LinearLayout {

    private RelativeLayout parentLayout;
    private TextView leftText;
    private EditText rightEdit;

    public LeftTextRightEditLayout(Context context) {
        this(context, null);
    }

    public LeftTextRightEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTextRightEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root the inflated view's own root layout attributes are not applied, so
        // addView below gives it this LinearLayout's default child parameters.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_left_text_right_edit_item,
                null);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent_items);
        leftText = (TextView) rootView.findViewById(R.id.tv_left);
        rightEdit = (EditText) rootView.findViewById(R.id.et_right);
        addView(rootView);
    }

    public TextView getLeftText() {
        return leftText;
    }

    public EditText getRightEdit() {
        return rightEdit;
    }

    public void setLeftText(String leftStr){
        leftText.setText(leftStr);
    }
    public void setLeftText(int id){
        // The int is passed to TextView.setText(int), so it must be a string resource id, not a
        // number to display.
        leftText.setText(id);
    }

    public void setRightText(String rightStr){
        rightEdit.setText(rightStr);
    }

    public void setItemsBackground(){
        parentLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
    }

    /**
     * This replaces the whole filter array, so any filters set earlier on the field are dropped
     * and only the length limit stays.
     */
    public void setEditInputMax(int maxSize){
        rightEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
    }
}
