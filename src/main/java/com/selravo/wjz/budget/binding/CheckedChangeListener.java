/*
 * Adapts ThemeTextView's checked-change callback to a data-binding InverseBindingListener. Each
 * change makes the binding read the state back through getChecked, and a null listener turns the
 * callbacks into no-ops.
 */
package com.selravo.wjz.budget.binding;

import android.databinding.InverseBindingListener;
import android.support.v7.widget.AppCompatCheckedTextView;

import com.selravo.wjz.budget.widget.ThemeTextView;

final class CheckedChangeListener implements ThemeTextView.OnCheckedChangeListener {
    private final InverseBindingListener listener;

    private CheckedChangeListener(InverseBindingListener listener) {
        this.listener = listener;
    }

    public static ThemeTextView.OnCheckedChangeListener of(InverseBindingListener listener) {
        return new CheckedChangeListener(listener);
    }

    @Override
    public void onCheckedChanged(AppCompatCheckedTextView group, boolean checkedId) {
        if (listener != null) {
            listener.onChange();
        }
    }
}
