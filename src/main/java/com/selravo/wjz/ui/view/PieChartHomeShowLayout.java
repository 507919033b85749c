/*
 * Shows a category pie chart above a list of its categories, and keeps the list's chosen row in
 * step with the chart's selected slice. It registers itself as the chart's ChartSelectionListener.
 * setChartData hands the data to PieChartLayout, which calls back setListItem with the list it
 * actually drew, possibly grouped into four items plus an other item. Tapping a slice then reaches
 * onValueSelected, which marks the matching row, and clearing the selection reaches
 * onNothingSelected, which unmarks every row.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.selravo.wjz.R;
import com.selravo.wjz.adapter.PieChartCatelogCashAdapter;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;

import java.util.ArrayList;
import java.util.List;

public class PieChartHomeShowLayout extends LinearLayout implements PieChartLayout.ChartSelectionListener {
    private Context context;
    private PieChartLayout pieChartLayout;
    private RecyclerView recyclerView;
    private PieChartCatelogCashAdapter adapter;
    /**
     * Rows shown by the adapter; starts as an empty list and is replaced by setListItem each time
     * the chart draws.
     */
    private List<UserCatelogNameIconCount> listItems;

    public PieChartHomeShowLayout(Context context) {
        this(context, null);
    }

    public PieChartHomeShowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartHomeShowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * 设置图表数据
     */
    public void setChartData(List<UserCatelogNameIconCount> list, boolean isOut) {
        // An empty or null list hides the list, while the chart shows its own no-data message for
        // the same case.
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
        }
        pieChartLayout.setChartData(list, isOut);
    }

    private void initViews() {
        listItems = new ArrayList<>();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.pie_chart_home_show_layout, this);
        pieChartLayout = (PieChartLayout) view.findViewById(R.id.pie_chart_home_show_id);
        // Must be registered before any data is set, because drawChart reports the list it drew
        // through this listener.
        pieChartLayout.setOnChartValueSelectedListenerView(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_home_show_id);
        //设置 RecyclerView 垂直方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置需要 recyclerView 显示的数据
        adapter = new PieChartCatelogCashAdapter(context, R.layout.adapter_item_pie_chart_catelogcash_view, listItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            try {
                // Each slice carries the row it was built from as its data, so the cast recovers
                // that row; any failure here, such as a ClassCastException, is only printed.
                final UserCatelogNameIconCount item = (UserCatelogNameIconCount) e.getData();
                if (item != null) {
                    if (listItems != null) {
                        final int listSize = listItems.size();
                        for (int i = 0; i < listSize; i++) {
                            final UserCatelogNameIconCount row = listItems.get(i);
                            // Rows match by category id, so the grouped other item, whose id is
                            // -1, is matched too.
                            if (item.getCatelogId() == row.getCatelogId()) {
                                row.setChoose(true);
                            } else {
                                row.setChoose(false);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void setListItem(List<UserCatelogNameIconCount> listItems) {
        this.listItems = listItems;
        // The chart highlights its first slice on a fresh draw without calling onValueSelected, so
        // the first row is marked chosen here to match it.
        if (this.listItems != null && this.listItems.size() > 0) {
            if (this.listItems.get(0) != null) {
                this.listItems.get(0).setChoose(true);
            }
        }
        if (adapter != null) {
            adapter.setData(this.listItems);
        }
    }

    @Override
    public void onNothingSelected() {
        // Unmarks every row, so no row stays chosen once the chart has no selected slice.
        if (listItems != null) {
            final int listSize = listItems.size();
            for (int i = 0; i < listSize; i++) {
                final UserCatelogNameIconCount row = listItems.get(i);
                row.setChoose(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
