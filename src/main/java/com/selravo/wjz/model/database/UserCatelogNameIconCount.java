/*
 * Carries one row of a grouped total: the id, name and icon of what is grouped, how many bills and
 * how much cash, and display state such as colour and whether the row is chosen. The TYPE value
 * tells which grouping the row belongs to, so the same class serves member, category and user
 * totals. Setters store values unchecked, and memberId is the only field with a non-zero default.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * A total of bills for one category, member or user: its name, icon, count and cash, with the colour and kind it is shown with.
 */
public class UserCatelogNameIconCount implements Serializable {

    /**
     * What the total is grouped by: a member, a category, a category of one user's bills, or a
     * user within one category.
     */
    public enum TYPE {
        MEMBER, CATEGORY, CATEGORY_USER, USER_CATEGORY
    }

    private long catelogId;
    private String catelogName;
    private String catelogIcon;
    private int iconId;
    private short isincome;
    private int count;
    private double cash;
    private double totalValue;
    /**
     * Starts at -1 rather than 0, so a row that never had setMemberId called reads as -1. Code
     * testing for a member has to compare against -1, not 0.
     */
    private long memberId = -1;
    private long uId;
    private boolean isCost;
    /**
     * The int colour the row is drawn with; it is 0 until set.
     */
    private int color;
    /**
     * Null until setType is called. Code that switches on getType must handle that case, since a
     * Java switch on a null enum throws NullPointerException.
     */
    private TYPE type;
    /**
     * Whether the row is currently selected; false by default.
     */
    private boolean choose;

    public long getCatelogId() {
        return catelogId;
    }

    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    public String getCatelogName() {
        return catelogName;
    }

    public void setCatelogName(String catelogName) {
        this.catelogName = catelogName;
    }

    public String getCatelogIcon() {
        return catelogIcon;
    }

    public void setCatelogIcon(String catelogIcon) {
        this.catelogIcon = catelogIcon;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public short getIsincome() {
        return isincome;
    }

    public void setIsincome(short isincome) {
        this.isincome = isincome;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public boolean getIsCost() {
        return isCost;
    }

    public void setIsCost(boolean isCost) {
        this.isCost = isCost;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
