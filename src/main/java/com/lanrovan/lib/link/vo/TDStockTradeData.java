/*
 * Carries the stock identifiers, display codes, the account id and a buy or bid flag through a
 * Parcel, along with a boolean that is sent as a byte. writeToParcel and the protected constructor
 * share one order, and CREATOR uses that constructor.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/** 股票 买入卖出 **/
public class TDStockTradeData implements Parcelable {

    /**
     * The two values documented for tradeBS; nothing in this class checks that tradeBS holds one
     * of them.
     */
    public final static int TRADE_BS_BUY = 1;
    public final static int TRADE_BS_BID = 2;

    public Long brokerAccId;
    public String internalCode;
    public String displayCode;
    public String internalMarketCode;
    public String displayMarketCode;
    /** 取值为 TRADE_BS_BUY 或 TRADE_BS_BID **/
    public int tradeBS;
    /**
     * There is no boolean write in this class, so it travels as a single byte.
     */
    public boolean isGoLastActivity;

    public TDStockTradeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(brokerAccId);
        parcel.writeString(internalCode);
        parcel.writeString(displayCode);
        parcel.writeString(internalMarketCode);
        parcel.writeString(displayMarketCode);
        // tradeBS is written as a raw int, so any value passes through unchanged, including the
        // default 0 when it was never set.
        parcel.writeInt(tradeBS);
        // Writes 1 for true and 0 for false; the constructor treats any nonzero byte as true.
        parcel.writeByte((byte) (isGoLastActivity ? 1 : 0));
    }

    protected TDStockTradeData(Parcel in) {
        brokerAccId = (Long) in.readValue(Long.class.getClassLoader());
        internalCode = in.readString();
        displayCode = in.readString();
        internalMarketCode = in.readString();
        displayMarketCode = in.readString();
        // brokerAccId is the only boxed field, so it is the only one that can come back null; the
        // strings can come back null as well, because readString allows it.
        tradeBS = in.readInt();
        isGoLastActivity = in.readByte() != 0;
    }

    /**
     * Android finds this field by name; it rebuilds an object through the protected constructor
     * and allocates arrays of null slots.
     */
    public static final Creator<TDStockTradeData> CREATOR = new Creator() {

        public TDStockTradeData parseStockTradeData(Parcel parcel) {
            return new TDStockTradeData(parcel);
        }

        public TDStockTradeData[] newStockTradeDataArray(int size) {
            return new TDStockTradeData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseStockTradeData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newStockTradeDataArray(size);
        }
    };
}
