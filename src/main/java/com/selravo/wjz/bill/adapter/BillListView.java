/*
 * Keeps bill data as ordered date sections and flattens it into the list the adapter shows: an
 * optional chart entry, then each section header, followed by its bills when expanded. It creates
 * the adapter over that same items list and registers itself as the section listener. Tapping a
 * date row therefore comes back to onSectionToggled, which rebuilds the list. An advice entry can
 * be put at index 0 and taken away; every rebuild clears it, and a toggle puts it back only when
 * advice is enabled.
 */
package com.selravo.wjz.bill.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.AdviceViewItem;
import com.selravo.wjz.model.view.ChartViewItem;
import com.selravo.wjz.model.view.SectionUserBill;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单列表View流程
 */
public class BillListView implements SectionToggleListener {

    private BillListAdapter adapter;
    /**
     * LinkedHashMap keeps sections in the order the caller inserted them, which becomes the
     * on-screen order.
     */
    private LinkedHashMap<SectionUserBill, List<UserBill>> sections = new LinkedHashMap<>();
    //数据
    private ArrayList<Object> items = new ArrayList<>();
    private boolean showChartView;
    private boolean adviceEnabled = false;

    public BillListView(Context context, RecyclerView recyclerView, BillActionListener billListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BillListAdapter(context, items, billListener, this);
        recyclerView.setAdapter(adapter);
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public void setAdviceEnabled(boolean enable) {
        this.adviceEnabled = enable;
    }

    public void setShowChartView(boolean showChartView) {
        this.showChartView = showChartView;
    }

    public BillListAdapter getAdapter() {
        return adapter;
    }

    //刷新列表
    public void refresh() {
        // The rebuild clears the list and notifies the whole data set, so any advice entry added
        // earlier is gone until addAdviceView runs again.
        buildItems();
        adapter.notifyDataSetChanged();
    }

    public void notifyItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setChartView(View chartView) {
        adapter.setChartView(chartView);
    }

    public void setSuggestionView(View suggestionView) {
        adapter.setSuggestionView(suggestionView);
    }

    public void reload() {
        adapter.reload();
    }

    private void buildItems() {
        items.clear();
        // The chart entry comes first, below any advice entry later inserted at index 0.
        if (adapter != null && showChartView) {
            items.add(new ChartViewItem());
        }

        for (Map.Entry<SectionUserBill, List<UserBill>> item : sections.entrySet()) {
            items.add(item.getKey());
            // A collapsed section adds only its header; an expanded one is followed by all its
            // bills in list order.
            if(item.getKey().isExpanded) {
                items.addAll(item.getValue());
            }
        }
    }

    @Override
    public void onSectionToggled(SectionUserBill section, boolean isExpanded) {
        if (isExpanded) {
            EventLogger.logEvent("DateBill_Unfold");
        } else {
            EventLogger.logEvent("DateBill_Fold");
        }
        // Stores the state the adapter already set, then rebuilds the list from the sections.
        section.isExpanded = isExpanded;
        refresh();
        if (adviceEnabled) {
            addAdviceView();
        }
    }

    //设置数据
    synchronized public void setSections(LinkedHashMap<SectionUserBill, List<UserBill>> sections) {
        // The caller's map is kept, not copied, so later edits to it show up on the next refresh.
        this.sections = sections;
        refresh();
    }

    //添加adviceView
    synchronized public void addAdviceView() {
        if (items.size() > 0) {
            // Inserts only when the first entry is not already an advice item, so repeated calls
            // add at most one.
            if(!(items.get(0) instanceof AdviceViewItem)) {
                items.add(0, new AdviceViewItem());
                notifyItemsChanged();
            }
        } else {
            items.add(0, new AdviceViewItem());
            notifyItemsChanged();
        }
    }

    //移除adviceView
    public void removeAdviceView() {
        if (items.size() == 0) {
            return;
        }

        if (items.get(0) instanceof AdviceViewItem) {
            items.remove(0);
            // A single-item notify is used, and the close event is logged, only when an advice
            // entry was actually at the top.
            adapter.notifyItemRemoved(0);
            EventLogger.logEvent("AdviceView_Close");
        }
    }
}
