/*
 * Minimal parcelable bind-choice data: an integer type and a key for extra request parameters.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择绑定的跳转数据
 *
 */
public class TDChooseBindData1 implements Parcelable {

    public int mType;

    /**
     * 额外请求参数的索引
     */
    public String additionalRequestKey;

    public TDChooseBindData1() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mType is primitive, so it travels as 0 when never set; the constructor reads it before
        // the key, matching this order.
        dest.writeInt(this.mType);
        dest.writeString(this.additionalRequestKey);
    }

    protected TDChooseBindData1(Parcel in) {
        this.mType = in.readInt();
        this.additionalRequestKey = in.readString();
    }

    public static final Creator<TDChooseBindData1> CREATOR = new Creator<TDChooseBindData1>() {
        @Override
        public TDChooseBindData1 createFromParcel(Parcel source) {
            return new TDChooseBindData1(source);
        }

        @Override
        public TDChooseBindData1[] newArray(int size) {
            return new TDChooseBindData1[size];
        }
    };
}
