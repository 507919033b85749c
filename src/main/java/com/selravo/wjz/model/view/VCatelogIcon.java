/*
 * Pairs an icon code string with the int id of the drawable shown for it.
 */
package com.selravo.wjz.model.view;

public class VCatelogIcon {
    private String code;
    private int drawableId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
