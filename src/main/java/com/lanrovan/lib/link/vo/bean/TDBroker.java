package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside the bind-jump data; nothing reads its contents yet, so it holds no fields.
 */
public class TDBroker implements Parcelable {

    public TDBroker() {
    }

    protected TDBroker(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TDBroker> CREATOR = new Creator<TDBroker>() {
        @Override
        public TDBroker createFromParcel(Parcel source) {
            return new TDBroker(source);
        }

        @Override
        public TDBroker[] newArray(int size) {
            return new TDBroker[size];
        }
    };
}
