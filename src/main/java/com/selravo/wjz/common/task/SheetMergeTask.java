/*
 * Moves the content of sheet targetSheetId into sheet sourceSheetId and then deletes
 * targetSheetId. run loads both sheets and merges directly when their currencies match; otherwise
 * fetchRateThenMerge asks the server for a rate and stores it in exchangeRate first. mergeSheets
 * works on a background thread: it loads the bills of targetSheetId once, moves child sheets,
 * members and catalogs while remapping ids inside that bill list, then saves the bills, converted
 * when a rate is set, and deletes the sheet. Members and catalogs must come first because their
 * remapping edits the bills before they are saved.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.google.gson.internal.LinkedTreeMap;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户选择合并账本
 */
public class SheetMergeTask implements Task {
    private final String tag = "TaskFuseUserSheetEvent";

    private long sourceSheetId;
    private long targetSheetId;
    /**
     * Stays 0 when the currencies match, and also when neither the server response nor
     * ExchangeRateCache gives a rate; in both cases bills are moved without conversion.
     */
    private double exchangeRate;

    private TaskCallback<Task> callback;

    public SheetMergeTask(long source, long target) {
        this.sourceSheetId = source;
        this.targetSheetId = target;
    }

    @Override
    public void run() {
        UserSheetDb sourceSheet = UserSheetRepository.getInstance().findById(sourceSheetId);
        UserSheetDb targetSheet = UserSheetRepository.getInstance().findById(targetSheetId);
        // When either id has no sheet, the presenter is told that the switch failed for
        // sourceSheetId and nothing is merged.
        if (null == sourceSheet || null == targetSheet) {
            PresenterController.getInstance().notifySheetSwitched(false, sourceSheetId);
            AppLog.log(tag, "账本不存在，合并账本失败");
            return;
        }

        if (sourceSheet.getCurrency().equals(targetSheet.getCurrency())) {
            mergeSheets(targetSheet.getCurrency(), sourceSheet.getCurrency());
        } else {
            fetchRateThenMerge(targetSheet.getCurrency(), sourceSheet.getCurrency());
        }
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }

    private void mergeSheets(final String targetCurrencyType, final String sourceCurrencyType) {
        // The progress values 1 to 100 are fixed checkpoints that onProgressUpdate only logs; they
        // do not measure work.
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                //清除与targetSheetId关联的缓存
                CurrencyTacticsUtil.getInstance().removeCurrencyInfo(targetSheetId);
                publishProgress(1);

                // Loaded once and shared by the steps below; member and catalog remapping change
                // these objects in memory, and only moveBillsToSheet or convertBillCurrency write
                // them.
                List<UserBillDb> bills = BillDao.getInstance().getBillsBySheet(targetSheetId);
                publishProgress(5);
                mergeChildSheets();
                publishProgress(10);
                mergeMembers(bills);
                publishProgress(20);
                mergeCatalogs(bills);
                publishProgress(30);
                // 0 marks the no-conversion case: same currency, or no rate found.
                if (0 == exchangeRate) {
                    moveBillsToSheet(bills);
                } else {
                    convertBillCurrency(bills, targetCurrencyType, sourceCurrencyType);
                }
                //直接删除账本
                UserSheetRepository.getInstance().deleteSheet(targetSheetId);
                publishProgress(100);
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                AppLog.log(tag, "合并账本进度：" + values[0] + "%");
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // doInBackground only returns true, so this reports success whenever the
                // background work completes.
                PresenterController.getInstance().notifySheetSwitched(aBoolean, sourceSheetId);
                finishMerge();
                AppLog.log(tag, "合并账本" + (aBoolean ? "成功" : "失败"));
            }
        }.execute();
    }

    private void fetchRateThenMerge(final String targetCurrencyType, final String sourceCurrencyType) {
        ApiRequests.changeCurrency(targetCurrencyType, sourceCurrencyType, targetSheetId, new ApiRequest<RespTBase>() {
            @Override
            public void finish(RespTBase respTBase) {
                // On status "0000" the rate comes from the exchange_rate key of the response map,
                // or else from ExchangeRateCache for the same currency pair, and the merge starts
                // even if both are missing; any other status only shows the server message and no
                // merge happens.
                if ("0000".equals(respTBase.getStatus())) {
                    Object rate = ((LinkedTreeMap) respTBase.getData()).get("exchange_rate");
                    if (null != rate) {
                        // The cast needs the parsed value to be a Double, which Gson produces for
                        // JSON numbers in an untyped LinkedTreeMap.
                        exchangeRate = (double) rate;
                    } else {
                        ExchangeRateDb rateDb = ExchangeRateCache.getInstance().getRate(targetCurrencyType, sourceCurrencyType);
                        if (null != rateDb) {
                            exchangeRate = rateDb.getExchange();
                        }
                    }
                    mergeSheets(targetCurrencyType, sourceCurrencyType);
                } else {
                    ToastManager.getInstance().showCenter(respTBase.getMessage());
                }
            }
        }, hashCode());
    }

    private void mergeChildSheets() {
        //合并子账本
        List<UserSheetChildDb> childDbs = UserSheetChildRepository.getInstance().getActiveChildren(targetSheetId);
        for (UserSheetChildDb childDb : childDbs) {
            childDb.setUser_sheet_id(sourceSheetId);
            if (childDb.getSyncstatus() == 9) {
                childDb.setSyncstatus(1);
            }
        }
        UserSheetChildRepository.getInstance().updateAll(childDbs);
        AppLog.log(tag, "子账本合并完成，总计：" + childDbs.size() + "条数据");
    }

    private void mergeMembers(List<UserBillDb> bills) {
        //合并成员
        List<UserMemberDb> memberDbsSource = UserMemberStore.getInstance().listMembers(targetSheetId);
        List<UserMemberDb> memberDbsTarget = new ArrayList<>();
        for (UserMemberDb memberDb : memberDbsSource) {
            // Members are matched by name within sourceSheetId.
            UserMemberDb userMemberDb = UserMemberStore.getInstance().findUniqueMember(sourceSheetId, memberDb.getName());
            // With no member of that name, the member row itself is reassigned to sourceSheetId
            // and keeps its id, so bills need no remapping.
            if (null == userMemberDb) {
                //不存在此成员，直接update
                memberDb.setUser_sheet_id(sourceSheetId);
                if (memberDb.getSyncstatus() == 9) {
                    memberDb.setSyncstatus(1);
                }
                memberDbsTarget.add(memberDb);
                continue;
            }
            // A matching member with status -1 takes the status of the moved member and is set to
            // syncstatus 1 outright, while the other records change only from 9 to 1.
            if (userMemberDb.getStatus() == -1) {
                userMemberDb.setStatus(memberDb.getStatus());
                userMemberDb.setSyncstatus(1);
                memberDbsTarget.add(userMemberDb);
            }
            // Runs for every name match, whatever its status, so bills point to the existing
            // member id; the old member row stays under targetSheetId.
            remapMemberIds(bills, memberDb.getId(), userMemberDb.getId());
        }
        AppLog.log(tag, "账本成员合并完成，总计：" + memberDbsSource.size() + "个成员，目标账本新增" + memberDbsTarget.size() + "个成员");
        UserMemberStore.getInstance().updateMembers(memberDbsTarget);
    }

    /**
     * Touches every bill whose user_member_id equals oldMemberId; for example, member 7 matched to
     * 12 sets those bills to 12 and turns syncstatus 9 into 1.
     */
    private void remapMemberIds(List<UserBillDb> bills, long oldMemberId, long newMemberId) {
        for (UserBillDb billDb : bills) {
            if (billDb.getUser_member_id() == oldMemberId) {
                billDb.setUser_member_id(newMemberId);
                if (billDb.getSyncstatus() == 9) {
                    billDb.setSyncstatus(1);
                }
            }
        }
    }

    private void mergeCatalogs(List<UserBillDb> bills) {
        //合并账本分类
        List<UserSheetCatalogDb> sourceCatalogs = UserSheetCatalogCache.getInstance().getBySheet(targetSheetId);
        List<UserSheetCatalogDb> targetCatalogs = new ArrayList<>();
        // New catalogs are numbered after this value: if it returns 3, the first moved catalog
        // gets 4 and the next gets 5, in list order.
        int sortOrder = UserSheetCatalogCache.getInstance().getMinSortOrder(sourceSheetId);
        for (UserSheetCatalogDb sourceCatalog : sourceCatalogs) {
            // A catalog matches by name and by income flag, so an income catalog and an expense
            // catalog with the same name stay separate.
            UserSheetCatalogDb catalogDb = UserSheetCatalogCache.getInstance().findByName(sourceSheetId, sourceCatalog.getIsincome().shortValue(), sourceCatalog.getName());
            if (null == catalogDb) {
                sourceCatalog.setUser_sheet_id(sourceSheetId);
                if (sourceCatalog.getSyncstatus() == 9) {
                    sourceCatalog.setSyncstatus(1);
                }
                sortOrder += 1;
                sourceCatalog.setSort_order(sortOrder);
                targetCatalogs.add(sourceCatalog);
                continue;
            }
            // Same status rule as for members, but syncstatus here changes only from 9 to 1.
            if (catalogDb.getStatus() == -1) {
                catalogDb.setStatus(sourceCatalog.getStatus());
                if (catalogDb.getSyncstatus() == 9) {
                    catalogDb.setSyncstatus(1);
                }
                targetCatalogs.add(catalogDb);
            }
            // Rewrites catelog1 on the bills; no other catalog field of a bill is touched.
            remapCatalogIds(bills, sourceCatalog.getCatalog_id(), catalogDb.getCatalog_id());
        }

        AppLog.log(tag, "账本分类合并完成，总计：" + sourceCatalogs.size() + "条数据，目标账本新增" + targetCatalogs.size() + "个分类");
        // When sourceSheetId is the sheet in use, the in-memory catalog map from AlertCache gets
        // the added or revived catalogs before they are written to the database.
        if (sourceSheetId == PresenterController.getInstance().getCurrentSheetId()) {//当前账本，先更新cache
            LinkedHashMap<Long, UserSheetCatalogDb> catalogMap = AlertCache.getCatalogMap(sourceSheetId);
            for (UserSheetCatalogDb db : targetCatalogs) {
                catalogMap.put(db.getCatalog_id(), db);
            }
        }
        UserSheetCatalogCache.getInstance().upsertAll(targetCatalogs);
    }

    private void remapCatalogIds(List<UserBillDb> bills, long oldCatalogId, long newCatalogId) {
        for (UserBillDb billDb : bills) {
            if (billDb.getCatelog1() == oldCatalogId) {
                billDb.setCatelog1(newCatalogId);
                if (billDb.getSyncstatus() == 9) {
                    billDb.setSyncstatus(1);
                }
            }
        }
    }

    /**
     * Same-currency path: only the sheet id, keywords_label (the sheet id as text) and syncstatus
     * change, and amounts stay as they are.
     */
    private void moveBillsToSheet(List<UserBillDb> bills) {
        for (UserBillDb billDb : bills) {
            billDb.setUser_sheet_id(sourceSheetId);
            billDb.setKeywords_label(sourceSheetId + "");
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
        }
        BillDao.getInstance().updateBills(bills);
        AppLog.log(tag, "账本账单合并完成，总计：" + bills.size() + "条数据");
    }

    private void convertBillCurrency(List<UserBillDb> bills, String targetCurrencyType, String sourceCurrencyType) {
        //合并账单
        int progress = 30;
        for (UserBillDb billDb : bills) {
            // A bill without a currency is treated as being in the deleted sheet's currency, so it
            // also takes the first branch below.
            if (StringUtil.isEmpty(billDb.getCurrency())) {
                billDb.setCurrency(targetCurrencyType);
                billDb.setAmmount(billDb.getCash());
            }

            // Bills in the deleted sheet's currency keep their original cash in ammount and get
            // exchange 1/exchangeRate; with exchangeRate 0.5, cash 100 gives ammount 100, exchange
            // 2.0 and, further down, cash 50.
            if (billDb.getCurrency().equals(targetCurrencyType)) {
                billDb.setAmmount(billDb.getCash());
                billDb.setExchange(1.0 / exchangeRate);
            } else {
                // Bills already in the receiving sheet's currency get exchange 1.0; bills in a
                // third currency take the cached rate for that currency pair and keep their old
                // exchange when none is cached.
                if (sourceCurrencyType.equals(billDb.getCurrency())) {
                    billDb.setExchange(1.0);
                } else {
                    // This local shadows the field only inside this block; the multiplication
                    // below uses the field.
                    ExchangeRateDb exchangeRate = ExchangeRateCache.getInstance().getRate(sourceCurrencyType, billDb.getCurrency());
                    if (null != exchangeRate) {
                        billDb.setExchange(exchangeRate.getExchange());
                    }
                }
            }
            // Every bill's cash is multiplied by the fetched rate, whatever its own currency.
            billDb.setCash(billDb.getCash() * exchangeRate);
            billDb.setUser_sheet_id(sourceSheetId);
            billDb.setKeywords_label(sourceSheetId + "");
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
            progress++;
        }
        // Saved in one call after all changes; no progress is published during this loop.
        BillDao.getInstance().updateBills(bills);
    }

    private void finishMerge() {
        // The only place the callback is finished in this class; it runs from onPostExecute.
        callback.finish(this);
    }
}
