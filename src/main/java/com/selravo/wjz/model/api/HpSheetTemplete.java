/*
 * Holds one row as a mutable bean of twenty private fields. Each field has one getter and one
 * setter that store and return the value unchanged, with no checks, defaults or derived values.
 * Integer and Long fields can be null, so they can tell an absent value from zero. The int, long
 * and short fields start at zero and stay there when nothing sets them.
 */
package com.selravo.wjz.model.api;


/**
 * One SheetTemplete row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpSheetTemplete {
    private long id;
    private String name;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    /**
     * sort_order is boxed, so null is a legal value here. A caller that assigns getSort_order() to
     * an int unboxes it and gets a NullPointerException when it is null.
     */
    private Integer sort_order;
    /**
     * When gson reads a JSON null into a primitive field such as status, it leaves the field at
     * its current value, which is 0 on a fresh object. So 0 here can mean either zero or nothing.
     */
    private int status;
    private String home_head;
    private String home_chart;
    private int charts;
    /**
     * user_number and theme_id are Long and may be null. charts, home_show and the other int
     * fields cannot.
     */
    private Long user_number;
    private int home_show;
    private String child_home_head;
    private String child_home_chart;
    private Long theme_id;
    /**
     * query_condition is kept as a plain String; nothing here parses or checks it.
     */
    private String query_condition;
    /**
     * allow_share only holds -32768 to 32767, and setAllow_share takes a short, so a caller
     * holding an int must cast. The cast wraps: (short) 40000 gives 40000 - 65536 = -25536.
     */
    private short allow_share;
    private String bill_field;
    /**
     * allow_location_currentcy is a plain int with no range check; any int is stored as given.
     */
    private int allow_location_currentcy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHome_head() {
        return home_head;
    }

    public void setHome_head(String home_head) {
        this.home_head = home_head;
    }

    public String getHome_chart() {
        return home_chart;
    }

    public void setHome_chart(String home_chart) {
        this.home_chart = home_chart;
    }

    public int getCharts() {
        return charts;
    }

    public void setCharts(int charts) {
        this.charts = charts;
    }

    public Long getUser_number() {
        return user_number;
    }

    public void setUser_number(Long user_number) {
        this.user_number = user_number;
    }

    public int getHome_show() {
        return home_show;
    }

    public void setHome_show(int home_show) {
        this.home_show = home_show;
    }

    public String getChild_home_head() {
        return child_home_head;
    }

    public void setChild_home_head(String child_home_head) {
        this.child_home_head = child_home_head;
    }

    public String getChild_home_chart() {
        return child_home_chart;
    }

    public void setChild_home_chart(String child_home_chart) {
        this.child_home_chart = child_home_chart;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    public String getQuery_condition() {
        return query_condition;
    }

    public void setQuery_condition(String query_condition) {
        this.query_condition = query_condition;
    }

    public short getAllow_share() {
        return allow_share;
    }

    public void setAllow_share(short allow_share) {
        this.allow_share = allow_share;
    }

    public String getBill_field() {
        return bill_field;
    }

    public void setBill_field(String bill_field) {
        this.bill_field = bill_field;
    }

    public int getAllow_location_currentcy() {
        return allow_location_currentcy;
    }

    public void setAllow_location_currentcy(int allow_location_currentcy) {
        this.allow_location_currentcy = allow_location_currentcy;
    }
}
