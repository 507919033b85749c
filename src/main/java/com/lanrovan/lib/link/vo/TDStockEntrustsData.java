/*
 * Packs the broker account id, broker id, internal code and internal market code for passing
 * through a Parcel. The constructor that reads the Parcel appears after writeToParcel but reads
 * the same four values in the same order.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/** 股票 委托 **/
public class TDStockEntrustsData implements Parcelable {

    /**
     * Boxed, so it is written with writeValue and can be null after a round trip.
     */
    public Long brokerAccId;
    public String brokerId;
    public String internalCode;
    public String internalMarketCode;

    public TDStockEntrustsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes brokerAccId first as a tagged value, then the three strings; the Parcel constructor
     * depends on this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(brokerAccId);
        parcel.writeString(brokerId);
        parcel.writeString(internalCode);
        parcel.writeString(internalMarketCode);
    }

    /**
     * Reads back in the order written above; a cast failure here points to a mismatch with
     * writeToParcel.
     */
    protected TDStockEntrustsData(Parcel in) {
        brokerAccId = (Long) in.readValue(Long.class.getClassLoader());
        brokerId = in.readString();
        internalCode = in.readString();
        internalMarketCode = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * null entries of the requested size.
     */
    public static final Creator<TDStockEntrustsData> CREATOR = new Creator() {

        public TDStockEntrustsData parseStockEntrustsData(Parcel parcel) {
            return new TDStockEntrustsData(parcel);
        }

        public TDStockEntrustsData[] newStockEntrustsDataArray(int size) {
            return new TDStockEntrustsData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseStockEntrustsData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newStockEntrustsDataArray(size);
        }
    };

}
