package com.selravo.wjz.home.entity.data;

/**
 * One sample expense category.
 */
public class DemoJsonObj {
    public String catelog_name;
    public double catelog_cash;
}
