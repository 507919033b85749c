/*
 * Parcelable jump data for a fund product: its code and a nullable integer for the source system.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基金产品的跳转数据
 *
 */
public class TDJalvotraFundProductData implements Parcelable {

    public String productCode;
    public Integer sourceSystem;

    public TDJalvotraFundProductData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCode);
        // writeValue tags the Integer, so a null sourceSystem reads back as null instead of 0.
        dest.writeValue(this.sourceSystem);
    }

    /**
     * Reads the code and then the source system, the same order in which they are written.
     */
    protected TDJalvotraFundProductData(Parcel in) {
        this.productCode = in.readString();
        this.sourceSystem = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<TDJalvotraFundProductData> CREATOR = new Creator<TDJalvotraFundProductData>() {
        @Override
        public TDJalvotraFundProductData createFromParcel(Parcel source) {
            return new TDJalvotraFundProductData(source);
        }

        @Override
        public TDJalvotraFundProductData[] newArray(int size) {
            return new TDJalvotraFundProductData[size];
        }
    };
}
