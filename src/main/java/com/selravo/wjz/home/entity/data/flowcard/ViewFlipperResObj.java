/*
 * One flipper item holding two article lines side by side. Each line has a title, a link, a tag
 * picture and a visibility flag, and the suffixes 1 and 2 tell the two lines apart. The class is
 * plain fields behind setters and getters with no checks, so any value, including null, is kept as
 * given.
 */
package com.selravo.wjz.home.entity.data.flowcard;

/**
 * One flipper item of a flow card: two article lines.
 */
public class ViewFlipperResObj {
    private String title1;
    private String link_url1;
    private String tag_img_url1;
    /**
     * Each visibility flag belongs to the line with the same suffix; is_visiable2 goes with
     * title2, link_url2 and tag_img_url2.
     */
    private boolean is_visiable1;
    private String title2;
    private String link_url2;
    private String tag_img_url2;
    private boolean is_visiable2;

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getLink_url1() {
        return link_url1;
    }

    public void setLink_url1(String link_url1) {
        this.link_url1 = link_url1;
    }

    public String getTag_img_url1() {
        return tag_img_url1;
    }

    public void setTag_img_url1(String tag_img_url1) {
        this.tag_img_url1 = tag_img_url1;
    }

    public void setIs_visiable1(boolean is_visiable1) {
        this.is_visiable1 = is_visiable1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getLink_url2() {
        return link_url2;
    }

    public void setLink_url2(String link_url2) {
        this.link_url2 = link_url2;
    }

    public String getTag_img_url2() {
        return tag_img_url2;
    }

    public void setTag_img_url2(String tag_img_url2) {
        this.tag_img_url2 = tag_img_url2;
    }

    public void setIs_visiable2(boolean is_visiable2) {
        this.is_visiable2 = is_visiable2;
    }
}
