package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.core.type.BudgetType;

/**
 * Common shape of sheet budgets and category budgets, so both can sit in one list. VM is the view
 * model type attached through IModelEntity.
 */
public abstract class UserBudgetBase <VM> implements IModelEntity<VM>,Comparable<UserBudgetBase> {
    /**
     * 获取预算Id
     * @return
     */
    public abstract long getBudgetId();


    /**
     * 获取预算名称
     * @return
     */
    public abstract String getName();

    /**
     * 获取预算
     * @return
     */
    public abstract double getBudget();

    /**
     * 设置预算
     * @param budget
     */
    public abstract void setBudget(double budget);


    /**
     * 获取账单总额
     * @return
     */
    public abstract double getTotalCash();

    /**
     * 获取预算类型
     * @return
     */
    public abstract BudgetType getType();

    /**
     * 转化为数据库实体
     * @return
     */
    public abstract UserBudgetEntity convert2Entity();


}
