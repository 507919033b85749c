/*
 * Static helpers for bills and their catalogs. They fill in or normalize a bill's currency,
 * exchange value and cash, look up catalogs in the per-sheet map from AlertCache by id or icon
 * code, and resolve catalog icons by resource name with a fallback icon. They also pick a random
 * hint line for bill entry. Catalog lookups read AlertCache on each call. The hint lookup keeps a
 * static map that is parsed from preferences once and then reused.
 */
package com.selravo.wjz.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BillCatalogHelper {

    /**
     * 根据way规范币种字段
     *
     * @param bill
     */
    public static void normalizeBillCurrency(VUserBill bill) {
        // Only way values 0, 1 and 2 are normalized; any other way leaves the bill as it is.
        switch (bill.way.get()) {
            case 0:
            case 1:
            case 2:
                // The sheet's currency info is used only by the branch for a bill that has no
                // currency yet.
                RecordCurrencyInfo info = CurrencyTacticsUtil.getInstance().getCurrencyInfo(bill.user_sheet_id.get());
                // With no currency, the bill takes the sheet's currency and exchange, or else the
                // app default currency with exchange 1.0. The amount is then zeroed and the
                // current cash is passed back through setCash under the new currency.
                if (StringUtil.isEmpty(bill.getCurrency())) {
                    if (info != null && StringUtil.isNotEmpty(info.getCurrency())) {
                        //交易币种
                        bill.exchange.set(info.getExchange());
                        bill.setCurrency(info.getCurrency());
                    } else {
                        //默认币种
                        bill.exchange.set(1.0);
                        bill.setCurrency(PresenterController.getInstance().getCurrency());
                    }
                    bill.ammount.set(0.0);
                    bill.setCash(bill.getCash());
                } else {
                    //交易币种
                    double rate = CurrencyTacticsUtil.getInstance().getExchangeRate(bill.user_sheet_id.get(), bill.getCurrency());
                    if (rate > 0) {
                        bill.exchange.set(1 / rate);
                    } else {
                        // With no positive rate, the existing exchange is inverted, so 4.0 becomes
                        // 0.25, and null or 0 becomes 1. A repeated call on the same bill inverts
                        // it again.
                        Double db = bill.exchange.get();
                        bill.exchange.set(db != null && db != 0 ? 1 / db : 1);
                    }
                    // In this branch cash is taken from the amount, whereas the empty-currency
                    // branch keeps the existing cash.
                    bill.setCash(bill.ammount.get());
                }
                break;
            default:
                break;
        }
    }

    public static boolean isBlankOrDefaultCurrency(String currency) {
        // Returns true for a null or empty currency, or for one equal to the app default currency.
        return StringUtil.isEmpty(currency) || currency.equals(PresenterController.getInstance().getCurrency());
    }

    public static UserSheetCatalogDb getCatalogById(long sheetId, long catalogId) {
        LinkedHashMap<Long, UserSheetCatalogDb> catalogDbs = AlertCache.getSheetCatalogs(sheetId);
        // Returns null when the catalog id is not a key in the sheet's map.
        return catalogDbs.get(catalogId);
    }

    public static UserSheetCatalogDb findCatalogByIconCode(long sheetId,String iconCode) {
        UserSheetCatalogDb sheetCatalogDb;
        LinkedHashMap<Long, UserSheetCatalogDb> catalogDbs = AlertCache.getSheetCatalogs(sheetId);
        if(catalogDbs != null){
            // Scans in the map's iteration order and returns the first catalog whose non-empty
            // icon code equals iconCode. It returns null if the sheet has no map or nothing
            // matches.
            for(Map.Entry<Long, UserSheetCatalogDb> entry:catalogDbs.entrySet()){
                sheetCatalogDb = entry.getValue();
                if(StringUtil.isNotEmpty(sheetCatalogDb.getIcon_code()) && sheetCatalogDb.getIcon_code().equals(iconCode)){
                    return sheetCatalogDb;
                }
            }
        }
        return null;
    }


    public static final boolean isIncomeCatalog(UserSheetCatalogDb sheetCatalogDb) {
        // Only the value 1 counts as income; every other value is treated as expense.
        return sheetCatalogDb.getIsincome() == 1;
    }

    public static int getCatalogIconRes(String iconCode) {
        String prefix = "ic_catelog_";
        String type = iconCode;
        // Both "-1000" and "-1001" map to "ic_catelog_setting"; any other code such as "food"
        // becomes "ic_catelog_food".
        if ("-1000".equals(iconCode) || "-1001".equals(iconCode)) {
            type = "setting";
        }
        int iconRes = ViewUtils.getResourceId(prefix + type);
        // A resource id of 0 is treated as not found, and the unkown icon is used instead.
        if (iconRes == 0) {
            iconRes = ViewUtils.getResourceId("ic_catelog_unkown");
        }
        return iconRes;
    }

    public static int getIconResByName(String iconName) {
        // Same fallback as getCatalogIconRes, but the caller passes the full resource name.
        int iconRes = ViewUtils.getResourceId(iconName);
        if (iconRes == 0) {
            iconRes = ViewUtils.getResourceId("ic_catelog_unkown");
        }
        return iconRes;
    }

    public static final boolean isCatalogIncome(long sheetId, long catalogId) {
        UserSheetCatalogDb sheetCatalogDb = BillCatalogHelper.getCatalogById(sheetId, catalogId);
        // A catalog missing from the sheet's cache counts as not income.
        if (sheetCatalogDb != null) {
            return isIncomeCatalog(sheetCatalogDb);
        } else {
            return false;
        }
    }

    /**
     * Hint lists keyed by catalog id, parsed from the "templete_bill_tips" preference. Once set,
     * this class never reloads it.
     */
    private static HashMap<Long, List<String>> templateTipsCache;

    /**
     * Tries the catalog's template hints first, then a random line from "cons_list" when that list
     * has at least 4 entries. Otherwise, or on any exception, it returns the record_prompt_text
     * string.
     */
    public static String getRandomBillTips(Context context, long catelogId) {
        String tips = null;
        try {
            StringBuffer sb = new StringBuffer();
            // If the preference is empty, the cache stays null and the next call tries to load it
            // again.
            if (templateTipsCache == null) {
                PreferenceHelper sh = new PreferenceHelper(context);
                String jsonStr = sh.get("templete_bill_tips", "");
                if (StringUtil.isNotEmpty(jsonStr)) {
                    Type type = new TypeToken<HashMap<Long, List<String>>>() {
                    }.getType();
                    templateTipsCache = new Gson().fromJson(jsonStr, type);
                }
            }
            if (templateTipsCache != null) {
                List<String> tipsList = templateTipsCache.get(catelogId);
                // An empty list makes nextInt(0) throw; the catch turns that into the default
                // prompt.
                if (tipsList != null) {
                    // The result ends with "\n" because pickRandomLines appends a newline after
                    // each line.
                    sb.append(pickRandomLines(tipsList, 1));
                }
            }

            if (sb.length() == 0) {
                PreferenceHelper sh = new PreferenceHelper(context);
                String jsonStr = sh.get("cons_list", "");
                List<String> consList = null;
                if (StringUtil.isNotEmpty(jsonStr)) {
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    consList = new Gson().fromJson(jsonStr, type);
                }
                // A "cons_list" with fewer than 4 entries skips the random pick and returns the
                // default prompt directly.
                if (consList != null && consList.size() >= 4) {
                    sb.append(pickRandomLines(consList, 1));
                } else {
                    return context.getResources().getString(R.string.record_prompt_text);
                }
            }
            tips = sb.toString();
        } catch (Exception e) {
            tips = context.getResources().getString(R.string.record_prompt_text);
        }
        return tips;
    }

    /**
     * Collects count distinct random indices in a set, so count must not exceed list.size() or the
     * loop never ends. Lines come out in the set's iteration order, each followed by "\n". For
     * example, count 1 over 5 lines returns one of them plus a newline.
     */
    private static String pickRandomLines(List<String> list, int count) {
        Random rd = new Random();
        HashSet<Integer> tempSet = new HashSet<>();
        while (tempSet.size() < count) {
            tempSet.add(rd.nextInt(list.size()));
        }
        Object[] indexArray = tempSet.toArray();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++) {
            int index = (int) indexArray[i];
            buffer.append(list.get(index) + "\n");
        }
        return buffer.toString();
    }
}
