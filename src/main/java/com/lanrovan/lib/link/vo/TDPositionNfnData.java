/*
 * Carries one position as a Parcelable. It uses the same account, display, organization, capital
 * and money fields as the other position classes, and adds uid, tradeCode, share and usableShare,
 * currId, interest start and due days, pl, closedPeriod, profitRate, the wacType and sourceSystem
 * codes, fundingState, dueProfit, forwardBuyType and financesType. writeToParcel and the protected
 * constructor agree on one sequence. That sequence is not the order of the field declarations, so
 * it is the two methods, not the declarations, that must stay aligned.
 */
package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class TDPositionNfnData implements Parcelable {

    public long accountId;
    public String showName;
    /**
     * A primitive long that is written with writeLong, so it can never be null and is 0 when never
     * set.
     */
    public long uid;
    public int type;
    public String typeName;
    public String typeShortName;
    public String typeShowColor;
    public Integer orgType;
    public Integer orgId;
    public String orgName;
    public Long capital;
    public Long money;
    public String tailNo;
    public String tradeCode;
    public Long share;
    public Long usableShare;
    public Integer currId;
    public Long interestStartDay;
    public Long dueDay;
    public Long pl;
    public Integer closedPeriod;
    public Double profitRate;
    public Integer wacType;
    public Integer sourceSystem;
    public String name;
    public String fundingState;
    public Long dueProfit;
    public Integer forwardBuyType;
    public Integer financesType;

    /**
     * The reading order follows writeToParcel. uid comes straight after money, and tradeCode comes
     * after uid, even though both are declared elsewhere in the class.
     */
    protected TDPositionNfnData(Parcel in) {
        accountId = in.readLong();
        showName = in.readString();
        tailNo = in.readString();
        name = in.readString();
        type = in.readInt();
        typeName = in.readString();
        typeShortName = in.readString();
        typeShowColor = in.readString();
        orgType = (Integer) in.readValue(Integer.class.getClassLoader());
        orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        orgName = in.readString();
        capital = (Long) in.readValue(Long.class.getClassLoader());
        money = (Long) in.readValue(Long.class.getClassLoader());
        // readLong here matches writeLong(uid); moving uid or changing it to readValue would shift
        // every read after it.
        uid = in.readLong();
        tradeCode = in.readString();
        share = (Long) in.readValue(Long.class.getClassLoader());
        usableShare = (Long) in.readValue(Long.class.getClassLoader());
        currId = (Integer) in.readValue(Integer.class.getClassLoader());
        interestStartDay = (Long) in.readValue(Long.class.getClassLoader());
        dueDay = (Long) in.readValue(Long.class.getClassLoader());
        pl = (Long) in.readValue(Long.class.getClassLoader());
        closedPeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        profitRate = (Double) in.readValue(Double.class.getClassLoader());
        wacType = (Integer) in.readValue(Integer.class.getClassLoader());
        sourceSystem = (Integer) in.readValue(Integer.class.getClassLoader());
        // fundingState is a string between boxed values, so it keeps its slot only while it sits
        // between sourceSystem and dueProfit in both methods.
        fundingState = in.readString();
        dueProfit = (Long) in.readValue(Long.class.getClassLoader());
        forwardBuyType = (Integer) in.readValue(Integer.class.getClassLoader());
        // financesType is the final value in the Parcel.
        financesType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Leaves boxed fields null and accountId, uid and type at 0.
     */
    public TDPositionNfnData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(accountId);
        parcel.writeString(showName);
        parcel.writeString(tailNo);
        parcel.writeString(name);
        parcel.writeInt(type);
        parcel.writeString(typeName);
        parcel.writeString(typeShortName);
        parcel.writeString(typeShowColor);
        parcel.writeValue(orgType);
        parcel.writeValue(orgId);
        parcel.writeString(orgName);
        parcel.writeValue(capital);
        parcel.writeValue(money);
        parcel.writeLong(uid);
        parcel.writeString(tradeCode);
        parcel.writeValue(share);
        parcel.writeValue(usableShare);
        parcel.writeValue(currId);
        parcel.writeValue(interestStartDay);
        parcel.writeValue(dueDay);
        parcel.writeValue(pl);
        parcel.writeValue(closedPeriod);
        parcel.writeValue(profitRate);
        parcel.writeValue(wacType);
        parcel.writeValue(sourceSystem);
        parcel.writeString(fundingState);
        parcel.writeValue(dueProfit);
        parcel.writeValue(forwardBuyType);
        parcel.writeValue(financesType);
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray allocates an
     * array of null slots of the requested size for Android's unparceling.
     */
    public static final Creator<TDPositionNfnData> CREATOR = new Creator() {

        public TDPositionNfnData parseNfnData(Parcel parcel) {
            return new TDPositionNfnData(parcel);
        }

        public TDPositionNfnData[] newNfnDataArray(int size) {
            return new TDPositionNfnData[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return parseNfnData(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newNfnDataArray(size);
        }
    };
}
