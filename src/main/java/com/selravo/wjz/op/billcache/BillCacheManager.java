/*
 * Keeps small per-bill records in preferences as Gson JSON lists, where each write parses the
 * whole list, updates or appends the entry with the matching id, and stores it back. Bill type and
 * display flag share one list under key_name_user_add_bill, in the level and times fields of the
 * same record, and their methods run on the caller's thread. Uuid, date-mark and date-confirm work
 * is handed to the package's Action and Function classes through RxJava: saves run on a new thread
 * while the caller moves on, and reads block until the function has returned.
 */
package com.selravo.wjz.op.billcache;

import android.content.Context;

import com.google.gson.Gson;
import com.selravo.wjz.op.entity.ReminderList;
import com.selravo.wjz.utils.PreferenceHelper;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 账单缓存管理：<br/>
 * 标记某些 账单 添加到哪个账本<br/>
 * 标记某些 账单 在“全部账单”显示还是隐藏<br/>
 * 保存账单的uuid<br/>
 * 记录账单的当天日期标记
 */
public class BillCacheManager {

	private static final String TAG = BillCacheManager.class.getSimpleName();

	/**
	 * Package-visible because the helper classes read owner.gson and owner.prefs directly.
	 */
	Gson gson;
	PreferenceHelper prefs;

	public BillCacheManager(Context context) {
		gson = new Gson();
		prefs = new PreferenceHelper(context);
	}

	/**
	 * 保存id 所属账本 id 到缓存
	 *
	 * @param id      账单id
	 * @param billId  账本id
	 */
	public void saveBillType(long id, int billId) {
		// An empty stored string parses to null, so the first save starts a fresh list.
		String json = prefs.get("key_name_user_add_bill", "");
		ReminderList list = gson.fromJson(json, ReminderList.class);
		if (null == list) {
			list = new ReminderList();
		}
		boolean found = false;
		if (0 != list.items.size()) {
			for (ReminderList.Reminder item : list.items) {
				if (item.id == id) {
					item.level = billId;
					found = true;
					break;
				}
			}
		}
		if (!found) {
			list.items.add(new ReminderList.Reminder(id,billId));
		}
		prefs.put("key_name_user_add_bill", gson.toJson(list));
	}

	/**
	 * 读取id 所属账本 id
	 *
	 * @param id 账单id
	 * @return 账本id
	 */
	public int getBillType(long id) {
		String json = prefs.get("key_name_user_add_bill", "");
		ReminderList list = gson.fromJson(json, ReminderList.class);
		// 0 comes back both when no record exists and when the record was created by saveBillFlag.
		int type = 0;
		if (null == list) {
			return type;
		}
		if (0 != list.items.size()) {
			for (ReminderList.Reminder item : list.items) {
				if (item.id == id) {
					type = item.level;
					break;
				}
			}
		}
		return type;
	}

	/**
	 * 保存id 在“全部账单”显示或隐藏标致
	 *
	 * @param id      账单id
	 * @param billFlag 显示或隐藏标致
	 */
	public void saveBillFlag(long id, int billFlag) {
		String json = prefs.get("key_name_user_add_bill", "");
		ReminderList list = gson.fromJson(json, ReminderList.class);
		if (null == list) {
			list = new ReminderList();
		}
		boolean found = false;
		if (0 != list.items.size()) {
			for (ReminderList.Reminder item : list.items) {
				if (item.id == id) {
					item.times = billFlag;
					found = true;
					break;
				}
			}
		}
		if (!found) {
			// The type slot is set to 0 here: saveBillFlag(5, 1) on an empty list stores id 5 with
			// level 0 and times 1, so getBillType(5) then returns 0.
			list.items.add(new ReminderList.Reminder(id, 0, billFlag));
		}
		prefs.put("key_name_user_add_bill", gson.toJson(list));
	}

	/**
	 * 读取是否在“全部账单”显示或隐藏
	 *
	 * @param id 账单id
	 * @return 显示或隐藏标致，无记录时为 3
	 */
	public int getBillFlag(long id) {
		String json = prefs.get("key_name_user_add_bill", "");
		ReminderList list = gson.fromJson(json, ReminderList.class);
		// 3 is the answer whenever no record for the id exists.
		int flag = 3;
		if (null == list) {
			return flag;
		}
		if (0 != list.items.size()) {
			for (ReminderList.Reminder item : list.items) {
				if (item.id == id) {
					flag = item.times;
					break;
				}
			}
		}
		return flag;
	}

	public void saveUuid(final long id, final String uuid) {
		// The action runs on a new thread after the empty stream completes, and subscribe returns
		// at once, so a getter called right after may not see the value yet.
		Flowable.empty()
				.observeOn(Schedulers.newThread())
				.doOnComplete(UuidSaveAction.create(this, id, uuid))
				.subscribe();
	}

	public String getUuid(final long id) {
		String result = "";
		try {
			// Blocks until the function has run on a new thread; the cast is needed because create
			// returns a raw Function, and any error from the lookup is printed and leaves an empty
			// string.
			result = (String) Flowable.just(id)
					.observeOn(Schedulers.newThread())
					.map(UuidLoadFunction.create(this, id))
					.blockingFirst("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void markBillDate(final long id) {
		Flowable.empty()
				.observeOn(Schedulers.newThread())
				.doOnComplete(BillDateMarkAction.create(this, id))
				.subscribe();
	}

	public boolean isBillDateMarked(final long id) {
		boolean result = false;
		try {
			// Same blocking pattern; false comes back on error, or when the mark is missing or not
			// from today.
			result = (Boolean) Flowable.just(id)
					.observeOn(Schedulers.newThread())
					.map(BillDateMarkedFunction.create(this, id))
					.blockingFirst(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void confirmBillDate(final long id) {
		Flowable.empty()
				.observeOn(Schedulers.newThread())
				.doOnComplete(BillDateConfirmAction.create(this, id))
				.subscribe();
	}

	public boolean isBillDateConfirmed(final long id) {
		boolean result = false;
		try {
			result = (Boolean) Flowable.just(id)
					.observeOn(Schedulers.newThread())
					.map(BillDateConfirmedFunction.create(this, id))
					.blockingFirst(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
