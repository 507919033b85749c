/*
 * Parcelable jump data for binding a broker. It holds an exit flag, a broker id and two nested
 * parcelable beans whose own classes define their layout.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrovan.lib.link.vo.bean.TDBroker;
import com.lanrovan.lib.link.vo.bean.TDBrokerLoginInfo;

/**
 * 绑定经纪人的跳转数据
 *
 */
public class TDBindBrokerData implements Parcelable {

    /**
     * 决定是否退出activity
     */
    public boolean isGoLastActivity;

    /**
     * 经纪人id
     */
    public String brokerID;

    /**
     * 经纪人
     */
    public TDBroker broker;

    /**
     * 登陆信息
     */
    public TDBrokerLoginInfo loginInfo;

    public TDBindBrokerData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is one byte; this field order must match the protected constructor.
        dest.writeByte(this.isGoLastActivity ? (byte) 1 : (byte) 0);
        dest.writeString(this.brokerID);
        // A null bean is written as a null marker and read back as null; flags 0 requests no
        // special write options.
        dest.writeParcelable(this.broker, 0);
        dest.writeParcelable(this.loginInfo, 0);
    }

    protected TDBindBrokerData(Parcel in) {
        this.isGoLastActivity = in.readByte() != 0;
        this.brokerID = in.readString();
        // Each bean is read with its own class's loader so that its Creator can be resolved.
        this.broker = in.readParcelable(TDBroker.class.getClassLoader());
        this.loginInfo = in.readParcelable(TDBrokerLoginInfo.class.getClassLoader());
    }

    public static final Creator<TDBindBrokerData> CREATOR = new Creator<TDBindBrokerData>() {
        @Override
        public TDBindBrokerData createFromParcel(Parcel source) {
            return new TDBindBrokerData(source);
        }

        @Override
        public TDBindBrokerData[] newArray(int size) {
            return new TDBindBrokerData[size];
        }
    };
}
