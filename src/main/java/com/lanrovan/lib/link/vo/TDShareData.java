/*
 * Bundles the title, content, URL, thumbnail path, share type and share style so they can travel
 * in a Parcel. writeToParcel and the protected constructor use the same order, and CREATOR
 * connects them.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class TDShareData implements Parcelable {
    /** String   标题 **/
    public String mTitle;
    /** String   内容 **/
    public String mContent;
    /** String   URL路径 **/
    public String mUrl;
    /** String   分享缩略图路径 **/
    public String mImagePath;
    /** int 分享类型 **/
    public int mType;
    /** int 分享风格 **/
    public int mShareStyle;


    protected TDShareData(Parcel in) {
        // mContent is read before mTitle because writeToParcel writes it first; the parcel order,
        // not the declaration order, decides which string lands in which field.
        mContent = in.readString();
        mTitle = in.readString();
        mUrl = in.readString();
        mImagePath = in.readString();
        // The two ints come back as 0 if the sender left them unset.
        mType = in.readInt();
        mShareStyle = in.readInt();
    }

    /**
     * All strings start null and both ints start at 0.
     */
    public TDShareData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mContent);
        parcel.writeString(mTitle);
        parcel.writeString(mUrl);
        parcel.writeString(mImagePath);
        parcel.writeInt(mType);
        parcel.writeInt(mShareStyle);
    }

    /**
     * Android finds this field by name; it rebuilds an object through the protected constructor,
     * or makes an array of null slots of the given size.
     */
    public static final Creator<TDShareData> CREATOR = new Creator() {

        public TDShareData parseShareData(Parcel parcel) {
            return new TDShareData(parcel);
        }

        public TDShareData[] newShareDataArray(int size) {
            return new TDShareData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseShareData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newShareDataArray(size);
        }
    };

}
