/*
 * Holds the bill search form's state and turns it into a BillQueryReq. A caller sets the
 * template's query condition and calls parseFilterConfig to fill the offered time ids, kind ids
 * and the amount flag, and uses buildLabelMap for display names. The screen then supplies the
 * time, kind and user option lists plus the typed word and amounts. buildQuery finds the chosen
 * options in those lists by their display names, so the option models' names must match the labels
 * in labelMap.
 */
package com.selravo.wjz.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.model.view.SearchUserModel;
import com.selravo.wjz.model.view.SerchTimeModel;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bill search form: which time ranges and kinds a sheet offers (from its template's
 * query_condition, a JSON object {"time":[ids], "type":[ids], "remark":0|1}; all of them when it
 * gives none), what the user chose, and the query they make.
 */
public class SearchConditionModel extends BaseModel2 {

    /**
     * Ids of the time-range options; parseFilterConfig falls back to all five, in this order.
     */
    public static final long TIME_THIS_MONTH = 101;
    public static final long TIME_LAST_MONTH = 102;
    public static final long TIME_THIS_YEAR = 103;
    public static final long TIME_ALL = 104;
    public static final long TIME_CUSTOM = 105;

    /**
     * Ids of the kind options; the defaults list all six, in this order.
     */
    public static final long TYPE_ALL = 201;
    public static final long TYPE_CATALOG = 202;
    public static final long TYPE_PAY_CHANNEL = 203;
    public static final long TYPE_MEMBER = 204;
    public static final long TYPE_REIMBURSE_PENDING = 205;
    public static final long TYPE_REIMBURSED = 206;

    /**
     * Display names by option id, filled only by buildLabelMap, so the map is empty until that
     * runs.
     */
    private final Map<Long, String> labelMap = new HashMap<>();
    /** Ids of the time ranges offered, in order; the custom range comes last. */
    private final List<Long> typeIds = new ArrayList<>();
    /** Ids of the kinds offered, in order; "all" comes first. */
    private final List<Long> userIds = new ArrayList<>();

    /**
     * Option lists supplied by the screen; each setter replaces the reference, so later changes to
     * the passed list show here.
     */
    private List<SerchTimeModel> timeModels = new ArrayList<>();
    private List<SearchTypeModel> typeModels = new ArrayList<>();
    private List<SearchUserModel> userModels = new ArrayList<>();

    /**
     * The raw query_condition text; it is read only when parseFilterConfig runs, so set it first.
     */
    private String filterConfig;
    private boolean amountEnabled = true;
    private String searchWord;
    private double minAmount;
    /**
     * Amount bounds sent with the query: 0 up to 9,999,999.99 until set.
     */
    private double maxAmount = 9.99999999E06;

    /**
     * Rebuilds the labels from scratch, so repeated calls leave exactly these eleven entries.
     */
    public void buildLabelMap() {
        labelMap.clear();
        labelMap.put(TIME_THIS_MONTH, "本月");
        labelMap.put(TIME_LAST_MONTH, "上月");
        labelMap.put(TIME_THIS_YEAR, "今年");
        labelMap.put(TIME_ALL, "全部");
        labelMap.put(TIME_CUSTOM, "自定义");
        labelMap.put(TYPE_ALL, "所有");
        labelMap.put(TYPE_CATALOG, "类别");
        labelMap.put(TYPE_PAY_CHANNEL, "支付方式");
        labelMap.put(TYPE_MEMBER, "成员");
        labelMap.put(TYPE_REIMBURSE_PENDING, "待报销");
        labelMap.put(TYPE_REIMBURSED, "已报销");
    }

    public Map<Long, String> getLabelMap() {
        return labelMap;
    }

    public void setFilterConfig(String queryCondition) {
        this.filterConfig = queryCondition;
    }

    /** Reads the offered options from the template's setting, or offers them all. */
    public void parseFilterConfig() {
        // Starts from no ids and amount search on, so ids from an earlier config never linger.
        typeIds.clear();
        userIds.clear();
        amountEnabled = true;
        if (StringUtil.isNotEmpty(filterConfig)) {
            // Any parse failure, such as malformed JSON or an id that is not a number, lands in
            // the catch.
            try {
                JsonObject config = new Gson().fromJson(filterConfig, JsonObject.class);
                readIds(config, "time", typeIds);
                readIds(config, "type", userIds);
                if (config.has("remark")) {
                    // Only a remark of exactly 1 enables the amount search; 0 or any other integer
                    // turns it off, and a missing key leaves it on.
                    amountEnabled = config.get("remark").getAsInt() == 1;
                }
            } catch (Exception e) {
                // readIds may already have added some ids before the failure, so both lists and
                // the flag are reset and the defaults below apply.
                typeIds.clear();
                userIds.clear();
                amountEnabled = true;
            }
        }
        // An empty or missing time array offers every range; the kind list is filled the same way
        // on its own, so a config with only "type" still gets all time ranges.
        if (typeIds.isEmpty()) {
            typeIds.add(TIME_THIS_MONTH);
            typeIds.add(TIME_LAST_MONTH);
            typeIds.add(TIME_THIS_YEAR);
            typeIds.add(TIME_ALL);
            typeIds.add(TIME_CUSTOM);
        }
        if (userIds.isEmpty()) {
            userIds.add(TYPE_ALL);
            userIds.add(TYPE_CATALOG);
            userIds.add(TYPE_PAY_CHANNEL);
            userIds.add(TYPE_MEMBER);
            userIds.add(TYPE_REIMBURSE_PENDING);
            userIds.add(TYPE_REIMBURSED);
        }
    }

    /**
     * Adds the ids in array order and keeps duplicates; a missing key or a value that is not an
     * array adds nothing.
     */
    private static void readIds(JsonObject config, String key, List<Long> ids) {
        JsonElement element = config.get(key);
        if (element instanceof JsonArray) {
            for (JsonElement id : (JsonArray) element) {
                ids.add(id.getAsLong());
            }
        }
    }

    /** Whether the remark text and amount range can be searched. */
    public boolean isAmountEnabled() {
        return amountEnabled;
    }

    public List<Long> getTypeIds() {
        return typeIds;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public List<SerchTimeModel> getTimeModels() {
        return timeModels;
    }

    public void setTimeModels(List<SerchTimeModel> timeModels) {
        this.timeModels = timeModels;
    }

    public List<SearchTypeModel> getTypeModels() {
        return typeModels;
    }

    public void setTypeModels(List<SearchTypeModel> typeModels) {
        this.typeModels = typeModels;
    }

    public List<SearchUserModel> getUserModels() {
        return userModels;
    }

    public void setUserModels(List<SearchUserModel> userModels) {
        this.userModels = userModels;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /** The query for the chosen time range, kinds, words, amount range and users (whose bills). */
    public BillQueryReq buildQuery() {
        BillQueryReq req = new BillQueryReq();
        req.setType("search");
        // Only the first chosen time option counts; when none is chosen, begin and end are never
        // set here.
        for (SerchTimeModel time : timeModels) {
            if (time.isChoose()) {
                long[] range = rangeOf(time);
                req.setBegin(range[0]);
                req.setEnd(range[1]);
                break;
            }
        }
        // Each chosen kind is applied in list order, so when both reimbursement options are
        // chosen, the later one's baoxiao_had value wins; chosen kinds other than these three add
        // nothing.
        for (SearchTypeModel type : typeModels) {
            if (!type.isChoose()) {
                continue;
            }
            // A chosen category with values sends them comma-joined, for example [3, 17] becomes
            // "3,17"; with no values it sets nothing.
            if ("类别".equals(type.getShowName()) && type.getValueList() != null && !type.getValueList().isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (Long id : type.getValueList()) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(id);
                }
                req.setCatelog(ids.toString());
            } else if ("已报销".equals(type.getShowName())) {
                req.setBaoxiao_had(1);
            } else if ("待报销".equals(type.getShowName())) {
                req.setBaoxiao_had(0);
            }
        }
        // The word is trimmed before it is sent; an empty word leaves search_word unset.
        if (StringUtil.isNotEmpty(searchWord)) {
            req.setSearch_word(searchWord.trim());
        }
        // Both bounds go out on every query, whatever isAmountEnabled says.
        req.setMinAmount(minAmount);
        req.setMaxAmount(maxAmount);
        // Uids of the chosen users, in list order; an empty list is sent when no user is chosen.
        List<Long> uids = new ArrayList<>();
        for (SearchUserModel user : userModels) {
            if (user.isChoose()) {
                uids.add(user.getUid());
            }
        }
        req.setUidlist(uids);
        return req;
    }

    /** Start and end (milliseconds) of a time option; 0 and 0 for all time. */
    private static long[] rangeOf(SerchTimeModel time) {
        // Both ends start at midnight today in the device's time zone, and each case below moves
        // them from there.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        String name = time.getShowName();
        // This month: start is day 1 of the current month at 00:00 and end is day 1 of the next
        // month, so after the final minus one millisecond the range ends at 23:59:59.999 on the
        // month's last day.
        if ("本月".equals(name)) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            end.setTimeInMillis(start.getTimeInMillis());
            end.add(Calendar.MONTH, 1);
        } else if ("上月".equals(name)) {
            // Day 1 is set before stepping back a month, so the start is the first day of the
            // previous month at midnight.
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.add(Calendar.MONTH, -1);
            end.setTimeInMillis(start.getTimeInMillis());
            end.add(Calendar.MONTH, 1);
        } else if ("今年".equals(name)) {
            // This year runs from day 1 of the year at midnight up to the first instant of the
            // next year.
            start.set(Calendar.DAY_OF_YEAR, 1);
            end.setTimeInMillis(start.getTimeInMillis());
            end.add(Calendar.YEAR, 1);
        } else if ("自定义".equals(name) && (time.getStarttime() != 0 || time.getEndtime() != 0)) {
            return new long[]{time.getStarttime(), time.getEndtime()};
        } else {
            // All time, and any name not matched above, gives 0 and 0.
            return new long[]{0, 0};
        }
        // Subtracting one millisecond makes the end inclusive: it is the last instant before the
        // next period starts.
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis() - 1};
    }
}
