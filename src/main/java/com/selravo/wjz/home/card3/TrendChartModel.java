/*
 * Turns consumption trend data into chart item view models plus a title, line color and fill
 * drawable for binding. The constructor loads two colors and two drawables from resources and
 * starts with the first pair. bindTrend rebuilds the items from the data's record list. It picks
 * the first pair for expense data and the second otherwise.
 */
package com.selravo.wjz.home.card3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.home.chart.ConsumeTrendItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class TrendChartModel {
    public String trendTitle;
    public List<ConsumeTrendItemViewModel> items = new ArrayList<>();
    private int[] colors;
    private Drawable[] drawables;

    public int trendColor;
    public Drawable trendDrawable;

    private Context context;

    public TrendChartModel(Context context) {
        this.context = context;
        loadResources();
        // Defaults to the first pair so a bound view has a color and drawable before any bindTrend
        // call. trendTitle stays null until then.
        trendColor=colors[0];
        trendDrawable=drawables[0];
    }

    private void loadResources() {
        colors = new int[]{context.getResources().getColor(R.color.color_ff5a5b),
                context.getResources().getColor(R.color.color_40c1aa)};
        drawables = new Drawable[]{ContextCompat.getDrawable(context, R.drawable.fade_red),
                ContextCompat.getDrawable(context, R.drawable.fade_green)};
    }

    public void bindTrend(ConsumeTredDATA trendData) {
        List<ConsumeTredItemEntity> consumeTredItemEntities = trendData.getConsume_record_list();
        // Cleared first, so repeated binds replace the items rather than append to them.
        items.clear();
        for (ConsumeTredItemEntity entity : consumeTredItemEntities) {
            ConsumeTrendItemViewModel model = new ConsumeTrendItemViewModel();
            model.bindEntity(entity);
            items.add(model);
        }

        if (trendData.isExpense()) {
            trendColor=colors[0];
            trendDrawable=drawables[0];
            trendTitle = "日支出曲线";
        } else {
            trendColor=colors[1];
            trendDrawable=drawables[1];
            trendTitle = "日收入曲线";
        }
    }
}
