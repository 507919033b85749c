package com.selravo.wjz.home.entity.data;

import java.util.List;

/**
 * The sample expense categories and their total.
 */
public class DemoJsonObjList {
    public double total_cash;
    public List<DemoJsonObj> list;
}
