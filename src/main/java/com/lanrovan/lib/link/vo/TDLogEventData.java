/*
 * Parcelable log event holding two event keys and an info string. Only those three strings go into
 * the parcel, and the no-argument constructor is private.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日志事件的参数对象，包含 Flurry 的 key、自有统计的 key 和 info
 *
 */
public class TDLogEventData implements Parcelable {

    public String flurryKey;
    public String lanrovanKey;
    public String info;

    private TDLogEventData mNext;
    private static TDLogEventData sHead;
    private static final Object sPoolLock = new Object();
    private static int sPoolSize = 0;
    private boolean mIsInPool;

    private static final int MAX_POOL_SIZE = 3;

    private TDLogEventData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the three strings are written, so an unparcelled copy has every other field at its
        // default.
        dest.writeString(this.flurryKey);
        dest.writeString(this.lanrovanKey);
        dest.writeString(this.info);
    }

    protected TDLogEventData(Parcel in) {
        this.flurryKey = in.readString();
        this.lanrovanKey = in.readString();
        this.info = in.readString();
    }

    public static final Creator<TDLogEventData> CREATOR = new Creator<TDLogEventData>() {
        @Override
        public TDLogEventData createFromParcel(Parcel source) {
            return new TDLogEventData(source);
        }

        @Override
        public TDLogEventData[] newArray(int size) {
            return new TDLogEventData[size];
        }
    };
}
