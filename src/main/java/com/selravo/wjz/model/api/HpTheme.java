/*
 * Holds one row as a mutable bean of eleven fields. Each getter and setter passes its value
 * through untouched.
 */
package com.selravo.wjz.model.api;


/**
 * One Theme row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpTheme {
    private long id;
    private String name;
    /**
     * theme_color and the three image fields are free strings; no format is checked here.
     */
    private String theme_color;
    private String theme_img_head;
    private String theme_img_menu;
    /**
     * type is a plain int with no allowed set checked here. Any value stored is returned as is,
     * and an unset one reads 0.
     */
    private int type;
    /**
     * created and updated are set independently; nothing here keeps updated at or after created.
     */
    private long created;
    private long updated;
    /**
     * sort_order is the only boxed field, so it alone can be null besides the strings. Unboxing a
     * null one into an int throws NullPointerException.
     */
    private Integer sort_order;
    private int status;
    private String theme_img_cover;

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

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getTheme_img_head() {
        return theme_img_head;
    }

    public void setTheme_img_head(String theme_img_head) {
        this.theme_img_head = theme_img_head;
    }

    public String getTheme_img_menu() {
        return theme_img_menu;
    }

    public void setTheme_img_menu(String theme_img_menu) {
        this.theme_img_menu = theme_img_menu;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTheme_img_cover() {
        return theme_img_cover;
    }

    public void setTheme_img_cover(String theme_img_cover) {
        this.theme_img_cover = theme_img_cover;
    }
}
