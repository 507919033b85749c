/*
 * Holds one operation resource as public fields and moves it between Android components through
 * Parcel. The Parcel constructor must read the six fields in the same order that writeToParcel
 * writes them. isInTimeRange tests the current time against the parsed begin and end strings,
 * matchesType compares the type string with a source type's key, and equalsEntity compares all six
 * fields.
 */
package com.selravo.wjz.op.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selravo.wjz.op.action.OpSourceType;
import com.selravo.wjz.utils.DateHelper;

public class OpResourceEntity implements Parcelable {
	@SuppressWarnings("UnusedDeclaration")
	public long	id;
	public String 	type;
	@SuppressWarnings("UnusedDeclaration")
	public String	resource_url;
	public String	nav_url;
	public String	begin_time;
	public String	end_time;

	@SuppressWarnings("UnusedDeclaration")
	protected OpResourceEntity(Parcel in) {
		id = in.readLong();
		type = in.readString();
		resource_url = in.readString();
		nav_url = in.readString();
		begin_time = in.readString();
		end_time = in.readString();
	}

	@SuppressWarnings("UnusedDeclaration")
	public static final Creator<OpResourceEntity> CREATOR = new Creator<OpResourceEntity>() {
		@Override
		public OpResourceEntity createFromParcel(Parcel parcel) {
			return new OpResourceEntity(parcel);
		}

		@Override
		public OpResourceEntity[] newArray(int i) {
			return new OpResourceEntity[i];
		}
	};

	public boolean isInTimeRange() {
		long begin = DateHelper.parseMillisOrZero(begin_time, "yyyy-MM-dd HH:mm:ss.SSS");
		// Both bounds are inclusive; if end parses to 0, the check is false for any current time,
		// while a begin of 0 leaves only the end bound in force.
		long end = DateHelper.parseMillisOrZero(end_time, "yyyy-MM-dd HH:mm:ss.SSS");
		long now = System.currentTimeMillis();
		return now >= begin && now <= end;
	}

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean matchesType(OpSourceType sourceType) {
		// A null source type gives false; TextUtils.equals treats two nulls as equal, so a null
		// type matches a null key.
		return (sourceType != null && TextUtils.equals(type, sourceType.getKey()));
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@SuppressWarnings("all")
	public boolean equalsEntity(OpResourceEntity bean) {
		if (bean == null) return false;

		// Nulls count as equal to nulls here; equals is not overridden, so hash-based collections
		// still compare entities by identity.
		return id == bean.id
				&& TextUtils.equals(type, bean.type)
				&& TextUtils.equals(resource_url, bean.resource_url)
				&& TextUtils.equals(nav_url, bean.nav_url)
				&& TextUtils.equals(begin_time, bean.begin_time)
				&& TextUtils.equals(end_time, bean.end_time)
				;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(id);
		parcel.writeString(type);
		parcel.writeString(resource_url);
		parcel.writeString(nav_url);
		parcel.writeString(begin_time);
		parcel.writeString(end_time);
	}
}
