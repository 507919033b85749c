/*
 * Carries one wealth-management position as a Parcelable: account and display labels,
 * organization, capital and money, the interest start day, the due day, and the expected profit
 * and rate. writeToParcel and the protected constructor share one field order, and CREATOR links
 * the two when Android rebuilds the object.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 理财
 */

public class TDPositionFinancialData implements Parcelable {

    public String tailNo;
    public String name;

    public String typeName;
    public String typeShortName;
    public String typeShowColor;

    public Integer orgType;
    public Integer orgId;
    public String orgName;
    public Long capital;
    public Long money;
    public Long interestStartDay;
    public Long dueDay;
    public Long expectProfit;
    public Double expectProfitRate;
    public long accountId;
    public String showName;
    public int type;

    /**
     * Reads in the same order writeToParcel writes. The primitive accountId and type always come
     * back as numbers, with 0 when they were never set, while the Long, Integer and Double fields
     * come back null if they were null when written.
     */
    protected TDPositionFinancialData(Parcel in) {
        accountId = in.readLong();
        showName = in.readString();
        tailNo = in.readString();
        name = in.readString();
        type = in.readInt();
        typeName = in.readString();
        typeShortName = in.readString();
        typeShowColor = in.readString();
        orgType = (Integer) in.readValue(Integer.class.getClassLoader());
        orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        orgName = in.readString();
        // capital and money are read with readValue, which keeps null apart from 0; a plain
        // readLong here would not match the value that writeValue wrote.
        capital = (Long) in.readValue(Long.class.getClassLoader());
        money = (Long) in.readValue(Long.class.getClassLoader());
        interestStartDay = (Long) in.readValue(Long.class.getClassLoader());
        dueDay = (Long) in.readValue(Long.class.getClassLoader());
        expectProfit = (Long) in.readValue(Long.class.getClassLoader());
        // expectProfitRate is the last value written, so a new field belongs after it in both
        // methods.
        expectProfitRate = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Starts with null references and zero primitives for callers that build the object by hand.
     */
    public TDPositionFinancialData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(accountId);
        parcel.writeString(showName);
        parcel.writeString(tailNo);
        parcel.writeString(name);
        parcel.writeInt(type);
        parcel.writeString(typeName);
        parcel.writeString(typeShortName);
        parcel.writeString(typeShowColor);
        parcel.writeValue(orgType);
        parcel.writeValue(orgId);
        parcel.writeString(orgName);
        parcel.writeValue(capital);
        parcel.writeValue(money);
        parcel.writeValue(interestStartDay);
        parcel.writeValue(dueDay);
        parcel.writeValue(expectProfit);
        parcel.writeValue(expectProfitRate);
    }

    /**
     * Used by Android to unparcel: createFromParcel passes the Parcel to the protected
     * constructor, and newArray allocates an array of null slots of the requested size.
     */
    public static final Creator<TDPositionFinancialData> CREATOR = new Creator() {

        public TDPositionFinancialData parseFinancialData(Parcel parcel) {
            return new TDPositionFinancialData(parcel);
        }

        public TDPositionFinancialData[] newFinancialDataArray(int size) {
            return new TDPositionFinancialData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseFinancialData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newFinancialDataArray(size);
        }
    };
}
