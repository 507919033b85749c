/*
 * Holds one trip for display: its ids, name and picture, its time span, its total cost and a
 * per-category cost breakdown. Every setter stores its value unchecked. Because the class is
 * Serializable, the elements of lists must be too, and UserSheetCatelogNameIconCostClass is.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;
import java.util.List;

/**
 * A trip (child sheet of a travel sheet) with its time span, total cost and top categories.
 */
public class TravelSheetChildModel implements Serializable {

    /**
     * Id of the trip itself, kept apart from the owning user's uid.
     */
    private long sheet_child_id;
    private long uid;
    private String name;
    private String pic;
    private long startTime;
    private long endTime;
    /**
     * Total cost as a double. Nothing here ties it to the sum of the costs in lists, so whoever
     * fills the model keeps the two consistent.
     */
    private double costAll;
    private long count;
    private int finished;
    /**
     * Per-category costs, null until set. The getter returns this same list and the setter keeps
     * the caller's list, so a change made through either reference shows in the model.
     */
    private List<UserSheetCatelogNameIconCostClass> lists;
    private boolean example;

    public long getSheet_child_id() {
        return sheet_child_id;
    }

    public void setSheet_child_id(long sheet_child_id) {
        this.sheet_child_id = sheet_child_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public double getCostAll() {
        return costAll;
    }

    public void setCostAll(double costAll) {
        this.costAll = costAll;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public List<UserSheetCatelogNameIconCostClass> getLists() {
        return lists;
    }

    public void setLists(List<UserSheetCatelogNameIconCostClass> lists) {
        this.lists = lists;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }
}
