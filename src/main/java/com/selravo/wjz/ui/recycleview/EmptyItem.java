package com.selravo.wjz.ui.recycleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * The row a RecyclerViewWithFooter shows in place of the footer while its list is empty.
 */
public class EmptyItem extends FootItem {

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        view.setMinimumHeight((int) (120 * parent.getResources().getDisplayMetrics().density));
        return view;
    }

    @Override
    public void onBindData(View view, int state) {
        ((TextView) view).setText(R.string.footer_empty);
    }
}
