/*
 * Holds a String for data binding and calls notifyChange only when setValue actually changes the
 * text, as judged by TextUtils.equals, so repeated equal sets cause no rebinding. Parceling writes
 * only the value, and CREATOR rebuilds an instance through the protected constructor. The class is
 * also Serializable.
 */
package com.lanrovan.wjz.databinding;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Observable的String类
 */
public class ObservableString extends BaseObservable implements Parcelable, Serializable{
    static final long serialVersionUID = 1L;

    private String value;

    public ObservableString() {
        // Starts as empty text rather than null.
        this("");
    }

    protected ObservableString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // TextUtils.equals treats two nulls as equal, so setting null on a null value notifies
        // nothing.
        if (!TextUtils.equals(this.value, value)) {
            this.value = value;
            // BaseObservable.notifyChange reports all properties as changed, not one field id.
            notifyChange();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    public static final Creator<ObservableString> CREATOR = new Creator<ObservableString>() {
        @Override
        public ObservableString createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ObservableString[] newArray(int size) {
            return createArray(size);
        }

        public ObservableString readFromParcel(Parcel source){
            return new ObservableString(source.readString());
        }

        public ObservableString[] createArray(int size){
            return new ObservableString[size];
        }
    };
}
