/*
 * Serializable borrowing row with a member name, an icon in bg_image, a creation time, a finished
 * value, three amounts and an example flag. isJieru works out the direction of the borrowing from
 * the icon alone.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * A borrowing (child sheet of a loan sheet): the principal, what was paid back and the interest.
 */
public class BorrowingBillClass implements Serializable {

    /**
     * isJieru compares bg_image against this value, so changing it changes which rows count as
     * borrowed in.
     */
    public static final String JIERU_ICON = "005004";

    private long id;
    private String memberName;
    private String bg_image;
    private long created;
    /**
     * finished is an int, not a boolean, and no range of values is checked here.
     */
    private int finished;
    /**
     * benjin, amount and lixi are plain doubles that are each set on their own, and nothing here
     * keeps any sum or order between them.
     */
    private double benjin;
    private double amount;
    private double lixi;
    /**
     * example is set like the other fields, and nothing in this class behaves differently because
     * of it.
     */
    private boolean example;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public double getBenjin() {
        return benjin;
    }

    public void setBenjin(double benjin) {
        this.benjin = benjin;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getLixi() {
        return lixi;
    }

    public void setLixi(double lixi) {
        this.lixi = lixi;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    /**
     * A borrowing in (money owed to someone) carries the icon of the borrow-in catalog.
     */
    public boolean isJieru() {
        // Calling equals on the constant means a null bg_image gives false instead of throwing;
        // bg_image "005004" gives true and any other value gives false.
        return JIERU_ICON.equals(bg_image);
    }
}
