/*
 * Serializable holder in which link is the only field with a setter, so it is the only value code
 * here can change.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * A notice from the app team; travels in an Intent.
 */
public class GfNoticeClass implements Serializable {
    private long id;
    private String title;
    private String content;
    private String link;
    private String share_pic;
    /**
     * A single String, not a list; nothing here splits it.
     */
    private String image_list;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getImage_list() {
        return image_list;
    }
}
