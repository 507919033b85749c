/*
 * Builds and binds the text row shown below a RecyclerViewWithFooter's items: onCreateView makes a
 * centred grey full-width TextView, and onBindData picks its message from the list state;
 * EmptyItem reuses the view with its own text.
 */
package com.selravo.wjz.ui.recycleview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * The footer row of a RecyclerViewWithFooter: "loading more" while more can come, "no more" at
 * the end.
 */
public class FootItem {

    public View onCreateView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // 12 dp converted to pixels by screen density, e.g. 24 px at density 2.0.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Every state other than STATE_NO_MORE, STATE_LOAD_MORE included, shows the loading text.
     */
    public void onBindData(View view, int state) {
        ((TextView) view).setText(state == RecyclerViewWithFooter.STATE_NO_MORE
                ? R.string.footer_no_more : R.string.footer_loading_more);
    }
}
