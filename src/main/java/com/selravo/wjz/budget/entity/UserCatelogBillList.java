/*
 * Groups budgets for one sheet, child sheet and budget_time. Each of the two setters stores its
 * list per BudgetType in budgetMap and then rebuilds budgetList. The Sheet budget always comes
 * before the Catelog budgets, whichever setter runs last.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.core.type.BudgetType;
import com.lanrovan.wjz.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserCatelogBillList {


    private long user_sheet_id,user_sheet_child_id;
    private String budget_time;
    private int billCount;//账单用于显示
    /**
     * Returned as is by getBudgetList, so a caller holding it sees it cleared and refilled by each
     * later setter call.
     */
    private List<UserBudgetBase> budgetList =new ArrayList<>();
    private HashMap<BudgetType,List<UserBudgetBase>> budgetMap=new HashMap<>();
    private int count_catelog_budget;//预算总数

    public UserCatelogBillList() {
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public String getBudgetTime() {
        return budget_time;
    }

    public void setBudgetTime(String budget_time) {
        this.budget_time = budget_time;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    /**
     * Keeps the passed list itself in budgetMap but copies its elements into budgetList; the list
     * must be non-null, since addAll reads it.
     */
    public void setCatelogBudgetList(List<UserBudgetBase> catelogBudgetList){
        budgetMap.put(BudgetType.Catelog,catelogBudgetList);
        budgetList.clear();
        if(budgetMap.get(BudgetType.Sheet)!=null){
            budgetList.addAll(budgetMap.get(BudgetType.Sheet));
        }
        budgetList.addAll(catelogBudgetList);
    }

    public void setSheetBudget(UserBudgetBase caleogBudget){
        // Wraps the single budget in a fixed-size list; calling again replaces the earlier sheet
        // budget instead of adding a second one.
        List<UserBudgetBase> catelogBudgetList= Arrays.asList(caleogBudget);
        budgetMap.put(BudgetType.Sheet,catelogBudgetList);
        budgetList.clear();
        budgetList.addAll(catelogBudgetList);
        if(budgetMap.get(BudgetType.Catelog)!=null){
            budgetList.addAll(budgetMap.get(BudgetType.Catelog));
        }
    }

    public List<UserBudgetBase> getBudgetList() {
        return budgetList;
    }

    public int getCount_catelog_budget() {
        return count_catelog_budget;
    }

    public void setCount_catelog_budget(int count_catelog_budget) {
        this.count_catelog_budget = count_catelog_budget;
    }

    @Override
    public String toString() {
        return StringUtils.toJson(this);
    }
}
