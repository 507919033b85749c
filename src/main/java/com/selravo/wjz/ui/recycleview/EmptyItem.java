package com.selravo.wjz.ui.recycleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * The row a RecyclerViewWithFooter shows in place of the footer while its list is empty.
 */
public class EmptyItem extends FootItem {

    private CharSequence text;

    /** The message to show; null shows the default one. */
    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        view.setMinimumHeight((int) (120 * parent.getResources().getDisplayMetrics().density));
        return view;
    }

    @Override
    public void onBindData(View view, int state) {
        if (text != null) {
            ((TextView) view).setText(text);
        } else {
            ((TextView) view).setText(R.string.footer_empty);
        }
    }
}
