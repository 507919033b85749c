/*
 * Groups two callbacks: one reports a deleted advice id, and the other delivers a BudgetAdviceDb
 * list and has a separate completion method.
 */
package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.greendao.BudgetAdviceDb;

import java.util.List;

public interface AdviceQueryContract {

    interface AdviceIdCallback {

        void onDeleted(long adviceId);
    }


    interface AdviceQueryCallback {

        void onQueryResult(List<BudgetAdviceDb> adviceList);

        void onQueryComplete();
    }

}
