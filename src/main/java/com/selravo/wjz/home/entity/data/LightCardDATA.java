/*
 * Content of the light card: the budget advice list, stored and returned as given without a copy,
 * and null until set.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import java.util.List;

/**
 * The budget advices the light card shows.
 */
public class LightCardDATA implements CardDATA {
    private List<BudgetAdviceDb> budgetAdviceDbs;

    public List<BudgetAdviceDb> getBudgetAdviceDbs() {
        return budgetAdviceDbs;
    }

    public void setBudgetAdviceDbs(List<BudgetAdviceDb> budgetAdviceDbs) {
        this.budgetAdviceDbs = budgetAdviceDbs;
    }
}
