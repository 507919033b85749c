/*
 * Gives access to the Base activity and to a LayoutCostIncome view, and lets the caller replace
 * the toolbar title text.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

public interface CostIncomeToolbarView extends ViewProvider {

    Base getThisActivity();

    void setToolBarTitle(String text);

    LayoutCostIncome getLayoutCostIncomeView();

}
