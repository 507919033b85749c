/*
 * Holds the bill query screen's filter groups and the choices made in them, and turns those
 * choices into a BillQueryReq. Groups in filterGroups are found by cName, which is compared with
 * resource strings, and an empty cName marks the group of chosen label names. After construction
 * the list holds an optional owner group, then the time, query category and experience groups. The
 * experience group stays last so that catalog and label groups can go in front of it. The view
 * changes the state through setters and the add, remove and reset methods, and buildQueryRequest
 * reads that state to fill the request.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.Catalog;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询账单的选择器的数据处理器
 */
public class BillQueryPresenter extends AbstractSheetPresenter {

    // The query types that the result list (BillListPresenter) reads.
    public final String LAST_WEEK = "上周";
    /**
     * These are instance constants, not static ones. They tag the time items and are the values
     * timeType holds, and only CUSTOM makes buildQueryRequest send begin and end.
     */
    public final String LAST_MONTH = "上月";
    public final String THIS_WEEK = "本周";
    public final String THIS_MONTH = "本月";
    public final String THIS_YEAR = "本年";
    public final String CUSTOM = "自定义";

    /**
     * These tag the query category items by position and are the values filterType is compared
     * with in buildQueryRequest; 0 (CATEGORY_ALL) adds no catalog, label or reimbursement filter.
     */
    public final static int CATEGORY_ALL = 0;
    public final static int CATEGORY_CATELOGS = 1;
    public final static int CATEGORY_LABELS = 2;
    public final static int CATEGORY_REIMBURSEMENT_HAD = 3;
    public final static int CATEGORY_REIMBURSEMENT_NONE = 4;

    /**
     * ME and TA equal the two owner tags in ownerValues, and owner holds one of them.
     */
    public final int ME = 0;
    public final int TA = 1;

    /**
     * Matched by position to the R.array.time_recycle items, so that array may have at most seven
     * entries or buildTimeCategory throws ArrayIndexOutOfBoundsException; THIS_MONTH sits at index
     * 0, which is the index resetGroup selects.
     */
    private final String[] timeTypeValues = {THIS_MONTH, THIS_WEEK, LAST_WEEK,
            LAST_MONTH, THIS_YEAR,"", CUSTOM};
    /**
     * Matched by position to R.array.bill_owner, which may have at most two entries.
     */
    private final Integer[] ownerValues = {0, 1};
    /**
     * Matched by position to R.array.query_categary; index 0 is CATEGORY_ALL, the item selected by
     * default and on reset.
     */
    private final Integer[] catalogTypeValues = {CATEGORY_ALL, CATEGORY_CATELOGS, CATEGORY_LABELS,
            CATEGORY_REIMBURSEMENT_HAD, CATEGORY_REIMBURSEMENT_NONE};
    /**
     * Chosen catalog ids as decimal strings, in the order they were added; duplicates are kept,
     * and buildQueryRequest joins them with commas.
     */
    private final ArrayList<String> catalogIds = new ArrayList<>();
    /**
     * Chosen label names; they fill the blank-named group and the request's labels field, and are
     * cleared by removeBlankGroups and when resetGroup removes the blank group.
     */
    private final ArrayList<String> labelNames = new ArrayList<>();
    private final List<LabelFragment.LabelGroup> filterGroups = new ArrayList<>();

    //保存筛选条件
    private int owner;
    /**
     * Defaults to THIS_MONTH to match the item that buildTimeCategory preselects.
     */
    private String timeType;
    private long beginTime;
    private long endTime;
    private String searchWord;
    /**
     * Defaults to 0, CATEGORY_ALL, matching the first query item, which is preselected.
     */
    private int filterType;
    private int themeColor;

    public BillQueryPresenter(Context ctx) {
        timeType = THIS_MONTH;
        // The theme color is read once here; setThemeColor can replace it later.
        themeColor = TintHelper.getThemeColor();
        // The inherited getSheetId is read during construction, through buildDefaultFilters, to
        // decide whether the owner group appears.
        buildDefaultFilters(ctx);
    }

    public void setSearchWord(String wd) {
        searchWord = wd;
    }

    public void buildDefaultFilters(Context ctx) {
        // Groups are appended without clearing the list, which leaves the experience group last;
        // the owner group is added only when the sheet's pending share count is 2 or more, the
        // same test resetGroup uses to keep or drop it.
        if (UserSheetShareManager.getInstance().countPendingBySheetId(getSheetId()) >= 2) {
            filterGroups.add(buildOwnerCategory(ctx));
        }
        filterGroups.add(buildTimeCategory(ctx));
        filterGroups.add(buildQueryCategory(ctx));
        filterGroups.add(buildExperienceCategory(ctx));
    }

    /**
     * Removes only the first group named R.string.bill_vest and returns the index it had, or -1
     * when there is none.
     */
    public int removeOwnerGroup(Context ctx) {
        int ret = -1;
        int size = filterGroups.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (group.cName.equals(ctx.getString(R.string.bill_vest))) {
                ret = i;
                filterGroups.remove(i);
                break;
            }
        }
        return ret;
    }

    private LabelFragment.LabelGroup buildOwnerCategory(Context ctx) {
        LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
        String[] arr = ctx.getResources().getStringArray(R.array.bill_owner);
        List<LabelFragment.LabelItem> labels = new ArrayList<>();
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelItem item = new LabelFragment.LabelItem();
            item.name = arr[i];
            item.tag = ownerValues[i];
            if (i == 0) {
                item.isSelected = true;
            }
            labels.add(item);
        }
        cate.labels = labels;
        cate.cName = ctx.getString(R.string.bill_vest);
        return cate;
    }

    private LabelFragment.LabelGroup buildTimeCategory(Context ctx) {
        LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
        String[] arr = ctx.getResources().getStringArray(R.array.time_recycle);
        List<LabelFragment.LabelItem> labels = new ArrayList<>();
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelItem item = new LabelFragment.LabelItem();
            item.name = arr[i];
            item.tag = timeTypeValues[i];
            if (timeTypeValues[i].equals(THIS_MONTH)) {
                item.isSelected = true;
            }
            labels.add(item);
        }
        cate.labels = labels;
        cate.cName = ctx.getString(R.string.time_recycle);
        return cate;
    }

    private LabelFragment.LabelGroup buildQueryCategory(Context ctx) {
        LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
        String[] arr = ctx.getResources().getStringArray(R.array.query_categary);
        List<LabelFragment.LabelItem> labels = new ArrayList<>();
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelItem item = new LabelFragment.LabelItem();
            item.name = arr[i];
            item.tag = catalogTypeValues[i];
            if (i == 0) {
                item.isSelected = true;
            }
            labels.add(item);
        }
        cate.labels = labels;
        cate.cName = ctx.getString(R.string.query_categary);
        return cate;
    }

    /**
     * The group starts with no labels and comes last after buildDefaultFilters; addCatalogGroups
     * and updateLabelGroup insert other groups in front of it.
     */
    private LabelFragment.LabelGroup buildExperienceCategory(Context ctx) {
        LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
        cate.cName = ctx.getString(R.string.souce_experience);
        cate.type = -49;
        cate.labels = new ArrayList<>();
        return cate;
    }

    /**
     * Builds the pay-out group, or the income group when isInIncomeList is true, from the cached
     * catalogs of the current sheet; each item is tagged with its Catalog, none is selected, and
     * an empty cache gives a group with no labels.
     */
    private LabelFragment.LabelGroup buildCatalogCategory(Context ctx, boolean isInIncomeList) {
        LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
        List<LabelFragment.LabelItem> labels = new ArrayList<>();
        String cName = isInIncomeList ? ctx.getString(R.string.income_categary) :
                ctx.getString(R.string.pay_out_categary);

        // the current sheet's categories of that direction (isincome 1: income)
        List<Catalog> catalogs = new ArrayList<>();
        for (VUserCatelogManager catelog : UserSheetCatalogCache.getInstance().getCatalogsWithCount(getSheetId(), (short) (isInIncomeList ? 1 : 0))) {
            catalogs.add(new Catalog(catelog.getCatelogid(), catelog.name.get()));
        }
        int size = catalogs.size();
        for (int i = 0; i < size; i++) {
            Catalog catalog = catalogs.get(i);
            LabelFragment.LabelItem item = new LabelFragment.LabelItem();
            item.name = catalog.getName();
            item.tag = catalog;
            labels.add(item);
        }
        cate.labels = labels;
        cate.cName = cName;
        return cate;
    }

    /**
     * 重置筛选分组
     * @param ctx
     */
    public void pruneGroups(Context ctx) {
        // Resets each group through updateGroup. When a group is removed (result 1), the later
        // groups shift down, so i and size step back and the group that moved into slot i is
        // visited next. Example: in [time, query, pay-out, income, experience], pay-out at index 2
        // is removed, i returns to 2, and income is checked next, then experience, which no branch
        // of resetGroup matches.
        int size = filterGroups.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (updateGroup(ctx, group.cName) == 1) {
                i--;
                size--;
            }
        }
    }

    /**
     * Resolves cName to the first group with that name and returns resetGroup's result, or 0 when
     * no group has that name.
     */
    private int updateGroup(Context ctx, String cName) {
        int size = filterGroups.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (cName.equals(group.cName)) {
                return resetGroup(ctx, group, cName);
            }
        }
        return 0;
    }

    /**
     * Returns 1 when the group was removed from filterGroups and 0 when it was kept or not
     * matched; pruneGroups adjusts its loop by this value.
     */
    private int resetGroup(Context ctx, LabelFragment.LabelGroup group, String cName) {
        int ret = 0;
        //移除已选标签分组
        if (StringUtil.isEmpty(cName)) {
            labelNames.clear();
            filterGroups.remove(group);
            ret = 1;
        }
        //重置所属者
        else if (cName.equals(ctx.getString(R.string.bill_vest))) {
            owner = 0;
            // The owner group stays, with its first item selected, only while the pending share
            // count is still 2 or more; otherwise it is removed.
            if (UserSheetShareManager.getInstance().countPendingBySheetId(getSheetId()) >= 2) {
                selectIndex(group, 0);
            } else {
                filterGroups.remove(group);
                ret = 1;
            }
        }
        //重置时间
        else if (cName.equals(ctx.getString(R.string.time_recycle))) {
            timeType = THIS_MONTH;
            // Index 0 of the time group is the THIS_MONTH item, so the selection matches the
            // timeType just set, and the custom item's name is then set back to R.string.custom
            // whatever text it held.
            selectIndex(group, 0);
            for (LabelFragment.LabelItem item : group.labels) {
                if (item.tag.equals(CUSTOM)) {
                    item.name = ctx.getString(R.string.custom);
                    break;
                }
            }
        }
        //重置分类
        else if (cName.equals(ctx.getString(R.string.query_categary))) {
            // 0 is CATEGORY_ALL, the tag of item 0; catalogIds is not cleared here, but
            // buildQueryRequest reads it only while filterType is CATEGORY_CATELOGS.
            filterType = 0;
            selectIndex(group, 0);
        }
        //移除支出和收入分类
        else if (cName.equals(ctx.getString(R.string.pay_out_categary)) ||
                cName.equals(ctx.getString(R.string.income_categary))) {
            filterGroups.remove(group);
            ret = 1;
        }
        return ret;
    }

    /**
     * Leaves only the item at index selected; an index outside the list leaves none selected.
     */
    private void selectIndex(LabelFragment.LabelGroup group, int index) {
        int size =  group.labels.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelItem item = group.labels.get(i);
            if (i == index) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
    }

    /**
     * An empty cName marks this group; each name from labelNames becomes a selected item without a
     * tag, and an empty labelNames gives an empty group.
     */
    public LabelFragment.LabelGroup buildSelectedLabelGroup() {
        LabelFragment.LabelGroup cate = new LabelFragment.LabelGroup();
        List<LabelFragment.LabelItem> labels = new ArrayList<>();
        int size = labelNames.size();
        for (int i = 0; i < size; i++) {
            String lName = labelNames.get(i);
            LabelFragment.LabelItem item = new LabelFragment.LabelItem();
            item.name = lName;
            item.isSelected = true;
            labels.add(item);
        }
        cate.cName = "";
        cate.labels = labels;
        return cate;
    }

    /**
     * Clears labelNames whether or not a group is found, then removes the first group with an
     * empty cName and returns its old index, or -1.
     */
    public int removeBlankGroups() {
        int ret = -1;
        int size = filterGroups.size();
        labelNames.clear();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (StringUtil.isEmpty(group.cName)) {
                ret = i;
                filterGroups.remove(i);
                break;
            }
        }
        return ret;
    }

    /**
     * Removes every income and pay-out group and returns the index of the first one removed, or
     * -1; the isNotEmpty check skips the blank label group. Example: in [time, query, pay-out,
     * income, experience], index 2 is removed, i and size step back, income (now at index 2) is
     * removed too, and 2 is returned.
     */
    public int removeCatalogGroups(Context ctx) {
        int ret = -1;
        int size = filterGroups.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (StringUtil.isNotEmpty(group.cName) &&
                    (group.cName.equals(ctx.getString(R.string.income_categary)) ||
                    group.cName.equals(ctx.getString(R.string.pay_out_categary)))
                    ) {
                ret = ret == -1 ? i : ret;
                filterGroups.remove(i);
                i--;
                size--;
            }
        }
        return ret;
    }

    /**
     * Returns -2 when an owner group already exists; otherwise it inserts one at the front and
     * returns 0, without the share count check that buildDefaultFilters makes.
     */
    public int ensureOwnerGroup(Context ctx) {
        int ret = -1;
        int size = filterGroups.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (group.cName.equals(ctx.getString(R.string.bill_vest))) {
                ret = -2;
                break;
            }
        }
        if (ret == -1) {
            filterGroups.add(0, buildOwnerCategory(ctx));
            ret = 0;
        }
        return ret;
    }

    /**
     * Inserts pay-out and then income just before the last group. Example: [time, query,
     * experience] has size 3, so pay-out goes to index 2 and income to index 3, giving [time,
     * query, pay-out, income, experience]. An empty filterGroups would make add(-1, ...) throw
     * IndexOutOfBoundsException.
     */
    public void addCatalogGroups(Context ctx) {
        filterGroups.add(filterGroups.size() - 1, buildCatalogCategory(ctx, false));
        filterGroups.add(filterGroups.size() - 1, buildCatalogCategory(ctx, true));
    }

    /**
     * Returns the presenter's own list, so the caller's changes change the groups used here.
     */
    public List<LabelFragment.LabelGroup> getFilterGroups() {
        return filterGroups;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    /**
     * Stores the id as its decimal string, the form that removeCatalogId compares with and
     * buildQueryRequest joins.
     */
    public void addCatalogId(long catalogId) {
        catalogIds.add("" + catalogId);
    }

    public void clearCatalogIds() {
        catalogIds.clear();
    }

    /**
     * Removes only the first matching entry, so one call undoes one addCatalogId of that id.
     */
    public void removeCatalogId(long catalogId) {
        int size = catalogIds.size();
        for (int i = 0; i < size; i++) {
            if (catalogIds.get(i).equals("" + catalogId)) {
                catalogIds.remove(i);
                break;
            }
        }
    }

    /**
     * Replaces the first blank-named group with a fresh one built from labelNames and returns its
     * index. If there is none, it inserts the new group at the experience group's index and
     * returns size - 1 of the old list. With the experience group last, these agree: [time, query,
     * experience] gets the group at index 2, and 2 is returned.
     */
    public int updateLabelGroup(Context ctx) {
        int ret = -1,size = filterGroups.size();
        for (int i = 0; i < size; i++) {
            LabelFragment.LabelGroup labelGroup = filterGroups.get(i);
            if (StringUtil.isEmpty(labelGroup.cName)) {
                ret = i;
                filterGroups.set(i, buildSelectedLabelGroup());
                break;
            }
        }
        if (ret == -1) {
            filterGroups.add(findExperienceIndex(ctx), buildSelectedLabelGroup());
            ret = size - 1;
        }
        return ret;
    }

    /**
     * Returns 0 when no experience group is found, which puts an inserted group at the front.
     */
    private int findExperienceIndex(Context ctx) {
        int N = filterGroups.size();
        for (int i = 0; i < N; i++) {
            LabelFragment.LabelGroup group = filterGroups.get(i);
            if (group.cName.equals(ctx.getString(R.string.souce_experience))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies the entries into labelNames, which stays the same list object that getLabelNames
     * returns.
     */
    public void setLabelNames(ArrayList<String> list) {
        labelNames.clear();
        labelNames.addAll(list);
    }

    public ArrayList<String> getLabelNames() {
        return labelNames;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Owner goes to ta and timeType to type, along with the search word, and begin and end are set
     * only for CUSTOM; filterType then adds at most one further filter.
     */
    public BillQueryReq buildQueryRequest() {
        BillQueryReq ret = new BillQueryReq();
        ret.setTa(owner);
        ret.setType(timeType);
        ret.setSearch_word(searchWord);
        if (timeType.equals(CUSTOM)) {
            ret.setBegin(beginTime);
            ret.setEnd(endTime);
        }

        // Ids are joined with commas, so ["12", "7"] gives "12,7"; an empty list gives an empty
        // string, and the field is left unset.
        if (filterType == CATEGORY_CATELOGS) {
            StringBuffer buffer = new StringBuffer();
            int size = catalogIds.size();
            for (int i = 0; i < size; i++) {
                buffer.append(catalogIds.get(i));
                if (i < size - 1) {
                    buffer.append(",");
                }
            }
            String catalogString = buffer.toString();
            if (StringUtil.isNotEmpty(catalogString)) {
                ret.setCatelog(catalogString);
            }
        } else if (filterType == CATEGORY_LABELS) {
            if (labelNames.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                int size = labelNames.size();
                for (int i = 0; i < size; i++) {
                    buffer.append(labelNames.get(i));
                    if (i < size - 1) {
                        buffer.append(",");
                    }
                }
                String labelString = buffer.toString();
                if (StringUtil.isNotEmpty(labelString)) {
                    ret.setLabels(labelString);
                }
            }
        } else if (filterType == CATEGORY_REIMBURSEMENT_HAD) {
            ret.setBaoxiao_had(0);
        } else if (filterType == CATEGORY_REIMBURSEMENT_NONE) {
            ret.setBaoxiao_had(1);
        }
        return ret;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

}
