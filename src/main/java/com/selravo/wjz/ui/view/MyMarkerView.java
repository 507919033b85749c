package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.selravo.wjz.R;

/**
 * The bubble over a selected point of the month line chart: the point's value, in red for
 * expense and green for income.
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    /** true: expense colour, false: income colour. */
    public void setTvContentColor(boolean expense) {
        tvContent.setTextColor(ContextCompat.getColor(getContext(), expense ? R.color.color_ff5a5b : R.color.color_40c1aa));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }
}
