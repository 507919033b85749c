/*
 * Serializable holder of one month's statistics: cost, income, a budget with its check and set
 * flags, a record count, and year-screen values. Apart from plain getters and setters,
 * createBudgetMonthParams turns the month and its start and end times into a BudgetQueryParams. It
 * adds the current sheet id and user id from global singletons. The query therefore reflects the
 * sheet and session that are active when it is called.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserSession;

import java.io.Serializable;
import java.util.List;

public class RespMonthStatClass implements Serializable {

    private double cost;
    private String month;
    private long end_time;
    private long start_time;
    private double income;
    private boolean budgetCheck;
    /**
     * A boxed Double that stays null when no budget value was supplied, separate from the
     * budgetSet flag.
     */
    private Double budget;
    private Integer currentYearScreen;
    /**
     * A boxed Long, so callers that unbox it must handle null.
     */
    private Long count;
    /**
     * The list stored here must itself be serializable for the whole object to serialize.
     */
    private List<Integer> listYearScreenTime;
    private boolean budgetSet;

    public boolean isBudgetSet() {
        return budgetSet;
    }

    public void setBudgetSet(boolean budgetSet) {
        this.budgetSet = budgetSet;
    }


    public List<Integer> getListYearScreenTime() {
        return listYearScreenTime;
    }

    public void setListYearScreenTime(List<Integer> listYearScreenTime) {
        this.listYearScreenTime = listYearScreenTime;
    }

    public boolean isBudgetCheck() {
        return budgetCheck;
    }

    public void setBudgetCheck(boolean budgetCheck) {
        this.budgetCheck = budgetCheck;
    }

    public Integer getCurrentYearScreen() {
        return currentYearScreen;
    }

    public void setCurrentYearScreen(Integer currentYearScreen) {
        this.currentYearScreen = currentYearScreen;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Double getBudget() {
        return budget;
    }
    public void setBudget(Double budget) {
        this.budget = budget;
    }


    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * child_id goes into user_sheet_child_id, and the month string is sent as budget_time. The
     * sheet id and uid are read at call time, so the same object can build different queries after
     * a sheet or account switch.
     */
    public BudgetQueryParams createBudgetMonthParams(long child_id){
        BudgetQueryParams params=new BudgetQueryParams();
        params.user_sheet_id= PresenterController.getInstance().getCurrentSheetId();
        params.user_sheet_child_id = child_id;
        params.budget_time=month;
        params.start_time=start_time;
        params.end_time=end_time;
        params.uid= UserSession.getInstance().getUid();
        return params;

    }
}
