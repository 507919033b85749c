package com.selravo.wjz.budget.core;

import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.HashMap;

/**
 * 预算相关事件跟踪器
 */

public class BudgetEventTracker {

    /**
     * 跟踪账本事件
     *
     * @param event      事件ID
     * @param templeteId 账本ID
     */
    public static void trackSheetEvent(String event, long templeteId) {
        // The id is sent as a decimal string because the params map holds only strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetTempleteID", String.valueOf(templeteId));
        EventLogger.logEventWithParams(event, map);
    }

    /**
     * 跟踪科目事件
     *
     * @param event      事件ID
     * @param templeteId 账本ID
     * @param catelogId  科目ID
     */
    public static void trackCatelogEvent(String event, long templeteId, long catelogId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetTempleteID", String.valueOf(templeteId));
        // This sends the same sheet key as trackSheetEvent, plus the catelog id.
        map.put("catelog1", String.valueOf(catelogId));
        EventLogger.logEventWithParams(event, map);
    }

}
