/*
 * Read-only view of a sub-account: its id, name, background image, creation time and finished
 * value. There are no setters, so values come only from outside filling.
 */
package com.selravo.wjz.model.view;

public class VUserSheetChild {
    private long id;
    private String name;
    private String bg_image;
    private long created;
    private int finished;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

    public int getFinished() {
        return finished;
    }
}
