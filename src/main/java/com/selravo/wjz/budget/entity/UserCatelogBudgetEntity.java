/*
 * Category budget shown as a list item. Builder fills the fields and copies budget into
 * pre_budget, and setBudget edits budget. convert2Entity turns the result into a type-2
 * UserBudgetEntity whose timestamps and sync status depend on whether the budget changed since it
 * was built. One UserBudgetEntity is created on the first conversion and reused afterwards.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;

import com.selravo.wjz.budget.core.type.BudgetType;
import com.selravo.wjz.budget.viewmodel.BudgetItemViewModel;
import com.selravo.wjz.utils.DateHelper;

public class UserCatelogBudgetEntity extends UserBudgetBase<BudgetItemViewModel> {
	private String catelog_Icon;
	private String catelog_name;
	private long catelog_id;
	private double budget;
	/**
	 * Budget at build time; nothing here updates it, so after an edit every convert2Entity call
	 * sees a change.
	 */
	private double pre_budget;
	private double total_cash;//总支出
	private UserBudgetEntity entity;
    private long budget_id;
	private BudgetItemViewModel mExpenseItemVM;
	private int sort_order;//排序号

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getCatelog_Icon() {
		return catelog_Icon;
	}

	public String getCatelog_name() {
		return catelog_name;
	}

	public long getCatelog_id() {
		return catelog_id;
	}

	@Override
	public BudgetType getType() {
		return BudgetType.Catelog;
	}

	@Override
	public String getName() {
		return catelog_name;
	}

	@Override
	public double getBudget() {
		return budget;
	}

	@Override
	public double getTotalCash() {
		return total_cash;
	}

	@Override
	public long getBudgetId() {
		return budget_id;
	}

	@Override
	public UserBudgetEntity convert2Entity() {
		// Only the first call reads budget_id; later calls update the same cached object.
		if(entity==null){
			entity=new UserBudgetEntity();
			entity.id=budget_id;
		}
		entity.amount = budget;
		if(entity.id<=0){
			entity.created = DateHelper.getNowMillis(true);
		}
		if(pre_budget!=budget||entity.id<=0){
			entity.updated = DateHelper.getNowMillis(true);
		}
		entity.type_id = catelog_id;
		entity.type = 2;
		entity.status = 1;
		// For example, built with 100 and budget_id 7 then set to 150: updated is stamped and
		// syncstatus becomes 1. With budget_id 0, both timestamps are stamped and syncstatus
		// becomes 0. An unchanged budget keeps the earlier syncstatus, which is 0 on a new object.
		if(pre_budget!=budget) {
			entity.status = 1;
			if (entity.id <= 0) {
				entity.syncstatus = 0;
			} else {
				entity.syncstatus = 1;
			}
		}
		return entity;
	}

	@Override
	public void setBudget(double budget) {
		this.budget = budget;
	}

	@Override
	public void attachViewModel(BudgetItemViewModel mExpenseItemVM) {
		this.mExpenseItemVM = mExpenseItemVM;
	}

	@Override
	public BudgetItemViewModel getViewModel() {
		return mExpenseItemVM;
	}

	/**
	 * Higher budget sorts first. Equal budgets sort by ascending sort_order, and an equal
	 * sort_order gives 0. Any budget that is not a category budget compares as 0.
	 */
	@Override
	public int compareTo(@NonNull UserBudgetBase another) {
		int result=0;
		if(another instanceof UserCatelogBudgetEntity){
			UserCatelogBudgetEntity oAnother=(UserCatelogBudgetEntity)another;
			// Example: budgets 200 and 100 give -1 for the 200 one; two budgets of 100 with
			// sort_order 1 and 3 give -1 for the one with 1.
			if(budget>oAnother.getBudget()){
				result=-1;
			}else if(budget==oAnother.getBudget()){
				if (sort_order<oAnother.getSort_order()){
					result=-1;
				}else if (sort_order>oAnother.getSort_order()){
					result=1;
				}
			}else {
				result=1;
			}
		}else {
			result=0;
		}
		return result;
	}

	public static class Builder {
		private long budget_id;
		private String iconCode;
		private String name;
		private long catelog_id;
		private double totalCash;
		private Double budget;
		private BudgetType budgetType;
		private int sort_order;

		public Builder setIcon(String iconCode) {
			this.iconCode = iconCode;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		/**
		 * Sets catelog_id; the budget row id is set by setBudgetId.
		 */
		public Builder setId(long id) {
			this.catelog_id = id;
			return this;
		}

		public Builder setTotalCash(double expense) {
			this.totalCash = expense;
			return this;
		}

		public Builder setBudget(Double budget) {
			this.budget = budget;
			return this;
		}

        public Builder setBudgetId(long budget_id) {
            this.budget_id = budget_id;
            return this;
        }

		public Builder setSortOrder(int sort_order){
			this.sort_order=sort_order;
			return this;
		}

		public UserCatelogBudgetEntity build(){
			UserCatelogBudgetEntity user_expense=new UserCatelogBudgetEntity();
			// A null budget becomes 0, and pre_budget is set equal to it so that a fresh entity
			// counts as unchanged.
			user_expense.budget=budget==null?0:budget;
			user_expense.catelog_Icon=iconCode;
			user_expense.catelog_id=catelog_id;
			user_expense.catelog_name=name;
			user_expense.total_cash=totalCash;
            user_expense.budget_id=budget_id;
			user_expense.pre_budget=user_expense.budget;
			user_expense.sort_order=sort_order;
			return user_expense;
		}
	}
}
