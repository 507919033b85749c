/*
 * MVP contract for the bill page header. The view displays header data, the presenter asks for
 * loads, and the model computes them off the caller and reports through the callback interfaces.
 * The String key passed into each load comes back unchanged in its callback, so a caller with
 * several requests in flight can tell which result is which.
 */
package com.selravo.wjz.newbillpage;

import android.content.Context;

import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.newbillpage.viewmodel.NewBillHeadViewModel;

/**
 * MVP
 * presenter属于中转,用来连接view和model层
 *
 */
public interface NewBillPageContract {

    /**
     * BaseView：对不同View的统一的约束
     * */
    interface View2 extends BaseView<Presenter> {
        //更新头部交易数据信息
        void showItems(NewBillHeadViewModel data);
        //更新头部预算信息
        void showBudgetHead(String key,NewBillBudgetHeadEntity data);
        //更新头部交易信息
        void showBillHead(String key,NewBillHeadEntity data);
        //更新头部id信息
        void showId(long data);
    }

    /**
     * 对不同Presenter的统一的约束
     * */
    interface Presenter extends PresenterContract<View2, Model>{
        //计算交易头部信息
        void loadBillHead(Context context,long sheetId,long billMonth,final String key);
        //计算预算头部信息
        void loadBudgetHead(Context context,long sheetId,long billMonth,final String key,long startTime,long endTime);
        //计算交易id信息
        void loadId(long id);
    }

    /**
     * Every fetch method returns at once and delivers its result later through the given callback.
     */
    interface Model extends BaseModel2{
        void fetchBillHead(Context context, long sheetId, long billMonth, String key, BillHeadCallback onLoaded);
        /**
         * Unlike Presenter.loadBudgetHead, key comes after startTime and endTime here.
         */
        void fetchBudgetHead(Context context, long sheetId, long billMonth, long startTime, long endTime, String key, BudgetHeadCallback onLoaded);
        void fetchId(long id, IdCallback callback);
    }

    /**
     * Receives the same key that was given to fetchBillHead, together with the computed entity.
     */
    interface BillHeadCallback {
        void onBillHeadLoaded(String key,NewBillHeadEntity entity);
    }


    /**
     * Receives the same key that was given to fetchBudgetHead, together with the computed entity.
     */
    interface BudgetHeadCallback {
        void onBudgetHeadLoaded(String key,NewBillBudgetHeadEntity entity);
    }

    interface IdCallback {
        void onIdResult(long id);
    }


}
