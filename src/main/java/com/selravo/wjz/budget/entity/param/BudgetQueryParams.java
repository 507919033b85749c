/*
 * Serializable holder for one budget query: sheet, sheet child, user, budget time label and a
 * start/end time range, plus a key constant for storing it as an extra.
 */
package com.selravo.wjz.budget.entity.param;

import com.selravo.wjz.utils.DateHelper;

import java.io.Serializable;

public class BudgetQueryParams implements Serializable {

    public static final String BUNDLE_EXTRA_KEY_NAME = "budget_query_params";

    public long user_sheet_id;          // 账本id
    public long user_sheet_child_id;    // 账本分类id
    public long uid;                    // 当前登录的用户id
    public String budget_time;
    public long start_time;
    public long end_time;

    @Override
    public String toString() {
        // The two times are shown as dates only, so any time-of-day part does not appear in the
        // text.
        StringBuilder builder = new StringBuilder();
        builder.append("user_sheet_id:" + user_sheet_id).append(",")
                .append("user_sheet_child_id:" + user_sheet_child_id).append(",")
                .append("uid:" + uid).append(",")
                .append("budget_time:" + budget_time).append(",")
                .append("start_time:" + DateHelper.formatTime(start_time, "yyyy-MM-dd")).append(",")
                .append("end_time:" + DateHelper.formatTime(end_time, "yyyy-MM-dd"));
        return builder.toString();
    }


    /**
     * Overwrites all six fields with the argument's values. A null argument leaves this object
     * unchanged.
     */
    public void applyBudgetQueryParams(BudgetQueryParams queryParams) {
        if (queryParams != null) {

            start_time = queryParams.start_time;
            end_time = queryParams.end_time;
            user_sheet_id = queryParams.user_sheet_id;
            user_sheet_child_id = queryParams.user_sheet_child_id;
            budget_time = queryParams.budget_time;
            uid = queryParams.uid;
        }
    }

}
