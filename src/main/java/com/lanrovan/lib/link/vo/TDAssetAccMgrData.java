/*
 * Parcelable holder of two list-filter flags for asset account management, both defaulting to
 * false. Each flag travels as one byte and is read back in the same order as written.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资产账户管理的跳转数据
 *
 */
public class TDAssetAccMgrData implements Parcelable {

    /**
     * 仅展示银行列表
     */
    public boolean isShowOnlyEBankAccList = false;

    /**
     * 仅展示经纪人列表
     */
    public boolean isShowOnlyBrokerAccList = false;

    public TDAssetAccMgrData() {
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 1 and false as 0; reading treats any non-zero byte as true.
        dest.writeByte(this.isShowOnlyEBankAccList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOnlyBrokerAccList ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow writeToParcel's order, or the two flags swap.
     */
    protected TDAssetAccMgrData(Parcel in) {
        this.isShowOnlyEBankAccList = in.readByte() != 0;
        this.isShowOnlyBrokerAccList = in.readByte() != 0;
    }

    public static final Creator<TDAssetAccMgrData> CREATOR = new Creator<TDAssetAccMgrData>() {
        @Override
        public TDAssetAccMgrData createFromParcel(Parcel source) {
            return new TDAssetAccMgrData(source);
        }

        @Override
        public TDAssetAccMgrData[] newArray(int size) {
            return new TDAssetAccMgrData[size];
        }
    };
}
