/*
 * A Parcelable with no fields: nothing is written to the parcel and nothing is read from it, so
 * unparcelling always gives a fresh, empty instance.
 */
package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside the bind-jump data; nothing reads its contents yet, so it holds no fields.
 */
public class TDNbkBankLoginInfo implements Parcelable {

    public TDNbkBankLoginInfo() {
    }

    protected TDNbkBankLoginInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds this static CREATOR field by its name when rebuilding the object from a
     * parcel; newArray only builds a typed array.
     */
    public static final Creator<TDNbkBankLoginInfo> CREATOR = new Creator<TDNbkBankLoginInfo>() {
        @Override
        public TDNbkBankLoginInfo createFromParcel(Parcel source) {
            return new TDNbkBankLoginInfo(source);
        }

        @Override
        public TDNbkBankLoginInfo[] newArray(int size) {
            return new TDNbkBankLoginInfo[size];
        }
    };
}
