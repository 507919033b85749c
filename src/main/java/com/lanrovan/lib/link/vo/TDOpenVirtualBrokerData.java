/*
 * Parcelable with a single flag, isNeedGuide, for opening a virtual broker; the no-argument
 * constructor leaves it true.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class TDOpenVirtualBrokerData implements Parcelable {

    public boolean isNeedGuide = true;

    public TDOpenVirtualBrokerData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one byte, 1 or 0; any non-zero byte reads back as true, so a parcelled
        // default stays true.
        dest.writeByte(this.isNeedGuide ? (byte) 1 : (byte) 0);
    }

    protected TDOpenVirtualBrokerData(Parcel in) {
        this.isNeedGuide = in.readByte() != 0;
    }

    public static final Creator<TDOpenVirtualBrokerData> CREATOR = new Creator<TDOpenVirtualBrokerData>() {
        @Override
        public TDOpenVirtualBrokerData createFromParcel(Parcel source) {
            return new TDOpenVirtualBrokerData(source);
        }

        @Override
        public TDOpenVirtualBrokerData[] newArray(int size) {
            return new TDOpenVirtualBrokerData[size];
        }
    };
}
