/*
 * A Parcelable that holds no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing back, so every unparcelled instance is the same as a freshly built one.
 */
package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside the bind-jump data; nothing reads its contents yet, so it holds no fields.
 */
public class TDBrokerLoginInfo implements Parcelable {

    public TDBrokerLoginInfo() {
    }

    protected TDBrokerLoginInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android rebuilds Parcelable objects through this static field named CREATOR; newArray gives
     * typed arrays of the requested size.
     */
    public static final Creator<TDBrokerLoginInfo> CREATOR = new Creator<TDBrokerLoginInfo>() {
        @Override
        public TDBrokerLoginInfo createFromParcel(Parcel source) {
            return new TDBrokerLoginInfo(source);
        }

        @Override
        public TDBrokerLoginInfo[] newArray(int size) {
            return new TDBrokerLoginInfo[size];
        }
    };
}
