/*
 * One selectable time span made of a type, a text, a start time, an end time and a choose flag,
 * all of which can be read and set.
 */
package com.selravo.wjz.model.api;

public class YearMonthWeekModel {
    private String type;
    private String content;
    /**
     * No check ties startTime to endTime, so a start that falls after the end is accepted.
     */
    private long startTime;
    private long endTime;
    /**
     * choose is a plain flag; nothing here stops more than one model from being chosen at the same
     * time.
     */
    private boolean choose;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
