/*
 * Supplies the home screen's card list and its budget advice. A full card query runs in the
 * background. It loads the sheet's cards, drops hidden types, and removes repeated product types,
 * keeping the last one. It then caches the list and filters it for the target sheet before passing
 * it to the listener on the main thread. A later cached query reuses that cache only for the same
 * current sheet id, and delivers null otherwise. run() must come before dismissAdvice, because run
 * creates the preference store that dismissAdvice writes to.
 */
package com.selravo.wjz.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.OperateEntity;
import com.selravo.wjz.home.entity.data.CardDeleteJsonObj;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeCardSource implements BudgetAdviceContract.BudgetAdviceModel {
    public static final String TAG = HomeCardSource.class.getSimpleName();
    /**
     * The last full query's cards after hidden-card removal and dedupe but before sheet filtering.
     * Each full query replaces the whole list.
     */
    private List<BaseCardEntity> cardList = new ArrayList<>();
    private Context context;
    private CardDataSource repository;
    private PreferenceHelper cache;
    /**
     * The current sheet id of the latest full query. It is set on the calling thread, before that
     * query's task starts.
     */
    private long currentSheetId;


    public HomeCardSource(Context context, CardDataSource repository) {
        this.context = context;
        this.repository = repository;
    }

    @Override
    public void run() {
        // Creates the preference store. dismissAdvice writes to it, so this must run first.
        cache = new PreferenceHelper(context, "ad_filename");
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryAdviceCards(final long current_sheet_id, final long user_sheet_id, final long user_id, final BudgetAdviceContract.AdviceCardsListener listener) {
        // This is set before the task runs. A cached query issued in between therefore sees the
        // new sheet id while cardList may still hold the previous sheet's cards.
        currentSheetId = current_sheet_id;
        new AsyncTask<Void, Void, List<? extends BaseCardEntity>>() {
            @Override
            protected List<? extends BaseCardEntity> doInBackground(Void... params) {
                // The returned list must be non-null and mutable, because it is edited in place
                // below.
                List<BaseCardEntity> cards = repository.queryCards(current_sheet_id, user_id);
                List<CardDeleteJsonObj> hiddenCards = repository.queryDeletedCards(current_sheet_id, user_id);
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                Iterator<BaseCardEntity> iterator = cards.iterator();
                while (iterator.hasNext()) {
                    BaseCardEntity card = iterator.next();
                    if (isCardDeleted(card, hiddenCards)) {
                        iterator.remove();
                    }
                }
                //卡片去重
                dedupeProducts(cards);
                //替换缓存的卡片数据
                replaceCards(cards);
                //过滤掉在当前账本上不显示的卡片
                return filterCards(user_sheet_id, user_id, cards);
            }

            @Override
            protected void onPostExecute(List<? extends BaseCardEntity> baseCardEntities) {
                deliverResult(baseCardEntities);
            }

            protected void deliverResult(List<? extends BaseCardEntity> data) {
                if (listener != null) {
                    listener.onCardsChanged(data);
                }
            }
        }.execute();
    }


    /**
     * Keeps only the last card of each product type id. Reversing puts later cards first, the
     * iterator drops any repeat, and a second reverse restores the order. For example, [P101a, O,
     * P101b] reverses to [P101b, O, P101a], P101a is removed, and the result is [O, P101b].
     * Operate cards are never removed.
     */
    private void dedupeProducts(List<BaseCardEntity> entities) {
        if (entities == null || entities.size() <= 0) {
            return;
        }
        Collections.reverse(entities);
        Iterator<BaseCardEntity> iterator = entities.iterator();
        List<Integer> list = new ArrayList<>();
        while (iterator.hasNext()) {
            BaseCardEntity entity = iterator.next();
            if (entity instanceof BaseProductEntity) {
                int typeId = entity.getTypeId();
                if (list.contains(typeId)) {
                    iterator.remove();
                } else {
                    list.add(typeId);
                }
            }
        }
        Collections.reverse(entities);
    }

    private void replaceCards(List<? extends BaseCardEntity> newCards) {
        // The cache is cleared and refilled, not replaced, so cardList stays the same list object.
        cardList.clear();
        cardList.addAll(newCards);
    }

    /**
     * A card is hidden when any entry has the same type id, so one entry hides every card of that
     * type. A null or empty list hides nothing.
     */
    private boolean isCardDeleted(BaseCardEntity entity, List<CardDeleteJsonObj> hidden_list) {
        if (hidden_list == null || hidden_list.size() <= 0 || entity == null) {
            return false;
        }
        for (CardDeleteJsonObj obj : hidden_list) {
            if (obj.card_type_id == entity.getTypeId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismissAdvice(final long sheetId, BudgetAdviceContract.AdviceDismissCallback callback) {
        // The key joins admarquee with the sheet id, so a dismissal is remembered per sheet. The
        // callback is always told true, on the calling thread.
        cache.put("admarquee" + sheetId, true);
        if (callback != null) {
            callback.onAdviceDismissed(sheetId, true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryAdviceCardsCallback(final long current_sheet_id, final long user_sheet_id, final long user_id, final BudgetAdviceContract.AdviceCardsCallback callback) {
        new AsyncTask<Void, Void, List<? extends BaseCardEntity>>() {
            @Override
            protected List<? extends BaseCardEntity> doInBackground(Void... params) {

                // Reads the cache on a background thread. A sheet mismatch yields null, which
                // reaches the callback as is. A match runs the sheet checks in filterCards again.
                return current_sheet_id == currentSheetId ? filterCards(user_sheet_id, user_id, cardList) : null;


            }

            @Override
            protected void onPostExecute(List<? extends BaseCardEntity> cards) {

                deliverResult(cards);
            }

            protected void deliverResult(List<? extends BaseCardEntity> data) {
                if (callback != null) {
                    callback.onCardsLoaded(data);
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryAdvice(final long sheetId, final BudgetAdviceContract.AdviceLoadCallback callback) {
        // When the check fails, no task runs and the callback is never called.
        if (shouldShowBudgetAdvice()) {
            new AsyncTask<Void, Void, List<BudgetAdviceDb>>() {

                @Override
                protected List<BudgetAdviceDb> doInBackground(Void... params) {
                    // The sheet id is passed as its decimal string.
                    return BudgetAdviceCache.getInstance().getUnreadBySheet("" + sheetId);
                }

                @Override
                protected void onPostExecute(List<BudgetAdviceDb> budgetAdviceDbList) {
                    deliverResult(budgetAdviceDbList);
                }

                protected void deliverResult(List<BudgetAdviceDb> data) {
                    // callback must be non-null, because it is called without a check.
                    callback.onAdviceLoaded(data);
                }

            }.execute();
        }

    }


    /**
     * 是否显示预算建议卡片
     */
    private boolean shouldShowBudgetAdvice() {
        // True only when the controller's current sheet has no pending share entries, the user is
        // logged in and getUid() is positive. The check does not use the sheetId passed to
        // queryAdvice.
        return UserSheetShareManager.getInstance().countPendingBySheetId(
                PresenterController.getInstance().getCurrentSheetId()) <= 0
                && UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getUid()>0;
    }

    /**
     * Operate cards always pass, and cards of any other kind are dropped. For product cards, type
     * 106 shows only when isSheetEmpty is true and hasCard is false; in that state it is the only
     * product card shown. Otherwise every product card except 106 shows. For example, with an
     * empty sheet and no card, products [101, 106] give [106]; once the sheet has bills, they give
     * [101].
     */
    private List<BaseCardEntity> filterCards(long user_sheet_id, long user_id, List<BaseCardEntity> cards) {
        List<BaseCardEntity> filtered = new ArrayList<>();
        boolean is_current_sheet_empty = BillDao.getInstance().isSheetEmpty(user_sheet_id);
        boolean has_budget_card = repository.hasCard(user_sheet_id, user_id);
        LogManager.getLogger(TAG).debug("==> user_sheet_id: " + user_sheet_id + ", is_current_sheet_empty: "
                + is_current_sheet_empty + ", is_current_sheet_empty:" + is_current_sheet_empty, new Object[0]);
        for (int i = 0; i < cards.size(); i++) {
            BaseCardEntity card = cards.get(i);
            if (card instanceof OperateEntity) {
                filtered.add(card);
            } else if(card instanceof BaseProductEntity){
                int type = card.getTypeId();
                if (is_current_sheet_empty && !has_budget_card) {
                    if (type == 106) {
                        filtered.add(card);
                    }

                } else {
                    if (type != 106) {
                        filtered.add(card);
                    }
                }
            }



        }
        return filtered;
    }
}
