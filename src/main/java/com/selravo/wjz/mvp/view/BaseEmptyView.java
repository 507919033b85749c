package com.selravo.wjz.mvp.view;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.ViewProvider;

/**
 * A bill list screen with a date pager.
 */
public interface BaseEmptyView extends ViewProvider {

    /** A month, week or range was picked in the date pager. */
    void ShowDataPick(YearMonthWeekModel model);
}
