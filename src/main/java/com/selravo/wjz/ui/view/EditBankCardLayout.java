/*
 * A labelled bank card input: a title TextView and a BankEditText inflated from
 * ed_info_bankcard_layout into this LinearLayout. The title and hint come from EditItemAttrs, and
 * the typed number is read back with its spaces removed.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.StringUtil;

public class EditBankCardLayout extends LinearLayout {

    private TextView titleView;

    private String leftText, hintText;
    private BankEditText bankCardEdit;

    public EditBankCardLayout(Context context) {
        this(context, null);
    }

    public EditBankCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditBankCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is read as the title and index 2 as the hint; recycle must follow the reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditItemAttrs);
        leftText = ta.getString(0);
        hintText = ta.getString(2);
        ta.recycle();
        // The attributes are read first because bindViews applies leftText and hintText while
        // binding.
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.ed_info_bankcard_layout, this);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_ed_info_item_title);
        bankCardEdit = (BankEditText) rootView.findViewById(R.id.ed_layout_info_bankcard);

        if (!StringUtil.isEmpty(leftText)) {
            titleView.setText(leftText);
        }
        // With no hint attribute, the fixed text "请输入" is used.
        if (StringUtil.isNotEmpty(hintText)) {
            bankCardEdit.setHint(hintText);
        }else {
            bankCardEdit.setHint("请输入");
        }
    }

    public void setEditTextString(String content){
        // Null or empty content leaves the current text unchanged.
        if (StringUtil.isNotEmpty(content)){
            bankCardEdit.setText(content);
        }
    }

    public String getEdittextString(){
        String content=bankCardEdit.getText().toString();
        // For example, "1234 5678" is returned as "12345678".
        return  content.replaceAll(" ", "");
    }

    public void setLeftText(String title){
        titleView.setText(title);
    }
    public void setLeftText(int titleId){
        // Ids that are 0 or below are ignored, leaving the title as it was.
        if (titleId>0) {
            titleView.setText(titleId);
        }
    }


    public void setEditAnable(boolean enable){
        bankCardEdit.setEnabled(enable);
        // All four drawables are set to null whether the field is enabled or disabled.
        bankCardEdit.setDrawables(null,null,null,null);
    }

    public BankEditText getEditText(){
        return bankCardEdit;
    }

}
