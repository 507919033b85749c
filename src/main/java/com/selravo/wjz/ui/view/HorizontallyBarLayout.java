/*
 * A row with a title, a bar container and a value label. setProgress replaces the container's
 * content with a freshly inflated, animated HistogramView in barColor, then places the value label
 * by the progress fraction: grey and past the filled end below 0.7, white and measured in from the
 * right from 0.7 up. setColor must come before setProgress, since the colour is read only when the
 * bar is built. Only the two-argument constructor stores the context and inflates the layout, so
 * the view must be created through it, as XML inflation does.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;

/**
 * 水平进度条
 */
public class HorizontallyBarLayout extends LinearLayout {

    TextView titleView;
    TextView valueView;
    LinearLayout barContainer;

    /**
     * Zero until setColor is called.
     */
    int barColor;
    private Context context;

    public HorizontallyBarLayout(Context context) {
        super(context, null);
    }

    public HorizontallyBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(this.context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.horizontally_bar_layout, this);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        barContainer = (LinearLayout) view.findViewById(R.id.ll_bar);
        valueView = (TextView) view.findViewById(R.id.tv_value);
    }

    public void setColor(int color) {
        barColor = color;
        titleView.setTextColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgress(double progress) {
        // Negative progress is clamped to zero; values above one are passed on as given.
        if (progress < 0) {
            progress = 0;
        }
        // Clearing first makes each call replace the previous bar instead of adding another.
        barContainer.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_histogram_view, null);
        HistogramView hg_bar = (HistogramView) view.findViewById(R.id.hg_bar);
        hg_bar.setRateBackgroundColor(barColor);
        hg_bar.setAnim(true);
        hg_bar.setOrientation(LinearLayout.HORIZONTAL);
        barContainer.addView(view);
        hg_bar.setProgress(progress);

        // Uses the container's current width; before its first layout pass that is 0, so the label
        // margin is only the padding.
        layoutValueLabel(valueView, progress, barContainer);
    }
    public void setValue(String value) {
        valueView.setText(value);
    }
    /**
     * Expects radioF as a fraction of the container width. With width 600 and a 45 px padding, 0.4
     * gives a left margin of 240 + 45 = 285, and 0.8 gives a right margin of 120 + 45 = 165.
     * RelativeLayout parameters are set, so the label's parent must be a RelativeLayout for these
     * rules to apply.
     */
    public void layoutValueLabel(TextView textView, double radioF, LinearLayout linearLayout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (radioF < 0.7) {
            int padding = (int) MyApplication.getAppContext().getResources().getDimension(R.dimen.fifteen_dp);
            int left = (int) (linearLayout.getWidth() * radioF + padding);
            textView.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.color_666666));
            layoutParams.leftMargin = left;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);

        } else {
            int padding = (int) MyApplication.getAppContext().getResources().getDimension(R.dimen.ten_dp);
            int right = (int) (linearLayout.getWidth() * (1.0 - radioF) + padding);
            textView.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.white));
            layoutParams.rightMargin = right;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
        }
    }

}
