/*
 * One user option in a search filter: the label shown, the user's uid, and whether the option is
 * chosen, which is false by default.
 */
package com.selravo.wjz.model.view;

public class SearchUserModel {
    private String showName;
    private long uid;
    private boolean choose;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
