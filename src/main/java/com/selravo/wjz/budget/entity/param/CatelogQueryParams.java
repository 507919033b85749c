package com.selravo.wjz.budget.entity.param;

import java.io.Serializable;

/**
 * Which category budget to show; travels in an Intent.
 */
public class CatelogQueryParams implements Serializable {
    public long uid;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public long catelog_id;
    public String catelog_name;
    public String budget_time;
}
