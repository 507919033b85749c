/*
 * One time-range option in a search filter, with a label, start and end times and a chosen flag.
 */
package com.selravo.wjz.model.view;

public class SerchTimeModel {
    private String showName;
    /**
     * starttime and endtime are set separately and never checked against each other, so callers
     * keep the start before the end.
     */
    private long starttime;
    private long endtime;
    private boolean choose;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
