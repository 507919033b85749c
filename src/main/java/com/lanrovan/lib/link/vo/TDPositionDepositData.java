/*
 * Carries one deposit position between Android components as a Parcelable: account and display
 * labels, organization, capital and money amounts, start and end times, and interest data.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an object by passing
 * the Parcel to the protected constructor, which reads them back in that same sequence. Boxed
 * fields go through writeValue and readValue so that null survives the round trip.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class TDPositionDepositData implements Parcelable {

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
    public Long startTime;
    public Long endTime;
    public Long interest;
    public Double interestRate;
    public String term;
    public String depositTypeName;
    public long accountId;
    public String showName;
    public int type;

    /**
     * Reads in exactly the order writeToParcel writes, so any added, removed or reordered field
     * must change both lists together, or every later read lands on the wrong slot and the cast
     * fails or the data is wrong.
     */
    protected TDPositionDepositData(Parcel in) {
        accountId = in.readLong();
        showName = in.readString();
        tailNo = in.readString();
        name = in.readString();
        type = in.readInt();
        typeName = in.readString();
        typeShortName = in.readString();
        typeShowColor = in.readString();
        // readValue returns the boxed value that writeValue stored, or null, so an unset orgType
        // stays null instead of becoming 0.
        orgType = (Integer) in.readValue(Integer.class.getClassLoader());
        orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        orgName = in.readString();
        capital = (Long) in.readValue(Long.class.getClassLoader());
        money = (Long) in.readValue(Long.class.getClassLoader());
        startTime = (Long) in.readValue(Long.class.getClassLoader());
        endTime = (Long) in.readValue(Long.class.getClassLoader());
        interest = (Long) in.readValue(Long.class.getClassLoader());
        interestRate = (Double) in.readValue(Double.class.getClassLoader());
        term = in.readString();
        depositTypeName = in.readString();
    }

    /**
     * Leaves every reference field null and accountId and type at 0 for the caller to fill in
     * before parceling.
     */
    public TDPositionDepositData() {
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
        parcel.writeValue(startTime);
        parcel.writeValue(endTime);
        parcel.writeValue(interest);
        parcel.writeValue(interestRate);
        parcel.writeString(term);
        parcel.writeString(depositTypeName);
    }

    /**
     * Android finds this field by its name when unparceling; createFromParcel hands the Parcel to
     * the protected constructor, and newArray returns an array of the given size whose slots are
     * all null.
     */
    public static final Creator<TDPositionDepositData> CREATOR = new Creator() {

        public TDPositionDepositData parseDepositData(Parcel parcel) {
            return new TDPositionDepositData(parcel);
        }

        public TDPositionDepositData[] newDepositDataArray(int size) {
            return new TDPositionDepositData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseDepositData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newDepositDataArray(size);
        }
    };
}
