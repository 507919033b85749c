package com.selravo.wjz.mvp.view;

import android.os.Bundle;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

/**
 * Gives the presenter read access to the detail screen's activity, query request, page index and
 * book id, and setters for time, name and page index.
 */
public interface BillDetailView extends ViewProvider {


    AccountFragment.HeadResetListener getAccountListener();

    /**
     * Returns a Bundle here; setBundle passes one in the other direction.
     */
    Bundle initPrepare();

    Base getBaseActivity();

    TravelSheetChildModel getTravelSheet();

    InvestmentCostIncomeClass getInvestmentCost();

    LayoutCostIncome getCostLayout();

    void setTime(long time);

    void setName(String name);

    void setPageIndex(int pageIndex);

    BillQueryReq getQueryRequest();

    int getPageIndex();

    boolean isEditable();

    boolean isLoaded();

    long getBookId();

    boolean setSelected(boolean selected);

    void setBundle(Bundle bundle);

}
