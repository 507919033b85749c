/*
 * Holds one theme row as plain fields with paired getters and setters, and copies a whole HpTheme
 * server model into itself through assignment. Because assignment returns this, a new row can be
 * created and filled in one expression. Rows can also be built empty, leaving strings null and
 * primitives 0, or through the full constructor.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpTheme;
import java.io.Serializable;

/**
 * Row of the "theme" table: colours and images of a sheet theme, read and written by ThemeDbDao.
 */
public class ThemeDb implements Serializable {

    /**
     * id, type, created, updated and status are primitives; sort_order is the only boxed number
     * and may be null.
     */
    private long id;
    private String name;
    private String theme_color;
    private String theme_img_head;
    private String theme_img_menu;
    private int type;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    /**
     * Declared last, after status, so it is the final constructor parameter rather than sitting
     * beside the other theme_img columns.
     */
    private String theme_img_cover;

    public ThemeDb() {
    }

    /**
     * Parameters follow field order, with four String parameters in a row (name through
     * theme_img_menu), so a swapped colour or image path still compiles; check the order when
     * adding a column.
     */
    public ThemeDb(long id, String name, String theme_color, String theme_img_head, String theme_img_menu, int type, long created, long updated, Integer sort_order, int status, String theme_img_cover) {
        this.id = id;
        this.name = name;
        this.theme_color = theme_color;
        this.theme_img_head = theme_img_head;
        this.theme_img_menu = theme_img_menu;
        this.type = type;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.theme_img_cover = theme_img_cover;
    }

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

    /**
     * Overwrites every column from the server model, id included, and returns this.
     */
    public ThemeDb assignment(HpTheme model) {
        // Overwrites all eleven fields, so reusing one ThemeDb for several models leaves no trace
        // of the earlier theme; sort_order is the only numeric field that can receive null.
        this.id = model.getId();
        this.name = model.getName();
        this.theme_color = model.getTheme_color();
        this.theme_img_head = model.getTheme_img_head();
        this.theme_img_menu = model.getTheme_img_menu();
        this.type = model.getType();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.sort_order = model.getSort_order();
        this.status = model.getStatus();
        this.theme_img_cover = model.getTheme_img_cover();
        return this;
    }
}
