/*
 * Carries one fund position as a Parcelable: the shared account, display and organization fields,
 * followed by fund data such as profit and loss, share, net day and net value, fund code,
 * seven-day percent, the wacType and sourceSystem codes, yesterday's profit rate, myriadProfit,
 * last-day income and fundingState. writeToParcel writes these in one sequence and the protected
 * constructor reads them back in the same sequence when CREATOR rebuilds the object. Nullable
 * numbers use writeValue and readValue, so an absent value returns as null rather than zero.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基金
 */

public class TDPositionFundData implements Parcelable {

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
    public Long pl;
    public Long share;
    public Long netDay;
    public Double netValue;
    public String fundCode;
    public Double percentSevenDay;
    public Integer wacType;
    public Integer sourceSystem;
    public Double yesterdayProfitRate;
    public Double myriadProfit;
    public Long incomeLastDay;
    public String fundingState;
    public long accountId;
    public String showName;
    public int type;

    /**
     * Must mirror writeToParcel field for field; the first thirteen values follow the same order
     * as the other position classes, and the fund-only fields follow from pl to fundingState.
     */
    protected TDPositionFundData(Parcel in) {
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
        capital = (Long) in.readValue(Long.class.getClassLoader());
        money = (Long) in.readValue(Long.class.getClassLoader());
        pl = (Long) in.readValue(Long.class.getClassLoader());
        share = (Long) in.readValue(Long.class.getClassLoader());
        netDay = (Long) in.readValue(Long.class.getClassLoader());
        // The Double values netValue, percentSevenDay, yesterdayProfitRate and myriadProfit are
        // read with the Double class loader, and the cast only holds if the matching write stored
        // a Double or null.
        netValue = (Double) in.readValue(Double.class.getClassLoader());
        // fundCode sits between two readValue calls, so it must stay between netValue and
        // percentSevenDay in writeToParcel as well.
        fundCode = in.readString();
        percentSevenDay = (Double) in.readValue(Double.class.getClassLoader());
        wacType = (Integer) in.readValue(Integer.class.getClassLoader());
        sourceSystem = (Integer) in.readValue(Integer.class.getClassLoader());
        yesterdayProfitRate = (Double) in.readValue(Double.class.getClassLoader());
        myriadProfit = (Double) in.readValue(Double.class.getClassLoader());
        // incomeLastDay is the last boxed value and fundingState the last string; new fields go
        // after them on both sides.
        incomeLastDay = (Long) in.readValue(Long.class.getClassLoader());
        fundingState = in.readString();
    }

    /**
     * All boxed fields start null, and accountId and type start at 0.
     */
    public TDPositionFundData() {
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
        parcel.writeValue(pl);
        parcel.writeValue(share);
        parcel.writeValue(netDay);
        parcel.writeValue(netValue);
        parcel.writeString(fundCode);
        parcel.writeValue(percentSevenDay);
        parcel.writeValue(wacType);
        parcel.writeValue(sourceSystem);
        parcel.writeValue(yesterdayProfitRate);
        parcel.writeValue(myriadProfit);
        parcel.writeValue(incomeLastDay);
        parcel.writeString(fundingState);
    }

    /**
     * Android looks up this field by name; createFromParcel delegates to the protected
     * constructor, and newArray returns an array of the given length filled with null.
     */
    public static final Creator<TDPositionFundData> CREATOR = new Creator() {

        public TDPositionFundData parseFundData(Parcel parcel) {
            return new TDPositionFundData(parcel);
        }

        public TDPositionFundData[] newFundDataArray(int size) {
            return new TDPositionFundData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseFundData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newFundDataArray(size);
        }
    };

}
