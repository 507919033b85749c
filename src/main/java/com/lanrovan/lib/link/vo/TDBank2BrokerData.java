/*
 * Parcelable carrier of a broker account id, broker id, broker name and account holder for a
 * bank-to-broker jump. All four fields may be null.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行到经纪人的跳转数据
 *
 */
public class TDBank2BrokerData implements Parcelable {

    public Long brokerAccId;
    public String brokerID;
    public String brokerName;
    public String accountHolder;

    public TDBank2BrokerData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Long, so a null id survives the round trip, which a primitive
        // writeLong could not do.
        dest.writeValue(this.brokerAccId);
        dest.writeString(this.brokerID);
        dest.writeString(this.brokerName);
        dest.writeString(this.accountHolder);
    }

    protected TDBank2BrokerData(Parcel in) {
        // Reads follow the write order exactly: account id, broker id, name, holder.
        this.brokerAccId = (Long) in.readValue(Long.class.getClassLoader());
        this.brokerID = in.readString();
        this.brokerName = in.readString();
        this.accountHolder = in.readString();
    }

    public static final Creator<TDBank2BrokerData> CREATOR = new Creator<TDBank2BrokerData>() {
        @Override
        public TDBank2BrokerData createFromParcel(Parcel source) {
            return new TDBank2BrokerData(source);
        }

        @Override
        public TDBank2BrokerData[] newArray(int size) {
            return new TDBank2BrokerData[size];
        }
    };
}
