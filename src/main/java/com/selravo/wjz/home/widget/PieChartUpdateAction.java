/*
 * Wraps a pie chart layout and a list into an RxJava Action that, when run, passes the list
 * captured at creation to layout.updateUI.
 */
package com.selravo.wjz.home.widget;

import io.reactivex.functions.Action;

import java.util.List;

final class PieChartUpdateAction implements Action {
    private final CustomPieChartLayout layout;
    private final List list;

    private PieChartUpdateAction(CustomPieChartLayout layout, List list) {
        this.layout = layout;
        this.list = list;
    }

    public static Action create(CustomPieChartLayout view, List list) {
        return new PieChartUpdateAction(view, list);
    }

    @Override
    public void run() throws Exception {
        layout.updateUI(list);
    }
}
