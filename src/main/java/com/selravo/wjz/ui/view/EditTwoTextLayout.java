/*
 * A form row whose title comes from the first EditItemAttrs attribute and whose middle EditText
 * also reports taps to an optional OnRightClickListener. Setters change the title, the field's
 * text and hint, its enabled and focusable state, and its length limit.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.StringUtil;

public class EditTwoTextLayout extends LinearLayout {
    private TextView titleView;
    private EditText editText;
    private String title;

    public EditTwoTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditItemAttrs);

        title = ta.getString(0);

        ta.recycle();
        inflateLayout(context);
        // clickListener is a field initializer, which Java runs after super returns and before
        // this body, so it is already set here although declared further down.
        editText.setOnClickListener(clickListener);
    }

    private OnRightClickListener rightClickListener;

    public interface OnRightClickListener {
        void onRightClick();
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps before setRightClickListener, or after passing null, do nothing.
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        }
    };

    public EditTwoTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTwoTextLayout(Context context) {
        this(context, null);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ed_info_item_two_text_layout, this);

        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
        editText = (EditText) view.findViewById(R.id.et_layout_info_textmidid);
        // An empty or missing title leaves whatever text the layout gives the title view.
        if (!StringUtil.isEmpty(title))
            titleView.setText(title);

    }

    public void setLeftText(String leftText) {
        titleView.setText(leftText);
    }

    public void setLeftText(int res) {
        // Zero or negative ids are ignored, leaving the current title.
        if (res > 0)
            titleView.setText(res);
    }

    public void setTextViewMid(String text) {
        // A null argument is shown as an empty field.
        editText.setText(text == null ? "" : text);
    }

    /**
     * Returns the middle EditText, typed as a TextView.
     */
    public TextView getTvRight() {
        return editText;
    }

    public void setEditAnable(boolean isAnable) {
        editText.setEnabled(isAnable);
    }

    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditTextFouseable(boolean isfouse) {
        editText.setFocusable(isfouse);
    }


    //设置输入框可以输入的最多的字符数量
    public void setEditMaxLenth(int maxLenth) {
        // Replaces any filters already on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenth)});
    }
}
