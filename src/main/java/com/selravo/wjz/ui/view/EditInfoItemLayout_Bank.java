/*
 * A form row that inflates its own layout and, from styled attributes, shows a title, an optional
 * right-hand label, a divider and either a plain text field with a length limit or a numeric
 * field. In numeric mode a text watcher, added once during inflation, rewrites each entry to keep
 * at most two decimals, drop a redundant leading zero and keep the value at or below maxValue. The
 * watcher and setThousandSepText share the suppressWatcher flag: every rewrite raises it so that
 * the change the rewrite itself causes is passed over. Mode and limits are fixed at construction,
 * and later setters act on whichever field is visible.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.StringUtil;

public class EditInfoItemLayout_Bank extends LinearLayout {
    private TextView titleView,rightTextView ;
    private ClearEditText editText,numberEditText;
    private String title,hint,rightText;
    private boolean hideLine;
    private boolean numberMode;
    private boolean largeRange;
    private float maxValue;
    private int decimalPlaces,maxLength;
    private View lineView;
    /**
     * Raised just before the watcher writes its own correction; the onTextChanged call that this
     * setText fires clears it and returns, so a correction is not checked again and cannot loop.
     */
    private boolean suppressWatcher = false;



    public EditInfoItemLayout_Bank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into EditItemAttrs: 0 title, 1 right text, 2 hint, 3 hide
        // divider, 5 numeric mode, 7 large range, 9 decimal places, 10 maximum length (20 when
        // absent).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditItemAttrs);

        title = ta.getString(0);
        hint = ta.getString(2);
        rightText = ta.getString(1);
        hideLine = ta.getBoolean(3, false);
        numberMode = ta.getBoolean(5, false);
        largeRange = ta.getBoolean(7, false);
        decimalPlaces = ta.getInteger(9, 0);
        maxLength = ta.getInteger(10, 20);

        ta.recycle();
        // Must follow the reads above, because bindViews configures the children from these
        // fields.
        inflateLayout(context);

    }

    public EditInfoItemLayout_Bank(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditInfoItemLayout_Bank(Context context) {
        this(context, null);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children straight into this LinearLayout.
        View view = inflater.inflate(R.layout.ed_info_item_linearlayout_bank, this);

        bindViews(view);
    }

    private void bindViews(View view) {
        rightTextView = (TextView) view.findViewById(R.id.tv_ed_info_layout_right_txt);
        editText = (ClearEditText) view.findViewById(R.id.ed_layout_info_editid);
        titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
        numberEditText = (ClearEditText) view.findViewById(R.id.ed_layout_info_editid_isnumber);
        lineView=view.findViewById(R.id.lineview_ed_info_lineid);
        if (!StringUtil.isEmpty(title)){
            titleView.setText(title);
        }
        int padding10 = getContext().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int padding16 = getContext().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        int padding15 = getContext().getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        if (StringUtil.isNotEmpty(rightText)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setPadding(0,0, padding16,0);
        } else {
            rightTextView.setVisibility(GONE);
        }
        // With a right label the fields keep ten dp on the right so they sit close to it; without
        // one they take sixteen dp, the same right padding the label gets.
        if (StringUtil.isNotEmpty(rightText)){
            editText.setPadding(padding15,0,padding10,0);
            numberEditText.setPadding(padding15,0,padding10,0);
        }
        else{
            editText.setPadding(padding15,0,padding16,0);
            numberEditText.setPadding(padding15,0,padding16,0);
        }
        if(numberMode){
            editText.setVisibility(View.GONE);
            numberEditText.setVisibility(VISIBLE);
        }
        else{
            editText.setVisibility(VISIBLE);
            numberEditText.setVisibility(GONE);
            // Only the plain field gets a length limit; the numeric field is bounded by maxValue
            // in the watcher instead.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (StringUtil.isNotEmpty(hint)) {
            if(numberMode) numberEditText.setHint(hint);
            else
            editText.setHint(hint);
        } else {
            // A fixed default hint is used when the attribute gives none.
            if(numberMode) numberEditText.setHint("请输入");
            else
            editText.setHint("请输入");
        }
        if (hideLine) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }
        // Cap on the numeric value: 100000000 with large range, otherwise 10000000.
        if (largeRange) {
            maxValue = 100000000;
        } else {
            maxValue = 10000000;
        }
        // A positive decimal places setting replaces that cap with ten to its power, e.g. 2 gives
        // a cap of 100; the watcher's two-decimal limit does not depend on it.
        if (decimalPlaces > 0) {
            maxValue = (float)Math.pow(10, decimalPlaces);
        }
        if (numberMode) {
            numberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (suppressWatcher) {
                        suppressWatcher = false;
                        return;
                    }
                   // The checks below run in order on s, which is reassigned after each rewrite,
                   // so later checks test the corrected text.
                   try {
                        // 判断小数点后只能输入两位
                        if (s.toString().contains(".")) {

                            String subStr = s.toString().trim().substring(0, s.length() - 1);
                            // If the text without its last character still holds a point and the
                            // text ends in a point, a second point was just typed; it is removed,
                            // e.g. "1.5." becomes "1.5", and the pass ends.
                            if(!"".equals(subStr)&&subStr.contains(".") && s.length()>2&&s.toString().trim().endsWith(".")) {
                                s = s.toString().trim().substring(0, s.length() - 1);
                                setThousandSepText(s);
                                // setText leaves the cursor at the start, so it is moved to the
                                // end of the new text.
                                setSelection(s.length());
                                return;
                            }

                            // Counts the digits after the point and keeps two, e.g. for "12.345":
                            // 6 - 1 - 2 = 3 > 2, so it becomes "12.34".
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                setThousandSepText(s);
                                setSelection(s.length());
                            }
                        }
                        // 以小数点开头时在前面补0
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            setThousandSepText(s);
                            setSelection(2);

                        }

                        // 如果第一个数字为0，则第二个数字不能为数字
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            // For text starting with 0 and longer than one character, a second
                            // character other than the point makes the zero redundant, so it is
                            // dropped: "05" becomes "5" while "0.5" stays.
                            if (!s.toString().substring(1, 2).equals(".")) {
                                s = s.toString().trim().substring(1);
                                setThousandSepText(s);
                                setSelection(s.length());
                            }
                        }
                        // 超出最大值时去掉整数部分的最后一位
                        else if (!"".equals(s.toString().trim())
                                && !s.toString().startsWith("0")
                                && Float.parseFloat(s.toString()) > (maxValue)) {

                            // Reached only for non-empty text without a leading zero whose value
                            // exceeds maxValue; the last integer digit is removed and any decimal
                            // part kept. With a cap of 100, "1005" becomes "100" and "150.5"
                            // becomes "15.5".
                            String shortened;
                            if (s.toString().contains(".")) {
                                String intPart = s.toString().trim()
                                        .substring(0, s.toString().trim().indexOf("."));
                                String decimalPart = s.toString().trim()
                                        .substring(s.toString().trim().indexOf("."), s.length());
                                shortened = intPart.trim().substring(0, intPart.length() - 1).trim() + decimalPart;
                            } else {
                                shortened = s.toString().trim().substring(0, s.length() - 1);
                            }
                            setThousandSepText(shortened);
                            setSelection(shortened.length());

                        }

                    }
                    catch (Exception e)
                    {

                        // Any failure in these checks, such as text that Float.parseFloat rejects,
                        // is printed and the field keeps what was typed.
                        e.printStackTrace();
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }



    }

    /**
     * Sets the flag first so that the watcher call this setText triggers returns at once and
     * clears it.
     */
    private void setThousandSepText(CharSequence s)
    {
        suppressWatcher = true;
        numberEditText.setText(s);
    }
    private void setSelection(int position)
    {
        numberEditText.setSelection(position);
    }

    /**
     * Writes to whichever of the two fields the mode made visible.
     */
    public void setTextViewMid(String text) {
        if(numberMode)
        {
            // This setText is not suppressed, so the watcher checks the value. A null argument
            // is shown as an empty field.
            numberEditText.setText(text == null ? "" : text);
        }else
        editText.setText(text == null ? "" : text);
    }

    public void setTextViewLeft(String text) {
        // Concatenating with "" turns a null argument into the text "null".
        titleView.setText(""+text);
    }

    public EditText getEditText () {
        // Returns the field that is visible in the current mode, so callers read and write the
        // right one.
        return numberMode ?  numberEditText : editText;
    }

    /**
     * Enables or disables only the active field and passes the same flag to its
     * setClearDrawableRightGone.
     */
    public void setEditAnable(boolean isAnable){
        if(numberMode){
            numberEditText.setEnabled(isAnable);
            numberEditText.setClearDrawableRightGone(isAnable);
        }else{
            editText.setEnabled(isAnable);
            editText.setClearDrawableRightGone(isAnable);
        }
    }
}
