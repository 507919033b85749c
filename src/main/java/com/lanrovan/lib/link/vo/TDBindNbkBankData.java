/*
 * Parcelable jump data for binding an e-bank account. It mixes a primitive id, two nested
 * parcelable beans, a nullable auto-import flag and a key for extra request parameters.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.lib.link.vo.bean.TDNbkBankLoginInfo;

/**
 * 处理电子银行跳转绑定管理数据
 *
 */
public class TDBindNbkBankData implements Parcelable {

    /**
     * 决定是否退出activity
     */
    public boolean isGoLastActivity;

    /**
     * 电子银行id
     */
    public long nbkBankId;

    /**
     * 电子银行
     */
    public TDNbkBank nbkBank;

    /**
     * 登陆信息
     */
    public TDNbkBankLoginInfo loginInfo;

    /**
     * 每次登录后的自动导入状态信息
     */
    public Boolean autoImpSwitchIsOpen;

    /**
     * 额外请求参数的索引
     */
    public String additionalRequestKey;

    public TDBindNbkBankData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isGoLastActivity ? (byte) 1 : (byte) 0);
        // nbkBankId is primitive, so an id that was never set travels as 0 rather than null.
        dest.writeLong(this.nbkBankId);
        dest.writeParcelable(this.nbkBank, 0);
        dest.writeParcelable(this.loginInfo, 0);
        // writeValue keeps the Boolean's null state, so autoImpSwitchIsOpen reads back as unset,
        // true or false.
        dest.writeValue(this.autoImpSwitchIsOpen);
        dest.writeString(this.additionalRequestKey);
    }

    /**
     * Reads mirror writeToParcel field for field; a new field must take the same position on both
     * sides.
     */
    protected TDBindNbkBankData(Parcel in) {
        this.isGoLastActivity = in.readByte() != 0;
        this.nbkBankId = in.readLong();
        this.nbkBank = in.readParcelable(TDNbkBank.class.getClassLoader());
        this.loginInfo = in.readParcelable(TDNbkBankLoginInfo.class.getClassLoader());
        this.autoImpSwitchIsOpen = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.additionalRequestKey = in.readString();
    }

    public static final Creator<TDBindNbkBankData> CREATOR = new Creator<TDBindNbkBankData>() {
        @Override
        public TDBindNbkBankData createFromParcel(Parcel source) {
            return new TDBindNbkBankData(source);
        }

        @Override
        public TDBindNbkBankData[] newArray(int size) {
            return new TDBindNbkBankData[size];
        }
    };
}
