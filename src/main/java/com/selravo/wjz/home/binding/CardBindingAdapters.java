/*
 * Static data-binding adapters that let layout XML set custom attributes on the home card widgets.
 * Each adapter forwards the bound value to a setter on the target widget, so the widget shows it
 * as soon as the binding evaluates.
 */
package com.selravo.wjz.home.binding;

import android.databinding.BindingAdapter;

import com.selravo.wjz.home.card3.TrendChartModel;
import com.selravo.wjz.home.widget.CustomLineChartLayout;
import com.selravo.wjz.home.widget.CustomPieChartLayout;
import com.selravo.wjz.home.widget.CustomRectImageView;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 *
 * 这里定义几个Databinding框架所使用的一些自定义属性
 *
 */
public class CardBindingAdapters {
    @BindingAdapter("bg_color")
    public static void bindBgColor(CustomRectImageView customRectImageView, int color) {
        customRectImageView.setBackgroundColor(color);
    }


    @BindingAdapter("chart_items")
    public static void bindChartItems(CustomPieChartLayout customPieChartLayout, List<? extends CustomPieChartLayout.PieChartItem> items) {
        customPieChartLayout.setItems(items);
    }

    @BindingAdapter("chart_center_text")
    public static void bindChartCenterText(CustomPieChartLayout customPieChartLayout, ObservableString text) {
        // A null wrapper leaves the previous center text in place. A non-null wrapper pushes its
        // current value, even if that value is itself null.
        if (text != null) {
            customPieChartLayout.setCenterText(text.getValue());
        }
    }

    @BindingAdapter("chart_vm")
    public static void bindChartVm(CustomLineChartLayout customLineChartLayout, TrendChartModel model) {
        // A null model leaves the line chart untouched. Otherwise the fill drawable, name and
        // color are all applied before the items are handed over.
        if (model != null) {
            customLineChartLayout.setLineFillDrawable(model.trendDrawable);
            customLineChartLayout.setLineName(model.trendTitle);
            customLineChartLayout.setLineColor(model.trendColor);
            customLineChartLayout.setItems(model.items);

        }
    }
}
