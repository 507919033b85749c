/*
 * Builds demo data for several list screens from the bundled asset "sample.json". Gson parses the
 * asset into a map from string keys to SampleDTO entries. Each public method picks one entry by
 * key ("10", "6", "3" or a sheet id) and turns its records into the app's model objects, flagged
 * as examples. It then groups them by day, using the yyyyMMdd string as the key and keeping
 * first-seen order. Investment and borrowing results are flat lists where each day-key String is
 * followed by that day's items. Bill results map a per-day summary section to its bills, and
 * sortSections puts the newest day first. The travel and category-count methods share the cached
 * sampleDto for key "3", loaded by whichever of them runs first.
 */
package com.selravo.wjz.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SampleDTO;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserSheetChild;
import com.selravo.wjz.mvp.PresenterController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from the cached sampleDto, it holds no state. Every method other than the travel and
 * category-count pair reads and parses the asset again on each call, so it returns fresh objects
 * every time.
 */
public class SampleDataProvider {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SampleDataProvider instance;

    private SampleDataProvider() {

    }

    public static SampleDataProvider getInstance() {
        if (instance == null) {
            instance = new SampleDataProvider();
        }
        return instance;
    }

    /**
     * Reads entry "10" and converts each sheet child into an InvestmentCostIncomeClass. The result
     * is a flat list in which each day key is followed by that day's items. It returns null when
     * the asset text is empty, or when anything in the try block throws, including a missing "10"
     * entry or a value that does not parse.
     */
    public List<Object> getInvestmentList() {
        List<Object> result = null;
        try {
            String sampleJson = FileUtils.getInstance().readAssetText("sample.json");
            if (StringUtil.isNotEmpty(sampleJson)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic map type at runtime, which
                // Gson needs to build SampleDTO values instead of generic maps.
                Type type = new TypeToken<HashMap<String, SampleDTO>>() {
                }.getType();
                Map<String, SampleDTO> dtoMap = gson.fromJson(sampleJson, type);
                // If the asset has no "10" key, dto is null and the next line throws. The catch
                // then leaves result null.
                SampleDTO dto = dtoMap.get("10");
                int count = dto.getListUserSheetChild().size();
                List<InvestmentCostIncomeClass> icicList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    SampleDTO.SampleUserSheetChild child = dto.getListUserSheetChild().get(i);
                    VUserSheetChild vusc = child.getUserSheetChild();
                    InvestmentCostIncomeClass icic = new InvestmentCostIncomeClass();
                    icic.setName(vusc.getName());
                    icic.setUser_sheet_child_id(vusc.getId());
                    icic.setTime(vusc.getCreated());
                    // A non-numeric or null value string throws here and the whole list is lost,
                    // not just this item. Example: middle "100" and right "20" give cost 100 and
                    // income 120, because income is the sum of both.
                    double middle = Double.parseDouble(child.getMiddleValue());
                    double right = Double.parseDouble(child.getRightValue());
                    icic.setIncome(middle + right);
                    icic.setCost(middle);
                    icic.setExample(true);
                    icicList.add(icic);
                }
                // A LinkedHashMap keeps days in the order they are first seen in the JSON, not
                // sorted by date. Items from the same day that are not next to each other still
                // merge into that day's first group. Example: days A, B, A give groups A [1st,
                // 3rd] and B [2nd].
                Map<String, List<InvestmentCostIncomeClass>> dayMap = new LinkedHashMap<>();
                String dayKey;
                List<InvestmentCostIncomeClass> dayLists;
                InvestmentCostIncomeClass costIncome;
                for (int i = 0; i < icicList.size(); i++) {
                    costIncome = icicList.get(i);
                    // The day key is the item's time formatted as yyyyMMdd, so all items from one
                    // calendar day share a key.
                    dayKey = DateHelper.formatTime(costIncome.getTime(), "yyyyMMdd");
                    if (dayMap.get(dayKey) != null) {
                        dayMap.get(dayKey).add(costIncome);
                    } else {
                        dayLists = new ArrayList<>();
                        dayLists.add(costIncome);
                        dayMap.put(dayKey, dayLists);
                    }
                }
                result = new ArrayList<>();
                for (Map.Entry<String, List<InvestmentCostIncomeClass>> dailyEntry : dayMap.entrySet()) {
                    if (dailyEntry.getValue() != null && dailyEntry.getValue().size() > 0) {
                        // The day key goes in as a plain String before its items, so consumers
                        // tell headers from rows by their runtime type.
                        result.add(dailyEntry.getKey());
                        result.addAll(dailyEntry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like getInvestmentList but reads entry "6" and builds BorrowingBillClass items keyed
     * on their created time. It also returns null on an empty asset or on any exception.
     */
    public List<Object> getBorrowingList() {
        List<Object> result = null;
        try {
            String sampleJson = FileUtils.getInstance().readAssetText("sample.json");
            if (StringUtil.isNotEmpty(sampleJson)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, SampleDTO>>() {
                }.getType();
                Map<String, SampleDTO> dtoMap = gson.fromJson(sampleJson, type);
                SampleDTO dto = dtoMap.get("6");
                int count = dto.getListUserSheetChild().size();
                List<BorrowingBillClass> billList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    SampleDTO.SampleUserSheetChild child = dto.getListUserSheetChild().get(i);
                    VUserSheetChild vusc = child.getUserSheetChild();
                    BorrowingBillClass bbc = new BorrowingBillClass();
                    bbc.setId(vusc.getId());
                    bbc.setMemberName(vusc.getName());
                    bbc.setBg_image(vusc.getBg_image());
                    bbc.setCreated(vusc.getCreated());
                    // The three sample values map to fields: left goes to benjin, right to amount
                    // and middle to lixi. Each is parsed as a double, and a bad value discards the
                    // whole list through the catch.
                    bbc.setBenjin(Double.parseDouble(child.getLeftValue()));
                    bbc.setAmount(Double.parseDouble(child.getRightValue()));
                    bbc.setLixi(Double.parseDouble(child.getMiddleValue()));
                    bbc.setExample(true);
                    billList.add(bbc);
                }
                Map<String, List<BorrowingBillClass>> dayMap = new LinkedHashMap<>();
                String dayKey;
                List<BorrowingBillClass> dayLists;
                BorrowingBillClass borrowing;
                for (int i = 0; i < billList.size(); i++) {
                    borrowing = billList.get(i);
                    dayKey = DateHelper.formatTime(borrowing.getCreated(), "yyyyMMdd");
                    if (dayMap.get(dayKey) != null) {
                        dayMap.get(dayKey).add(borrowing);
                    } else {
                        dayLists = new ArrayList<>();
                        dayLists.add(borrowing);
                        dayMap.put(dayKey, dayLists);
                    }
                }
                result = new ArrayList<>();
                for (Map.Entry<String, List<BorrowingBillClass>> dailyEntry : dayMap.entrySet()) {
                    if (dailyEntry.getValue() != null && dailyEntry.getValue().size() > 0) {
                        result.add(dailyEntry.getKey());
                        result.addAll(dailyEntry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Caches entry "3" of the asset, shared by getTravelSheetChildList and getCatelogCounts. Once
     * set, it is never reloaded. If the asset text is empty it stays null, and both methods then
     * throw on first use and fall into their catch.
     */
    private SampleDTO sampleDto;

    /**
     * For each child of entry "3", builds a TravelSheetChildModel with its time span and its cost
     * per top-level category. When there are more than five categories, the list is cut down to
     * the top four plus one combined item. Any exception discards everything and returns null.
     */
    public List<TravelSheetChildModel> getTravelSheetChildList() {
        List<TravelSheetChildModel> result = null;
        try {
            if (sampleDto==null){
                String sampleJson = FileUtils.getInstance().readAssetText("sample.json");
                if (StringUtil.isNotEmpty(sampleJson)){
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, SampleDTO>>() {
                    }.getType();
                    Map<String, SampleDTO> dtoMap = gson.fromJson(sampleJson, type);
                    sampleDto=dtoMap.get("3");
                }
            }
            result = new ArrayList<>();
            // Throws when sampleDto is still null, because the asset was empty; result is then set
            // back to null in the catch.
            int count = sampleDto.getListUserSheetChild().size();
            for (int i = 0; i < count; i++) {
                SampleDTO.SampleUserSheetChild child = sampleDto.getListUserSheetChild().get(i);

                VUserSheetChild vusc = child.getUserSheetChild();
                TravelSheetChildModel sheetChildModel = new TravelSheetChildModel();
                // The sample is stamped with the current session's uid so it shows up as belonging
                // to the signed-in user.
                sheetChildModel.setUid(UserSession.getInstance().getUid());
                sheetChildModel.setSheet_child_id(vusc.getId());
                sheetChildModel.setName(vusc.getName());
                sheetChildModel.setFinished(vusc.getFinished());
                sheetChildModel.setPic(vusc.getBg_image());
                // The right value is parsed as a long for the count and the left value as a double
                // for the total cost. A bad value aborts the whole method.
                sheetChildModel.setCount(Long.parseLong(child.getRightValue()));
                sheetChildModel.setCostAll(Double.parseDouble(child.getLeftValue()));
                int billsCount = child.getListBill().size();
                // The span starts at the child's created time and is widened by the bill times
                // below. Example: created 500 with bills at 300 and 700 gives start 300 and end
                // 700. With no bills, start stays at created and end stays 0.
                long startTime = vusc.getCreated();
                long endTime = 0;
                List<UserSheetCatelogNameIconCostClass> lists = new ArrayList<>();
                Map<Long, UserSheetCatelogNameIconCostClass> catelogNamecashMap = new HashMap<>();
                for (int j = 0; j < billsCount; j++) {
                    UserBill ub = child.getListBill().get(j);
                    // startTime is only lowered while it is positive. A created value of 0 or less
                    // is kept as the start whatever the bill times are.
                    if (startTime > 0 && startTime > ub.getCash_time()) {
                        startTime = ub.getCash_time();
                    }
                    endTime = endTime < ub.getCash_time() ? ub.getCash_time() : endTime;
                    // Sums cash per catelog1. The first bill of a category creates the entry, and
                    // later bills add their cash to it.
                    if (catelogNamecashMap.get(ub.getCatelog1()) != null) {
                        UserSheetCatelogNameIconCostClass uscnicc = catelogNamecashMap.get(ub.getCatelog1());
                        uscnicc.setCatelog_cost(uscnicc.getCatelog_cost() + ub.getCash());
                    } else {
                        UserSheetCatelogNameIconCostClass uscnicc = new UserSheetCatelogNameIconCostClass();
                        uscnicc.setCatelog_cost(ub.getCash());
                        // The category name and icon are looked up only when a current sheet id is
                        // set. Otherwise the entry has cost alone. If the lookup gives null, the
                        // dereference throws and the catch drops the whole result.
                        if (PresenterController.getInstance().getCurrentSheetId() > 0) {
                            UserSheetCatalogDb catelog = BillCatalogHelper.getCatalogById(PresenterController.getInstance().getCurrentSheetId(), ub.getCatelog1());
                            uscnicc.setCatelog_name(catelog.getName());
                            uscnicc.setCatelog_icon(catelog.getIcon_code());
                        }
                        catelogNamecashMap.put(ub.getCatelog1(), uscnicc);
                    }
                }

                // HashMap iteration order is unspecified, so the list order here means nothing
                // until the sort below.
                for (Long key : catelogNamecashMap.keySet()) {
                    lists.add(catelogNamecashMap.get(key));
                }
                // Sorts by cost, highest first, because the comparison runs rhs against lhs.
                Collections.sort(lists, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByCost((UserSheetCatelogNameIconCostClass)o1,(UserSheetCatelogNameIconCostClass)o2);
                    }
                    public int compareByCost(UserSheetCatelogNameIconCostClass lhs, UserSheetCatelogNameIconCostClass rhs) {
                        return new Double(rhs.getCatelog_cost()).compareTo(new Double(lhs.getCatelog_cost()));
                    }
                });
                // More than five categories are collapsed to five entries: indexes 0 to 3 are kept
                // and the rest are summed into one extra item. Example: costs 50, 40, 30, 20, 10,
                // 5, 1 give 50, 40, 30, 20 and a combined 16. Exactly five categories are left
                // unchanged.
                int count2 = lists.size();
                if (count2 > 5) {
                    double otherCost = 0;
                    List<UserSheetCatelogNameIconCostClass> clists = new ArrayList<>();
                    UserSheetCatelogNameIconCostClass otherItem = new UserSheetCatelogNameIconCostClass();
                    for (int k = 0; k < count2; k++) {
                        if (k > 3) {
                            otherCost += lists.get(k).getCatelog_cost();
                        } else {
                            clists.add(lists.get(k));
                        }
                    }
                    otherItem.setCatelog_cost(otherCost);
                    otherItem.setCatelog_name("其他");
                    // The combined item gets a fixed label and the icon code "unkown" as written,
                    // since it matches no single category.
                    otherItem.setCatelog_icon("unkown");
                    clists.add(otherItem);
                    lists = clists;
                }

                sheetChildModel.setStartTime(startTime);
                sheetChildModel.setEndTime(endTime);
                sheetChildModel.setLists(lists);
                sheetChildModel.setExample(true);
                result.add(sheetChildModel);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in any child discards the children already built, so callers see either
            // the full list or null.
            result = null;
        }
        return result;
    }

    /**
     * Finds the child of cached entry "3" whose id matches, groups its bills by catelog1 into a
     * count and a cash total, and sorts them by cash, highest first. Each group is then turned
     * into a name/icon/count row. It returns an empty list when no child matches or the child has
     * no bills. After a mid-loop exception, it returns the rows added so far.
     */
    public List<UserCatelogNameIconCount> getCatelogCounts(long user_sheet_child_id) {
                                     List<UserCatelogNameIconCount> result = new ArrayList<>();
                                     try {
                                         List<UserBill> userBills = null;
                                         if(sampleDto==null){
                                             String sampleJson = FileUtils.getInstance().readAssetText("sample.json");
                                             if (StringUtil.isNotEmpty(sampleJson)) {
                                                 Gson gson = new Gson();
                                                 Type type = new TypeToken<HashMap<String, SampleDTO>>() {
                                                 }.getType();
                                                 Map<String, SampleDTO> dtoMap = gson.fromJson(sampleJson, type);
                                                 sampleDto = dtoMap.get("3");
                                             }
                                         }
                                         // Throws when sampleDto could not be loaded. The catch
                                         // then returns the still-empty result.
                                         int count = sampleDto.getListUserSheetChild().size();

                                         for (int i = 0; i < count; i++) {
                                             SampleDTO.SampleUserSheetChild child = sampleDto.getListUserSheetChild().get(i);
                                             // The loop does not stop at a match, so if ids
                                             // repeat, the last matching child's bills are used.
                                             if (user_sheet_child_id == child.getUserSheetChild().getId()) {
                                                 userBills=child.getListBill();
                                             }
                                         }

                                         if (userBills != null && userBills.size() != 0) {
                                             Map<Long, UserSheetInfoClass> userSheetChildInfoMap = new HashMap<>();
                                             int billCount = userBills.size();
                                             for (int i = 0; i < billCount; i++) {
                                                 UserBill bill = userBills.get(i);
                                                 // Example: bills of 10 and 15 in one category give a
                                                 // count of 2 and cash of 25 for that category.
                                                 if (userSheetChildInfoMap.get(bill.getCatelog1()) != null) {
                                                     UserSheetInfoClass sheetInfo = userSheetChildInfoMap.get(bill.getCatelog1());
                                                     sheetInfo.setCash(sheetInfo.getCash() + bill.getCash());
                                                     sheetInfo.setCount(sheetInfo.getCount() + 1);
                                                 } else {
                                                     UserSheetInfoClass sheetInfo = new UserSheetInfoClass();
                                                     sheetInfo.setCatelog1(bill.getCatelog1());
                                                     sheetInfo.setCash(bill.getCash());
                                                     sheetInfo.setCount(1);
                                                     sheetInfo.setUid(UserSession.getInstance().getUid());
                                                     // Every group is given direction 0, and every row
                                                     // below gets isCost true, whatever direction the
                                                     // individual bills had.
                                                     sheetInfo.setDirection((short) 0);
                                                     userSheetChildInfoMap.put(bill.getCatelog1(), sheetInfo);
                                                 }
                                             }
                                             List<UserSheetInfoClass> sheetInfoList = new ArrayList<>();
                                             for (Long key : userSheetChildInfoMap.keySet()) {
                                                 UserSheetInfoClass sheetInfo = userSheetChildInfoMap.get(key);
                                                 sheetInfoList.add(sheetInfo);
                                             }
                                             // Orders groups by total cash, highest first, by
                                             // comparing rhs against lhs.
                                             Collections.sort(sheetInfoList, new Comparator() {
                                                 @Override
                                                 public int compare(Object o1, Object o2) {
                                                     return compareByCash((UserSheetInfoClass)o1,(UserSheetInfoClass)o2);
                                                 }
                                                 public int compareByCash(UserSheetInfoClass lhs, UserSheetInfoClass rhs) {
                                                     return new Double(rhs.getCash()).compareTo(new Double(lhs.getCash()));
                                                 }
                                             });

                                             if (sheetInfoList != null && sheetInfoList.size() > 0) {
                                                 int sheetSize = sheetInfoList.size();
                                                 for (int j = 0; j < sheetSize; j++) {
                                                     UserSheetInfoClass sheetInfo = sheetInfoList.get(j);
                                                     // The setters below are applied to whatever object
                                                     // the catalog cache returns for this category. If
                                                     // that is null, the exception ends the loop and
                                                     // keeps only the rows added before it.
                                                     UserCatelogNameIconCount nameIcon = UserSheetCatalogCache.getInstance().getCatalogNameIcon(sheetInfo.getCatelog1());
                                                     nameIcon.setCatelogId(sheetInfo.getCatelog1());
                                                     nameIcon.setCount(sheetInfo.getCount());
                                                     nameIcon.setCash(sheetInfo.getCash());
                                                     nameIcon.setUId(sheetInfo.getUid());
                                                     nameIcon.setIsCost(true);
                                                     result.add(nameIcon);
                                                 }
                                             }
                                         }
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                     return result;
                                 }


    /**
     * Uses the entry keyed by the sheet id's decimal string, groups its top-level bills by day,
     * and totals each day's cost and income. It returns the sections newest day first. A missing
     * entry or an empty asset gives an empty map. On an exception, whatever sections were built so
     * far are returned unsorted.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getBillSections(long sheetId) {
        LinkedHashMap<SectionUserBill, List<UserBill>> sections = new LinkedHashMap<>();
        try {
            String sampleJson = FileUtils.getInstance().readAssetText("sample.json");
            if (StringUtil.isNotEmpty(sampleJson)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, SampleDTO>>() {
                }.getType();
                Map<String, SampleDTO> dtoMap = gson.fromJson(sampleJson, type);
                SampleDTO dto = dtoMap.get(String.valueOf(sheetId));
                if (dto == null) {
                    return sections;
                }
                List<UserBill> listBill = dto.getListBill();
                if (listBill != null && listBill.size() != 0) {
                    int size = listBill.size();
                    Map<String, List<UserBill>> dayMap = new LinkedHashMap<>();
                    String dayKey;
                    List<UserBill> dayLists;
                    UserBill bill;
                    for (int i = 0; i < size; i++) {
                        bill = listBill.get(i);
                        // These flags are set on the freshly parsed bill objects, so they mark the
                        // returned bills as sample data owned by the current user.
                        bill.setUid(UserSession.getInstance().getUid());
                        bill.setExample(true);
                        dayKey = DateHelper.formatTime(bill.getCash_time(), "yyyyMMdd");
                        if (dayMap.get(dayKey) != null) {
                            dayMap.get(dayKey).add(bill);
                        } else {
                            dayLists = new ArrayList<>();
                            dayLists.add(bill);
                            dayMap.put(dayKey, dayLists);
                        }
                    }
                    for (Map.Entry<String, List<UserBill>> dailyEntry : dayMap.entrySet()) {
                        if (dailyEntry.getValue() != null && dailyEntry.getValue().size() > 0) {
                            SectionUserBill sectionUserBill = new SectionUserBill();
                            sectionUserBill.setClientSelfUserDate(dailyEntry.getKey());
                            sectionUserBill.setExpanded(true);

                            UserBill itemUserBill = null;
                            double totalIncome = 0;
                            double totalCost = 0;
                            for (int i = 0; i < dailyEntry.getValue().size(); i++) {
                                itemUserBill = dailyEntry.getValue().get(i);
                                // Direction 0 counts toward cost, and any other direction counts
                                // toward income. A cost bill is counted only when baoxiao_had is
                                // present and not 1, so a null or 1 leaves it out. Example: cost
                                // 30 with baoxiao_had 0, cost 20 with baoxiao_had 1, and income
                                // 100 give cost 30 and income 100.
                                if (itemUserBill.getDirection() == 0) {
                                    if (itemUserBill.getBaoxiao_had() != null && itemUserBill.getBaoxiao_had() != 1) {
                                        totalCost += itemUserBill.getCash();
                                    }
                                } else {
                                    totalIncome += itemUserBill.getCash();
                                }
                            }
                            sectionUserBill.setCost(totalCost);
                            sectionUserBill.setIncome(totalIncome);

                            // Each non-empty day becomes one section key carrying its yyyyMMdd
                            // date, with the day's bills in JSON order as the value.
                            sections.put(sectionUserBill, dailyEntry.getValue());
                        }
                    }
                }

            }
            // Reorders the sections by date. If sortSections throws, the catch keeps the unsorted
            // map built above.
            sections = sortSections(sections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sections;
    }

    /**
     * Same as getBillSections, but the bills come from the child whose id matches
     * user_sheet_child_id within the sheet's entry, and the last match wins if ids repeat. If no
     * child matches, the result is empty. If the entry has no child list, the exception is caught
     * and the map stays empty.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getChildBillSections(long sheetId, long user_sheet_child_id) {
        LinkedHashMap<SectionUserBill, List<UserBill>> sections = new LinkedHashMap<>();
        try {
            String sampleJson = FileUtils.getInstance().readAssetText("sample.json");
            if (StringUtil.isNotEmpty(sampleJson)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, SampleDTO>>() {
                }.getType();
                Map<String, SampleDTO> dtoMap = gson.fromJson(sampleJson, type);
                SampleDTO dto = dtoMap.get(String.valueOf(sheetId));
                if (dto == null) {
                    return sections;
                }
                List<UserBill> listBills = null;
                int count = dto.getListUserSheetChild().size();

                for (int i = 0; i < count; i++) {
                    SampleDTO.SampleUserSheetChild child = dto.getListUserSheetChild().get(i);
                    if (user_sheet_child_id == child.getUserSheetChild().getId()) {
                        listBills = child.getListBill();
                    }
                }

                if (listBills != null && listBills.size() != 0) {
                    int size = listBills.size();
                    Map<String, List<UserBill>> dayMap = new LinkedHashMap<>();
                    String dayKey;
                    List<UserBill> dayLists;
                    UserBill bill;
                    for (int i = 0; i < size; i++) {
                        bill = listBills.get(i);
                        bill.setUid(UserSession.getInstance().getUid());
                        bill.setExample(true);
                        // This extra flag marks bills that came from a child sheet rather than the
                        // sheet's own bill list.
                        bill.setExampleChildSheet(true);
                        dayKey = DateHelper.formatTime(bill.getCash_time(), "yyyyMMdd");
                        if (dayMap.get(dayKey) != null) {
                            dayMap.get(dayKey).add(bill);
                        } else {
                            dayLists = new ArrayList<>();
                            dayLists.add(bill);
                            dayMap.put(dayKey, dayLists);
                        }
                    }
                    for (Map.Entry<String, List<UserBill>> dailyEntry : dayMap.entrySet()) {
                        if (dailyEntry.getValue() != null && dailyEntry.getValue().size() > 0) {
                            SectionUserBill sectionUserBill = new SectionUserBill();
                            sectionUserBill.setClientSelfUserDate(dailyEntry.getKey());
                            sectionUserBill.setExpanded(true);

                            UserBill itemUserBill = null;
                            double totalIncome = 0;
                            double totalCost = 0;
                            for (int i = 0; i < dailyEntry.getValue().size(); i++) {
                                itemUserBill = dailyEntry.getValue().get(i);
                                if (itemUserBill.getDirection() == 0) {
                                    if (itemUserBill.getBaoxiao_had() != null && itemUserBill.getBaoxiao_had() != 1) {
                                        totalCost += itemUserBill.getCash();
                                    }
                                } else {
                                    totalIncome += itemUserBill.getCash();
                                }
                            }

                            sectionUserBill.setCost(totalCost);
                            sectionUserBill.setIncome(totalIncome);

                            sections.put(sectionUserBill, dailyEntry.getValue());
                        }
                    }
                }

            }

            sections = sortSections(sections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sections;
    }

    /**
     * Returns a new LinkedHashMap whose keys are ordered by clientSelfUserDate, newest first. The
     * string comparison gives date order because the yyyyMMdd keys are fixed width with the year
     * first, so a later day compares greater. Sections whose bill list is null or empty are left
     * out of the rebuilt map.
     */
    private LinkedHashMap<SectionUserBill, List<UserBill>> sortSections(LinkedHashMap<SectionUserBill, List<UserBill>> sections) {

        // With fewer than two sections, the input map is returned as it is, without the empty-list
        // filtering.
        if (sections != null && sections.size() >= 2) {
            LinkedHashMap<SectionUserBill, List<UserBill>> sortedMap = new LinkedHashMap<>();
            List<SectionUserBill> tempList = new ArrayList<>();
            for (SectionUserBill tempKey : sections.keySet()) {
                List<UserBill> billList = sections.get(tempKey);
                if (billList == null || billList.size() <= 0) {
                    continue;//排除无用数据
                }
                tempList.add(tempKey);
            }
            int size = tempList.size();
            Collections.sort(tempList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDateDesc((SectionUserBill) o1, (SectionUserBill) o2);
                }

                public int compareByDateDesc(SectionUserBill lhs, SectionUserBill rhs) {
                    // Comparing rhs against lhs reverses the natural string order. Ignoring case
                    // has no effect on all-digit keys.
                    return rhs.getClientSelfUserDate().compareToIgnoreCase(lhs.getClientSelfUserDate());
                }
            });

            for (int i = 0; i < size; i++) {
                sortedMap.put(tempList.get(i), sections.get(tempList.get(i)));

            }

            sections = sortedMap;
        }

        return sections;
    }

}
