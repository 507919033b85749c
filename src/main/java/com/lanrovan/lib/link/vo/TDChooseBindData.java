/*
 * Parcelable options for a bind-choice screen: a nullable exit flag, display flags for mail,
 * bank-only, broker-only and provident fund entries, a default tab and a key for extra request
 * parameters. The display flags default to false, while isGoLastActivity and defTab stay null
 * until they are set. The parcel constructor and writeToParcel share one field order, which
 * differs from the order of the declarations.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择绑定的跳转数据
 *
 */
public class TDChooseBindData implements Parcelable {

    /**
     * 决定是否退出activity
     */
    public Boolean isGoLastActivity;

    /**
     * 是否显示邮箱入口
     */
    public boolean isShowMailEntry = false;

    /**
     * 仅展示银行列表
     */
    public boolean isShowOnlyBankList = false;

    /**
     * 仅展示经纪人列表
     */
    public boolean isShowOnlyBrokerList = false;

    /**
     * 是否展示公积金
     */
    public boolean isShowProvidentFund = false;

    /**
     * 默认的页面序号 {@link #TAB_BANK} 和 {@link #TAB_BROKER}
     */
    public Integer defTab;

    /**
     * 额外请求参数的索引
     */
    public String additionalRequestKey;

    public TDChooseBindData() {
    }

    /**
     * isShowProvidentFund is read last, after the key, to match its position at the end of
     * writeToParcel rather than its place among the fields.
     */
    protected TDChooseBindData(Parcel in) {
        this.isGoLastActivity = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isShowMailEntry = in.readByte() != 0;
        this.isShowOnlyBankList = in.readByte() != 0;
        this.isShowOnlyBrokerList = in.readByte() != 0;
        this.defTab = (Integer) in.readValue(Integer.class.getClassLoader());
        this.additionalRequestKey = in.readString();
        this.isShowProvidentFund = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps the boxed isGoLastActivity and defTab null when unset, so readers can
        // tell an absent value from false or 0.
        dest.writeValue(this.isGoLastActivity);
        dest.writeByte(this.isShowMailEntry ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOnlyBankList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOnlyBrokerList ? (byte) 1 : (byte) 0);
        // defTab is meant for TAB_BANK (1) or TAB_BROKER (2); any other Integer, or null, passes
        // through unchecked.
        dest.writeValue(this.defTab);
        dest.writeString(this.additionalRequestKey);
        dest.writeByte(this.isShowProvidentFund ? (byte) 1 : (byte) 0);
    }

    public static final Creator<TDChooseBindData> CREATOR = new Creator<TDChooseBindData>() {
        @Override
        public TDChooseBindData createFromParcel(Parcel source) {
            return new TDChooseBindData(source);
        }

        @Override
        public TDChooseBindData[] newArray(int size) {
            return new TDChooseBindData[size];
        }
    };

    /**
     * 银行
     */
    public static final int TAB_BANK = 1;

    /**
     * 经纪人
     */
    public static final int TAB_BROKER = 2;

}
