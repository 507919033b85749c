package com.selravo.wjz.model.api;


/**
 * One Theme row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpTheme {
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
    private String theme_img_cover;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getTheme_img_head() {
        return theme_img_head;
    }

    public String getTheme_img_menu() {
        return theme_img_menu;
    }

    public int getType() {
        return type;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public String getTheme_img_cover() {
        return theme_img_cover;
    }
}
