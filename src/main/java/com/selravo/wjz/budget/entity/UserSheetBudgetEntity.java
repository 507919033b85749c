/*
 * Sheet-level budget using the raw UserBudgetBase type. attachViewModel ignores its argument,
 * getViewModel returns null, and compareTo returns 0 for every argument. convert2Entity follows
 * the category version but writes type 1 and type_id 0, which convert2BudgetDb stores as null.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;

import com.selravo.wjz.budget.core.type.BudgetType;
import com.selravo.wjz.utils.DateHelper;

public class UserSheetBudgetEntity extends UserBudgetBase {
	private long budget_id;
	private String name;
	/**
	 * Copied from budget by Builder.build and not changed later, so it shows whether setBudget
	 * changed the value.
	 */
	private double pre_budget;
	private double budget;
	private double total_cash;//总支出
	private UserBudgetEntity entity;

	@Override
	public BudgetType getType() {
		return BudgetType.Sheet;
	}

	@Override
	public String getName() {
		return name;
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
		if(entity==null){
			entity=new UserBudgetEntity();
			entity.id =budget_id;
		}
		entity.amount = budget;
		if(entity.id <=0){
			entity.created = DateHelper.getNowMillis(true);
		}
		if(pre_budget!=budget|| entity.id <=0){
			entity.updated = DateHelper.getNowMillis(true);
		}
		entity.type_id = 0;
		entity.type = 1;
		entity.status = 1;
		// A changed budget sets syncstatus to 0 for a non-positive id and to 1 otherwise; an
		// unchanged one leaves syncstatus as it was.
		if(pre_budget!=budget) {
			if (entity.id <= 0) {
				entity.syncstatus = 0;
			} else {
				entity.syncstatus = 1;
			}
		}else{
			if(budget!=0.0&& entity.status <1){
				entity.status=1;
			}
		}
		return entity;
	}

	@Override
	public void setBudget(double budget) {
		this.budget = budget;
	}

	@Override
	public void attachViewModel(Object viewModelAttach) {

	}

	@Override
	public Object getViewModel() {
		return null;
	}

	@Override
	public int compareTo(@NonNull Object another) {
		return 0;
	}


	public static class Builder{
		private Double budget;
		private String name;
		private double totalCash;
		private long budget_id;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setTotalCash(double totalCash) {
			this.totalCash = totalCash;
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

		public UserSheetBudgetEntity build(){
			UserSheetBudgetEntity user_expense=new UserSheetBudgetEntity();
			// A null budget becomes 0, and pre_budget matches it.
			user_expense.budget=budget==null?0:budget;
			user_expense.name=name;
			user_expense.total_cash=totalCash;
			user_expense.budget_id=budget_id;
			user_expense.pre_budget=user_expense.budget;
			return user_expense;
		}
	}

}
