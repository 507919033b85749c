/*
 * Carries the result of a reserved-phone check, a bound flag and the associated phone, through a
 * Parcel. The flag goes first as a byte, then the phone string, and the protected constructor
 * reads them in that order.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预留手机号 校验
 */

public class TDVerifyPhoneData implements Parcelable {
    public boolean isBind;
    public String associatedPhone;

    public TDVerifyPhoneData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The boolean is encoded as 1 or 0 because it is written as a single byte.
        parcel.writeByte((byte) (isBind ? 1 : 0));
        parcel.writeString(associatedPhone);
    }

    protected TDVerifyPhoneData(Parcel in) {
        // Any nonzero byte reads as true, so a byte of 1 written for true round-trips correctly.
        isBind = in.readByte() != 0;
        associatedPhone = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray allocates an array of
     * null slots of the given size.
     */
    public static final Creator<TDVerifyPhoneData> CREATOR = new Creator() {

        public TDVerifyPhoneData parseVerifyPhoneData(Parcel parcel) {
            return new TDVerifyPhoneData(parcel);
        }

        public TDVerifyPhoneData[] newVerifyPhoneDataArray(int size) {
            return new TDVerifyPhoneData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseVerifyPhoneData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newVerifyPhoneDataArray(size);
        }
    };

}
