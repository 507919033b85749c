/*
 * Keeps bills grouped into day sections, held in a map from each section to that day's bills and
 * kept in newest-first day order with per-section cost and income totals. New pages enter through
 * updateBills, which replaces sections for days already present and moves minday to the oldest day
 * loaded. Single edits go through addBill, removeBill and replaceBill. Each section's expanded
 * flag follows the list_show_type preference through applyExpandState and createSection. The class
 * also holds chart lists and the month stat, and loadBills can fill an empty map with sample
 * sections.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.SampleDataProvider;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillListPresenter extends BaseModel2 {
    /**
     * 分组记账数据列表
     */
    private List<UserSheetInfoClass> sheets;
    /**
     * 分组记账数据列表
     */
    private List<UserSheetInfoClass> unitedSheets;

    /**
     * 统计数据
     */
    public RespMonthStatClass statClass;

    /**
     * Public, so assigning it directly skips the minday and expand handling that setBillMap does.
     * addBill and removeBill adjust a section's cost and income as they change its list.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> bill_map;

    private List<UserCatelogNameIconCount> catelogCounts;

    private List<UserCatelogNameIconCount> catelogNames;

    /**
     * 当前数据中最小的日期
     */
    public String minday;

    /**
     * Public with a default of 10; getPageSize reads it.
     */
    public int apiday = 10;

    /** The word the shown bills were searched by; null for all bills. */
    private String keyword;

    private PreferenceHelper showTypePrefs;

    public Context mContext;

    public BillListPresenter(Context context){
        mContext = context;
    }

    /**
     * Each of these getters creates an empty list on first use, so none returns null, even after
     * its setter stored null.
     */
    public List<UserSheetInfoClass> getIncomeLineData() {
        if (sheets == null) {
            sheets = new ArrayList<>();
        }
        return sheets;
    }

    public void setIncomeLineData(List<UserSheetInfoClass> sheets) {
        this.sheets = sheets;
    }

    public List<UserSheetInfoClass> getCostLineData() {
        if (unitedSheets == null) {
            unitedSheets = new ArrayList<>();
        }
        return unitedSheets;
    }

    public void setCostLineData(List<UserSheetInfoClass> sheets) {
        this.unitedSheets = sheets;
    }

    public List<UserCatelogNameIconCount> getCostPieData() {
        if (catelogCounts == null) {
            catelogCounts = new ArrayList<>();
        }
        return catelogCounts;
    }

    public void setCostPieData(List<UserCatelogNameIconCount> cnics) {
        catelogCounts = cnics;
    }

    public List<UserCatelogNameIconCount> getIncomePieData() {
        if (catelogNames == null) {
            catelogNames = new ArrayList<>();
        }
        return catelogNames;
    }

    public void setIncomePieData(List<UserCatelogNameIconCount> cnics) {
        catelogNames = cnics;
    }

    /**
     * Flattens the bills of expanded sections in map order; collapsed sections add nothing, so the
     * result is empty when every section is collapsed.
     */
    public List<UserBill> getExpandedBills() {
        List<UserBill> bills = new ArrayList<>();
        LinkedHashMap<SectionUserBill, List<UserBill>> userBills = getBillMap();
        for (Map.Entry<SectionUserBill, List<UserBill>> entry : userBills.entrySet()) {
            SectionUserBill section = entry.getKey();
            List<UserBill> list = entry.getValue();
            if (section.isExpanded) {
                bills.addAll(list);
            }
        }
        return bills;
    }

    /**
     * A null page is ignored. Incoming sections first get the non-default expand state (collapsed
     * in modes 1 and 2, untouched in mode 0), then they are merged and the whole map is re-sorted.
     * minday is taken from the incoming page only, so it moves to this page's oldest day, or stays
     * as it was if the page has no non-empty section.
     */
    public void updateBills(LinkedHashMap<SectionUserBill, List<UserBill>> lhMap) {
        if (lhMap != null) {
            if (bill_map == null) {
                bill_map = new LinkedHashMap<>();
            }

            applyExpandState(false,lhMap, false);

            mergeBills(lhMap);

            sortSectionsByDate();

            minday = findMinDay(lhMap);

            AppLog.log("minday:" + minday);
        }
    }

    /**
     * Any current non-empty section whose day string equals that of a non-empty incoming section
     * is dropped, then every incoming section is added. Example: current days 5 and 3, incoming
     * days 3 and 1; the current day-3 section is removed, leaving day 5 plus the incoming days 3
     * and 1. Day matching here uses equals, so it is case sensitive, unlike addBill.
     */
    private void mergeBills(LinkedHashMap<SectionUserBill, List<UserBill>> lhMap){
        List<SectionUserBill> currentSectionUserBills = new ArrayList<>();
        Set<SectionUserBill> sections = getBillMap().keySet();
        Iterator<SectionUserBill> sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            SectionUserBill section = sectionIterator.next();
            List<UserBill> curBills = bill_map.get(section);
            // Only sections that hold bills take part in matching. Empty ones are left for
            // sortSectionsByDate to drop.
            if(curBills != null && curBills.size() > 0)
                currentSectionUserBills.add(section);
        }

        List<SectionUserBill> appendSectionUserBills = new ArrayList<>();
        Set<SectionUserBill> appendSections = lhMap.keySet();
        Iterator<SectionUserBill> appendIterator = appendSections.iterator();
        while (appendIterator.hasNext()) {
            SectionUserBill section = appendIterator.next();
            List<UserBill> curBills = lhMap.get(section);
            if(curBills != null && curBills.size() > 0)
                appendSectionUserBills.add(section);
        }

        // If an incoming day appears twice, the same current section can be listed twice; removing
        // it a second time has no effect.
        List<SectionUserBill> dbSectionUserBills = new ArrayList<>();
        int countCur = currentSectionUserBills.size();
        int countAppend = appendSectionUserBills.size();

        for(int i = 0; i < countAppend; i++){
            String date = appendSectionUserBills.get(i).getClientSelfUserDate();
            for(int j = 0; j < countCur; j++){
                SectionUserBill curSectionBill = currentSectionUserBills.get(j);
                String curDate = curSectionBill.getClientSelfUserDate();
                if(date.equals(curDate)){
                    dbSectionUserBills.add(curSectionBill);
                }
            }
        }

        int countDb = dbSectionUserBills.size();
        if(countDb > 0){
            for(int i = 0; i < countDb; i++){
                getBillMap().remove(dbSectionUserBills.get(i));
            }
            getBillMap().putAll(lhMap);
        }else{
            getBillMap().putAll(lhMap);
        }
    }

    public void setStatClass(RespMonthStatClass stat) {
        statClass = stat;
    }

    public LinkedHashMap<SectionUserBill, List<UserBill>> getBillMap() {
        if (bill_map == null) {
            bill_map = new LinkedHashMap<>();
        }
        return bill_map;
    }

    /**
     * Stores the map as given, without sorting or dropping empty sections, takes minday from it
     * (kept when it is null or empty), and applies the default expand state, which in mode 2 opens
     * whichever section the map yields first. A null map leaves a new empty one behind through
     * getBillMap.
     */
    public void setBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> billMap) {
        bill_map = billMap;
        minday = findMinDay(bill_map);
        applyExpandState(true,getBillMap(),false);
        AppLog.log("minday:" + minday);
    }

    /**
     * 加载账单
     */
    public void loadBills(long bookId, long sheetId) {
        // Only an empty list gets sample data, and only while the book is still flagged as
        // example-new; a non-zero sheetId selects that child sheet's sample sections. Once real
        // sections exist, the flag is cleared for this book.
        if (getBillMap().size() == 0) {
            boolean isnew = ExampleNewState.isExampleNew(MyApplication.getAppContext(), String.valueOf(bookId));
            if (isnew) {
                if (sheetId != 0) {
                    setBillMap(SampleDataProvider.getInstance().getChildBillSections(bookId, sheetId));
                } else {
                    setBillMap(SampleDataProvider.getInstance().getBillSections(bookId));
                }
            }
        } else {
            ExampleNewState.setExampleNew(MyApplication.getAppContext(), String.valueOf(bookId), false);
        }
    }

    /**
     * Same as the default state but with isCancelExpand set, so mode 0 also forces every section
     * open again.
     */
    public void restoreExpandState(){
        applyExpandState(true,getBillMap(),true);
    }

    /**
     * Modes come from getListShowType. Mode 0 expands all, mode 1 collapses all, and mode 2
     * expands the first section when isSetDefaultState is true and otherwise collapses all. Any
     * other value changes nothing, and mode 0 only touches sections when isCancelExpand is true.
     */
    public void applyExpandState(
            boolean isSetDefaultState,
            LinkedHashMap<SectionUserBill, List<UserBill>> lhMap,
            boolean isCancelExpand) {

        int type = getListShowType();
        switch (type) {
            case 0:{
                //全部展开模式
                if(isCancelExpand){
                    Set<SectionUserBill> sections = lhMap.keySet();
                    Iterator<SectionUserBill> sectionIterator = sections.iterator();
                    while (sectionIterator.hasNext()) {
                        SectionUserBill section = sectionIterator.next();
                        section.setExpanded(true);
                    }
                }
                break;
            }
            case 1:{
                //折叠模式下页面全部折叠
                Set<SectionUserBill> sections = lhMap.keySet();
                Iterator<SectionUserBill> sectionIterator = sections.iterator();
                while (sectionIterator.hasNext()) {
                    SectionUserBill section = sectionIterator.next();
                    section.setExpanded(false);
                }
                break;
            }
            case 2:{
                //选择账单展开第一个其余折叠
                Set<SectionUserBill> sections = lhMap.keySet();
                Iterator<SectionUserBill> sectionIterator = sections.iterator();
                // First in the map's iteration order, which after sortSectionsByDate is the newest
                // day.
                boolean isFirst = true;
                while (sectionIterator.hasNext()) {
                    SectionUserBill section = sectionIterator.next();
                    if(isSetDefaultState){
                        if(isFirst){
                            section.setExpanded(true);
                        }else{
                            section.setExpanded(false);
                        }
                        isFirst = false;
                    }else{
                        section.setExpanded(false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Collects the day strings of non-empty sections that have a non-empty day and sorts them as
     * text; for yyyyMMdd strings text order is date order, so the first entry is the oldest day.
     * On null, empty or all-empty input it returns the current minday, so such input never clears
     * it.
     */
    public String findMinDay(LinkedHashMap<SectionUserBill, List<UserBill>> lhMap) {
        if(lhMap == null || lhMap.size() == 0){
            return minday;
        }

        List<String> tempList = new ArrayList<>();

        Set<SectionUserBill> sections = lhMap.keySet();
        Iterator<SectionUserBill> sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            SectionUserBill section = sectionIterator.next();
            List<UserBill> curBills = lhMap.get(section);
            if(curBills != null && curBills.size() > 0)
                if(StringUtil.isNotEmpty(section.getClientSelfUserDate())){
                    if(StringUtil.isNotEmpty(section.getClientSelfUserDate())){
                        tempList.add(section.getClientSelfUserDate());
                    }
                }
        }

        Collections.sort(tempList);

        if (tempList.size() > 0) return tempList.get(0);

        return minday;
    }

    /** Days a page of bills holds; a shorter page is the last one. */
    public int getPageSize() {
        return apiday;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The oldest day loaded, where the next page starts. */
    public String getMinDay() {
        return minday;
    }

    public void setMinDay(String minday) {
        this.minday = minday;
    }

    /**
     * Removes the bill with the same id, then adds the new one by its own cash_time, so a changed
     * time moves it to another day section. Returns the partial copy from removeBill, or null when
     * no bill had that id; the new bill is added in either case.
     */
    public UserBill replaceBill(UserBill userBill) {
        long id = userBill.getId();
        UserBill bill = removeBill(id);
        addBill(userBill);
        return bill;
    }

    /**
     * Finds the first bill with this id in map order and returns a new UserBill holding only id,
     * cash, the two baoxiao fields, direction, cash_time, uid and catelog1. Returns null when
     * nothing matches; any exception is printed and swallowed, and whatever copy was already made
     * is returned.
     */
    public UserBill removeBill(long id) {
        UserBill tmp = null;
        try {
            boolean isFound = true;
            Set<SectionUserBill> sections = getBillMap().keySet();
            Iterator<SectionUserBill> sectionIterator = sections.iterator();
            while (sectionIterator.hasNext() && isFound) {
                SectionUserBill section = sectionIterator.next();
                List<UserBill> curBills = bill_map.get(section);
                if (curBills != null && curBills.size() > 0) {
                    int count = curBills.size();
                    for (int i = 0; i < count; i++) {
                        UserBill curBill = curBills.get(i);
                        if (id == curBill.getId()) {
                            tmp = new UserBill();
                            tmp.setId(curBill.getId());
                            tmp.setCash(curBill.getCash());
                            tmp.setBaoxiao_allow(curBill.getBaoxiao_allow());
                            tmp.setBaoxiao_had(curBill.getBaoxiao_had());
                            tmp.setDirection(curBill.getDirection());
                            tmp.setCash_time(curBill.getCash_time());
                            tmp.setUid(curBill.getUid());
                            tmp.setCatelog1(curBill.getCatelog1());
                            // A section whose only bill is removed is dropped whole, so its totals
                            // need no update.
                            if (count == 1) {
                                bill_map.remove(section);
                            } else {
                                curBills.remove(curBill);
                                // Direction 0 counts as cost and any other value as income, the
                                // same split that addBill and createSection use.
                                if (curBill.getDirection() == 0) {
                                    section.setCost(section.getCost() - curBill.getCash());
                                } else {
                                    section.setIncome(section.getIncome() - curBill.getCash());
                                }
                            }
                            // Setting isFound and breaking end both loops right after the map may
                            // have changed, so the key iterator is never advanced again and no
                            // ConcurrentModificationException arises.
                            isFound = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    public void addBill(UserBill bill) {
        // Bills are grouped by the yyyyMMdd form of cash_time. An empty map just gets a new
        // section; otherwise the bill joins the section for its day, matched ignoring case, or a
        // new section is created and the map re-sorted.
        String date = DateHelper.formatTime(bill.getCash_time().longValue(), "yyyyMMdd");
        if (getBillMap().size() == 0) {
            createSection(bill, date);
        } else {
            boolean isFind = false;
            List<SectionUserBill> sections = new ArrayList<>();
            for (Map.Entry<SectionUserBill, List<UserBill>> entry : getBillMap().entrySet()) {
                if (entry.getKey().getClientSelfUserDate().equalsIgnoreCase(date)) {
                    isFind = true;
                }
                sections.add(entry.getKey());
            }
            if (isFind) {
                SectionUserBill section = null;
                int sectionCount = sections.size();
                for (int i = 0; i < sectionCount; i++) {
                    if (date.equalsIgnoreCase(sections.get(i).getClientSelfUserDate())) {
                        section = sections.get(i);
                        break;
                    }
                }
                int billCount = getBillMap().get(section).size();
                int insert = -1;
                // Inserts before the first bill with an earlier cash_time, so a newest-first list
                // stays newest-first, and ties go after existing bills. Example: times 900, 500,
                // 100 with a new 600 give insert 1, so the list becomes 900, 600, 500, 100; a new
                // 50 finds no earlier bill and is appended.
                for (int i = 0; i < billCount; i++) {
                    UserBill sectionBill = getBillMap().get(section).get(i);
                    if (bill.getCash_time() > sectionBill.getCash_time()) {
                        insert = i;
                        break;
                    }
                }
                if (insert != -1) {
                    getBillMap().get(section).add(insert, bill);
                } else {
                    getBillMap().get(section).add(bill);
                }
                // The section total grows by the bill's cash on the side its direction picks,
                // matching what removeBill subtracts.
                if (bill.getDirection() == 0) {
                    section.setCost(section.getCost() + bill.getCash());
                } else {
                    section.setIncome(section.getIncome() + bill.getCash());
                }
            } else {
                this.createSection(bill, date);
                sortSectionsByDate();
            }
        }
    }

    /**
     * 按日期倒序重新排列有账单的分组
     */
    private void sortSectionsByDate(){
        // Builds a new map, so sections with no bills vanish along with their lists, and any map
        // reference taken from getBillMap before this call goes stale.
        LinkedHashMap<SectionUserBill, List<UserBill>> tmp = new LinkedHashMap<>();

        List<SectionUserBill> tempList = new ArrayList<>();

        Set<SectionUserBill> sections = getBillMap().keySet();
        Iterator<SectionUserBill> sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            SectionUserBill section = sectionIterator.next();
            List<UserBill> curBills = this.bill_map.get(section);
            if(curBills != null && curBills.size() > 0)
            tempList.add(section);
        }

        Collections.sort(tempList, new Comparator<SectionUserBill>() {
            @Override
            public int compare(SectionUserBill lhs, SectionUserBill rhs) {
                // Descending text order of the day strings, ignoring case; for yyyyMMdd the newest
                // day comes first.
                return rhs.getClientSelfUserDate().compareToIgnoreCase(lhs.getClientSelfUserDate());
            }
        });

        for (int i = 0; i < tempList.size(); i++) {
            tmp.put(tempList.get(i), this.bill_map.get(tempList.get(i)));
        }
        this.bill_map = tmp;
    }

    /**
     * Starts expanded only in mode 0; in modes 1 and 2 the new section starts collapsed. Its
     * starting total is the bill's cash on the side its direction picks. It is put at the end of
     * the map, so callers that need day order must sort afterwards, as addBill does when the map
     * was not empty.
     */
    public void createSection(UserBill bill, String date){
        SectionUserBill section = new SectionUserBill();
        section.setClientSelfUserDate(date);
        if(getListShowType() == 0){
            section.setExpanded(true);
        }else{
            section.setExpanded(false);
        }
        if (bill.getDirection() == 0) {
            section.setCost(bill.getCash());
        } else {
            section.setIncome(bill.getCash());
        }
        List<UserBill> list = new ArrayList<>();
        list.add(bill);
        getBillMap().put(section, list);
    }

    /**
     * 获取折叠类型
     */
    public int getListShowType() {
        // The helper is created on first use from mContext, and the mode is read from preferences
        // on every call, so a changed setting applies at the next expand step; a missing value
        // means mode 0.
        if (showTypePrefs == null) {
            showTypePrefs = new PreferenceHelper(mContext);
        }
        return showTypePrefs.get("list_show_type", 0);
    }

    /**
     * 移除含有示例账单的分组
     */
    public void removeExampleSections() {
        try {
            Set<SectionUserBill> sections = getBillMap().keySet();
            Iterator<SectionUserBill> sectionIterator = sections.iterator();
            while (sectionIterator.hasNext()) {
                SectionUserBill section = sectionIterator.next();
                List<UserBill> curBills = getBillMap().get(section);
                if (curBills != null && curBills.size() > 0) {
                    int count = curBills.size();
                    for (int i = 0; i < count; i++) {
                        UserBill bill = curBills.get(i);
                        if (bill.isExample()) {
                            // Removing through the key iterator is the supported way to drop an
                            // entry during iteration, and the break stops scanning the bills of
                            // the removed section. A section goes if any of its bills is an
                            // example, real bills included, and minday is not recomputed.
                            sectionIterator.remove();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
