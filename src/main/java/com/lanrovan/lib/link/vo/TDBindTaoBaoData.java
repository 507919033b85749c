/*
 * Parcelable jump data for binding an account. It holds an exit flag, the account name, a refresh
 * flag and a key for extra request parameters.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 淘宝数据跳转参数对象
 */
public class TDBindTaoBaoData implements Parcelable {

    /**
     * 决定是否退出activity
     */
    public boolean isGoLastActivity;

    public String accountName;
    public boolean isRefreshAccount; //是否是刷新账号

    /**
     * 额外请求参数的索引
     */
    public String additionalRequestKey;

    public TDBindTaoBaoData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two booleans are single bytes interleaved with the strings, and the reading side
        // must keep this exact order.
        dest.writeByte(this.isGoLastActivity ? (byte) 1 : (byte) 0);
        dest.writeString(this.accountName);
        dest.writeByte(this.isRefreshAccount ? (byte) 1 : (byte) 0);
        dest.writeString(this.additionalRequestKey);
    }

    /**
     * A missing name or key reads back as null, because writeString records null.
     */
    protected TDBindTaoBaoData(Parcel in) {
        this.isGoLastActivity = in.readByte() != 0;
        this.accountName = in.readString();
        this.isRefreshAccount = in.readByte() != 0;
        this.additionalRequestKey = in.readString();
    }

    public static final Creator<TDBindTaoBaoData> CREATOR = new Creator<TDBindTaoBaoData>() {
        @Override
        public TDBindTaoBaoData createFromParcel(Parcel source) {
            return new TDBindTaoBaoData(source);
        }

        @Override
        public TDBindTaoBaoData[] newArray(int size) {
            return new TDBindTaoBaoData[size];
        }
    };
}
