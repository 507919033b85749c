/*
 * Holds bindable text, visibility and enabled flags for one generic item, and forwards view clicks
 * to an optional ClickListener. A new item is visible and enabled.
 */
package com.selravo.wjz.budget.viewmodel;

import android.databinding.ObservableBoolean;
import android.view.View;

import com.lanrovan.wjz.databinding.ObservableString;

public class ItemViewModel {

    private ClickListener listener;

    public ItemViewModel(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the item was built with a null listener.
     */
    public void onClick(View view) {
        if(listener != null) {
            listener.onClick(view);
        }
    }

    public ObservableString text = new ObservableString();
    public ObservableBoolean visible = new ObservableBoolean(true);
    public ObservableBoolean enabled = new ObservableBoolean(true);


    public void setText(String text) {
        this.text.setValue(text);
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    public boolean isVisible() {
        return visible.get();
    }

    public void setEnabled(boolean enabled ) {
        this.enabled.set(enabled);
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
