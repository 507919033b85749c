/*
 * Parcelable login settings for a broker-bound account: a channel, two requirement flags and two
 * integer codes.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经纪人绑定账户的登陆信息
 *
 */
public class TDBrokerLogin implements Parcelable {

    public String channel;
    public boolean needCommunicationCode;
    public boolean needOffice;
    public int status;
    public int encryptionMode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is channel, the two flag bytes, status, then encryptionMode; the constructor
     * reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channel);
        dest.writeByte(this.needCommunicationCode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needOffice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.encryptionMode);
    }

    /**
     * Leaves channel null, both flags false and both integers 0.
     */
    public TDBrokerLogin() {
    }

    protected TDBrokerLogin(Parcel in) {
        this.channel = in.readString();
        this.needCommunicationCode = in.readByte() != 0;
        this.needOffice = in.readByte() != 0;
        this.status = in.readInt();
        this.encryptionMode = in.readInt();
    }

    public static final Creator<TDBrokerLogin> CREATOR = new Creator<TDBrokerLogin>() {
        @Override
        public TDBrokerLogin createFromParcel(Parcel source) {
            return new TDBrokerLogin(source);
        }

        @Override
        public TDBrokerLogin[] newArray(int size) {
            return new TDBrokerLogin[size];
        }
    };
}
