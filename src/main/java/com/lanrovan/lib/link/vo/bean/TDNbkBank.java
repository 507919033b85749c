package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside the bind-jump data; nothing reads its contents yet, so it holds no fields.
 */
public class TDNbkBank implements Parcelable {

    public TDNbkBank() {
    }

    protected TDNbkBank(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TDNbkBank> CREATOR = new Creator<TDNbkBank>() {
        @Override
        public TDNbkBank createFromParcel(Parcel source) {
            return new TDNbkBank(source);
        }

        @Override
        public TDNbkBank[] newArray(int size) {
            return new TDNbkBank[size];
        }
    };
}
