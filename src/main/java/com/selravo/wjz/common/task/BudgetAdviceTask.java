/*
 * Stores server budget advice that the user has not read yet and announces it. run converts each
 * response item with assignment, drops items that BudgetAdviceCache already marks as read, inserts
 * the rest in one call, posts EventMessage 316 on the EventBus, and then finishes the callback on
 * the same thread.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BudgetAdviceTask implements Task {
    private TaskCallback<Task> callback;

    private List<RespBudgetAdviceList.RespBudgetAdvice> advices;

    public BudgetAdviceTask(List<RespBudgetAdviceList.RespBudgetAdvice> advices) {
        this.advices = advices;
    }

    @Override
    public void run() {
        // With a null or empty list nothing is stored and no event is posted, but the callback
        // still finishes; if every item is already read, an empty list is inserted and the event
        // is still posted.
        if (advices != null && advices.size() > 0) {
            List<BudgetAdviceDb> list = new ArrayList<>();
            for (RespBudgetAdviceList.RespBudgetAdvice advice : advices) {
                BudgetAdviceDb budgetAdvice = advice.assignment(advice);
                if (!BudgetAdviceCache.getInstance().isRead(budgetAdvice)) {
                    list.add(budgetAdvice);
                }
            }
            BudgetAdviceCache.getInstance().insertAll(list);
            EventBus.getDefault().post(new EventMessage(316));
        }

        callback.finish(this);
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }
}
