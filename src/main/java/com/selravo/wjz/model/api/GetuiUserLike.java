/*
 * Four string fields with getters only and no setters or constructor, so they stay null unless
 * filled reflectively.
 */
package com.selravo.wjz.model.api;

public class GetuiUserLike {
    private String pic;
    private String content;
    private String title;
    private String batch;

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getBatch() {
        return batch;
    }
}
