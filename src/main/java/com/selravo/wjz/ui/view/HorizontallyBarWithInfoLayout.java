/*
 * A row showing an icon, name, type, formatted amount, percentage and a horizontal bar for one
 * entry. setData takes a drawable resource for the icon, while setDataWithImage builds a 200 by
 * 200 image URL from the storage host and a key and loads it with Universal Image Loader. Both
 * fill the texts and call updateBar, which replaces the bar with a new HistogramView on a light
 * grey track in barColor. Call setColor before either, and create the view through the
 * two-argument constructor, the only one that inflates the layout.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageUrlBuilder;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;

/**
 * 水平进度条(包含信息展示)
 */
public class HorizontallyBarWithInfoLayout extends LinearLayout {

    TextView valueView;
    LinearLayout barContainer;



    ImageView iconView;
    TextView nameView;
    TextView typeView;
    TextView percentView;

    int barColor;
    private Context context;

    public HorizontallyBarWithInfoLayout(Context context) {
        super(context, null);
    }

    public HorizontallyBarWithInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(this.context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.horizontally_bar_with_info_layout, this);

        iconView = (ImageView) view.findViewById(R.id.iv_head);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        valueView = (TextView) view.findViewById(R.id.tv_value);
        percentView = (TextView) view.findViewById(R.id.tv_percent);

        barContainer = (LinearLayout) view.findViewById(R.id.ll_bar);
    }

    public void setColor(int color) {
        barColor = color;
    }

    public void setData(int headResId, String name, String type, double value, double percent) {
        iconView.setImageResource(headResId);
        nameView.setText(name);
        typeView.setText(type);
        // The value goes through MoneyUtils.toAmount and then formatAmount before display.
        valueView.setText(MoneyUtils.formatAmount(MoneyUtils.toAmount(value)));
        // Percent is treated as a fraction here: anything under 0.01, such as 0.004, shows "<1%".
        if (percent >= 0.01) {
            percentView.setText(StringUtil.formatPercent(percent));
        } else {
            percentView.setText("<1%");
        }
        updateBar(percent);
    }

    public void setDataWithImage(String imageKey, String name, String type, double value, double percent) {
        String url = ImageUrlBuilder.buildUrl(com.selravo.wjz.api.imp.ApiUrls.ossHost, imageKey, 200, 200);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, iconView, ImageUtil.createDefaultOptions());
        nameView.setText(name);
        typeView.setText(type);
        valueView.setText(MoneyUtils.formatAmount(MoneyUtils.toAmount(value)));
        // Unlike setData, every percentage, however small, goes to formatPercent.
        percentView.setText(StringUtil.formatPercent(percent));
        updateBar(percent);
    }

    private void updateBar(double percent) {
        // Clearing first makes each call replace the earlier bar.
        barContainer.removeAllViews();
        // Inflating with no parent means the root's layout attributes from XML are not applied
        // when it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_histogram_view, null);
        HistogramView hg_bar = (HistogramView) view.findViewById(R.id.hg_bar);
        hg_bar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
        hg_bar.setRateBackgroundColor(barColor);
        hg_bar.setAnim(true);
        hg_bar.setOrientation(LinearLayout.HORIZONTAL);
        // Here progress is set before the bar is added to the container.
        hg_bar.setProgress(percent);
        barContainer.addView(view);
    }

}
