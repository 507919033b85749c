package com.selravo.wjz.home.presenter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.contract.card.AdviceQueryContract;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserSession;

import java.util.List;

/**
 * Reloads unread advice on a background task after an advice is deleted.
 */
public class BudgetAdvicePresenter implements AdviceQueryContract.AdviceIdCallback {

    private AdviceQueryContract.AdviceQueryCallback queryCallback;
    private Context mContext;

    public BudgetAdvicePresenter(Context context, AdviceQueryContract.AdviceQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
        this.mContext = context;
    }


    @Override
    @SuppressLint("StaticFieldLeak")
    public void onDeleted(final long adviceId) {
        // The query is skipped and completion is reported when the check fails, so the caller
        // always gets one of the two callbacks.
        if (!canShowAdvice()) {
            queryCallback.onQueryComplete();
            return;
        }

        // The anonymous task holds this presenter and queryCallback until it finishes. The
        // suppressed lint warning is about that reference.
        new AsyncTask<Void, Void, List<BudgetAdviceDb>>() {
            @Override
            protected List<BudgetAdviceDb> doInBackground(Void... params) {
                return queryUnread(params);
            }

            @Override
            protected void onPostExecute(List<BudgetAdviceDb> advices) {
                // onPostExecute runs on the main thread, so onQueryResult is delivered there.
                deliverResult(advices);
            }

            protected List<BudgetAdviceDb> queryUnread(Void... params) {
                return BudgetAdviceCache.getInstance().getUnreadBySheet(String.valueOf(adviceId));
            }

            protected void deliverResult(List<BudgetAdviceDb> advices) {
                queryCallback.onQueryResult(advices);
            }
        }.execute();
    }


    /**
     * True only when the current sheet has no pending share entries, a user is logged in, and that
     * user's uid is positive.
     */
    private boolean canShowAdvice() {
        return UserSheetShareManager.getInstance()
                .countPendingBySheetId(PresenterController.getInstance().getCurrentSheetId()) <= 0 &&
                UserSession.getInstance().isLoggedIn() &&
                UserSession.getInstance().getUid() > 0;
    }
}
