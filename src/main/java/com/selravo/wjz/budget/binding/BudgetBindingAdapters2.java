/*
 * Binding adapters for the budget widgets. Two-way bindings cover a ThemeTextView checked state,
 * TextView content held in an ObservableString, and AutoFocusEditText focus. For each one, a
 * setter pushes the model into the view, an AttrChanged adapter installs a listener that calls
 * InverseBindingListener.onChange, and a getter lets the binding read the view back. One-way
 * setters cover icons, progress values, a status, spanned text and the forecast line chart.
 */
package com.selravo.wjz.budget.binding;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.chart.SuitLineView;
import com.selravo.wjz.budget.util.InputMethodHelper;
import com.selravo.wjz.budget.viewmodel.ForecastChartBuilder;
import com.selravo.wjz.budget.widget.AutoColorTextView;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.selravo.wjz.budget.widget.CircleProgressBar;
import com.selravo.wjz.budget.widget.CustomHorizontalProgressBar;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.selravo.wjz.home.card2.DrawableCache;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.databinding.ObservableString;

import java.lang.ref.WeakReference;

/**
 * Maps each two-way attribute to its change event and to a getter method name on the given view
 * type, so the binding can call that method on the view directly.
 */
@InverseBindingMethods({@InverseBindingMethod(attribute = "isFocused", event = "focusAttrChanged", method = "isFocused", type = EditText.class),
        @InverseBindingMethod(attribute = "content", event = "contentAttrChanged", method = "getContent", type = TextView.class),
        @InverseBindingMethod(attribute = "checked", event = "checkedAttrChanged", method = "isChecked", type = CompoundButton.class),
        @InverseBindingMethod(attribute = "checked", event = "checkedAttrChanged", method = "isChecked", type = ThemeTextView.class),
})
public class BudgetBindingAdapters2 {

    @BindingAdapter(value = "checked")
    public static void setChecked(ThemeTextView textView, boolean checked) {
        textView.setChecked(checked);
    }

    @BindingAdapter(value = "checkedAttrChanged")
    public static void setCheckedAttrChanged(ThemeTextView textView, final InverseBindingListener listener) {
        // The wrapper forwards each checked change to the binding; a null listener gives a wrapper
        // whose callbacks do nothing.
        textView.setOnCheckedChangeListener(CheckedChangeListener.of(listener));
    }

    @InverseBindingAdapter(attribute = "checked", event = "checkedAttrChanged")
    public static boolean getChecked(ThemeTextView textView) {
        return textView.isChecked();
    }

    @BindingAdapter("icon")
    public static void setIcon(ImageView imageView, int iconId) {
        // The cache returns a weak reference; when it is null or already cleared, the image view
        // keeps whatever drawable it had.
        WeakReference<Drawable> drawableWeakReference = DrawableCache.getInstance().getDrawable(iconId);
        if (drawableWeakReference != null && drawableWeakReference.get() != null) {
            imageView.setImageDrawable(drawableWeakReference.get());
        }
    }

    @BindingAdapter("content")
    public static void setContent(TextView textView, ObservableString content) {
        if (content == null) {
            return;
        }
        // The bound ObservableString is kept on the view so that getContent writes typed text back
        // into this same object.
        textView.setTag(R.id.observable_content, content);
        // Text is set only when it differs; an unconditional setText would fire the watcher from
        // setContentAttrChanged again and move an EditText's cursor.
        if (!TextUtils.equals(textView.getText(), content.getValue())) {
            textView.setText(content.getValue());
        }
    }

    @InverseBindingAdapter(attribute = "content", event = "contentAttrChanged")
    public static ObservableString getContent(TextView textView) {
        Object tag = textView.getTag(R.id.observable_content);
        String text = textView.getText().toString();
        // Before setContent has tagged the view, the getter returns a fresh ObservableString that
        // is tied to no bound object.
        if (tag == null) {
            tag = new ObservableString();
        }
        ((ObservableString) tag).setValue(text);

        return (ObservableString) tag;
    }

    @BindingAdapter("contentAttrChanged")
    public static void setContentAttrChanged(TextView editText, final InverseBindingListener listener) {
        // addTextChangedListener adds rather than replaces, so each call of this adapter registers
        // one more watcher on the view.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher fires on every text change, including setText from setContent when
                // the text differs.
                if (listener != null) {
                    listener.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @BindingAdapter("isFocused")
    public static void setFocused(AutoFocusEditText editText, boolean isFocused) {
        if (isFocused) {
            if (!editText.isFocused()) {
                // The custom view is made focusable before requestFocus is called.
                editText.setCanFocusable(true);
                editText.requestFocus();
            }
            if (editText.getText() != null) {
                // The cursor goes after the last character; for example, 5 characters give
                // selection index 5.
                editText.setSelection(editText.getText().length());
            }
            // The keyboard is shown whenever true is bound, even when the view already had focus.
            InputMethodHelper.showKeyboard(editText);
        } else {
            // Unbinding focus only clears it; this branch does not hide the keyboard.
            if (editText.isFocused()) {
                editText.clearFocus();
            }
        }
    }

    @BindingAdapter("focusAttrChanged")
    public static void setFocusAttrChanged(AutoFocusEditText editText, final InverseBindingListener listener) {
        // View.setOnFocusChangeListener holds a single listener, so this replaces any focus
        // listener set earlier on the view.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onChange();
                }
            }
        });
    }

    @InverseBindingAdapter(attribute = "isFocused", event = "focusAttrChanged")
    public static boolean getFocused(AutoFocusEditText editText) {
        return editText.isFocused();
    }

    /**
     * Progress
     */
    @BindingAdapter(value = {"progress"}, requireAll = true)
    public static void setCircleProgress(CircleProgressBar progressBar, int progress) {
        // The same progress attribute is routed by view type to this setter, the horizontal bar or
        // AutoColorTextView.
        progressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"progress"}, requireAll = true)
    public static void setHorizontalProgress(CustomHorizontalProgressBar progressBar, int progress) {
        progressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"progress"})
    public static void setProgress(AutoColorTextView text, int progress) {
        text.setProgressValue(progress);
    }

    @BindingAdapter(value = {"text_status"})
    public static void setTextStatus(BaoxiaoTextView text, int status) {

        text.setBaoxiao_status(status);
    }

    @BindingAdapter(value = {"content_text"})
    public static void setContentText(TextView textView, SpannableStringBuilder builder) {
        // The builder is passed as a CharSequence, so its spans reach the TextView.
        textView.setText(builder);
    }

    /**
     * Suit line
     */
    @BindingAdapter(value = {"suitline_lines"})
    public static void setSuitLineData(SuitLineView view, ForecastChartBuilder builder) {

        // A null chart builder leaves the view untouched, including its old data.
        if (view == null || builder == null) {
            return;
        }
        Context context = view.getContext();
        // The view is reset, and then the axis bounds, labels and series are set from the builder.
        view.clearData();
        view.setMax_value_x(builder.lastDayIndex);
        view.setMinXValue(builder.startLabel);
        view.setMaxXValue(builder.endLabel);
        view.setMax_value_y(builder.forecastAmount);
        // The y-axis label is forecastAmount rounded to 2 decimals by MoneyUtils.round, passed
        // through stripZeros and formatMoney, then inserted into the format_money_unit string
        // pattern.
        view.setMaxYValue(String.format(context.getResources().getString(R.string.format_money_unit), MoneyUtils.formatMoney(MoneyUtils.stripZeros(MoneyUtils.round(builder.forecastAmount, 2)))));
        // Whether the divider line is drawn follows the builder's overBudget flag.
        view.setDivideLineDraw(builder.overBudget);
        view.addSeries(builder.charts);
    }
}
