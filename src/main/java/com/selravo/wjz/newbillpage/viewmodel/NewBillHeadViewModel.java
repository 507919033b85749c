/*
 * Backs the bill page head with three observable spans and turns taps on the head into navigation.
 * openExpenseList and openIncomeList build a BillQueryReq from the month and from the monthFilter
 * and budgetMode flags, which the view's show methods set, then start a search result screen. In
 * budget mode, the income tap opens budget settings instead. updateLatestBillTime stores the time
 * and calls the registered listener, which starts the head load.
 */
package com.selravo.wjz.newbillpage.viewmodel;

import android.databinding.ObservableField;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;

public class NewBillHeadViewModel extends BaseBindViewModel<NewBillHeadEntity> {
    //画面项
    public String month;

    public ObservableField<SpannableStringBuilder> incomeText = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> costText = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> balanceText = new ObservableField<>();

    private HashMap<String, Object> queryParams;
    /**
     * One request object is reused across taps. Only the fields set in each handler change, so
     * earlier values such as the scroll month stay on it.
     */
    BillQueryReq queryReq = new BillQueryReq();

    private boolean budgetMode;

    private boolean monthFilter;

    public void openExpenseList() {
        resetQueryParams();

        // Income 0 marks an expense query. With monthFilter on, a non-empty month selects a
        // custom-month query for that month, otherwise the current month; with it off, all bills
        // are queried.
        queryReq.setIncome(0);
        if (monthFilter) {
            if (StringUtil.isNotEmpty(month)) {
                queryReq.setType("自定义月份");
                queryReq.setCurrentScrllMonth(month);
            } else {
                queryReq.setType("本月");
            }
            queryParams.put("billQueryReq", queryReq);
        } else {
            queryReq.setType("所有");
            queryParams.put("billQueryReq", queryReq);
        }

        openSearchResult();
    }

    public void openIncomeList() {
        resetQueryParams();

        if (budgetMode) {
            long sheetUid = 0;
            UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
            if (sheet != null) {
                sheetUid = sheet.getUid();
            }

            // Budget settings open only when the session user owns the current sheet. With no
            // current sheet, the owner id stays 0.
            if (UserSession.getInstance().getUid() == sheetUid) {
                queryParams.put("User_sheet_child_id", 0);
                queryParams.put("budget_only_show", true);
                // Starts from the application context, not from an activity.
                ActivityNavigator.startActivityWithExtras(MyApplication.getAppContext().getApplicationContext(),
                        BudgetSettingActivity.class, queryParams);
            }
        } else {
            // Income 1 marks an income query; the type rules match openExpenseList.
            queryReq.setIncome(1);
            if (monthFilter) {
                if (StringUtil.isNotEmpty(month)) {
                    queryReq.setType("自定义月份");
                    queryReq.setCurrentScrllMonth(month);
                } else {
                    queryReq.setType("本月");
                }
            } else {
                queryReq.setType("所有");
            }
            queryParams.put("billQueryReq", queryReq);

            openSearchResult();
        }
    }

    private void openSearchResult() {
        ActivityNavigator.startActivityWithExtras(MyApplication.getAppContext().getApplicationContext(), BillSearchResultActivity.class, queryParams);
    }

    private void resetQueryParams() {
        // Created on the first tap and cleared on later ones, so extras from an earlier tap never
        // carry into the next.
        if (queryParams == null) {
            queryParams = new HashMap<>();
        } else {
            queryParams.clear();
        }
    }

    public interface LatestBillTimeListener{
        void onGetLatestBillTime(long time);
    }

    private LatestBillTimeListener listener;

    /**
     * Called from the view's showId; with no listener set, the time is only stored.
     */
    public void updateLatestBillTime(long latestBillTime) {
        this.latestBillTime = latestBillTime;
        if (listener != null){
            listener.onGetLatestBillTime(latestBillTime);
        }
    }

    private long latestBillTime;
    private NewBillHeadEntity headEntity;

    @Override
    public void bind(NewBillHeadEntity entity) {
        headEntity = entity;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setBudgetMode(boolean budgetMode) {
        this.budgetMode = budgetMode;
    }

    public void setMonthFilter(boolean monthFilter) {
        this.monthFilter = monthFilter;
    }

    public void setListener(LatestBillTimeListener listener) {
        this.listener = listener;
    }
}
