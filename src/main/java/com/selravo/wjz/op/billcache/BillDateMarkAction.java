/*
 * Records a date mark for a bill, upserting the entry for the id under key_name_user_add_bill_date
 * and setting its flag and timestamp to now.
 */
package com.selravo.wjz.op.billcache;

import com.selravo.wjz.op.entity.SheetItemList;

import io.reactivex.functions.Action;

final class BillDateMarkAction implements Action {

	private final BillCacheManager owner;
	private final long userId;

	private BillDateMarkAction(BillCacheManager owner, long userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public static Action create(BillCacheManager owner, long userId) {
		return new BillDateMarkAction(owner, userId);
	}

	@Override
	public void run() throws Exception {
		// Locks on the owner like BillDateConfirmAction, which rewrites the same key, so neither
		// loses the other's change mid-update.
		synchronized (owner) {
			try {
				String json = owner.prefs.get("key_name_user_add_bill_date", "");
				SheetItemList list = owner.gson.fromJson(json, SheetItemList.class);
				if (null == list) {
					list = new SheetItemList();
				}
				boolean found = false;
				if (0 != list.items.size()) {
					for (SheetItemList.SheetItem item : list.items) {
						if (item.id == userId) {
							item.flag = true;
							item.timestamp = System.currentTimeMillis();
							found = true;
							break;
						}
					}
				}
				if (!found) {
					// A fresh entry passes 0 and false in the positions that BillDateConfirmAction
					// fills with the time and true, so marking does not count as confirming.
					list.items.add(new SheetItemList.SheetItem(userId, System.currentTimeMillis(), true, 0, false));
				}
				owner.prefs.put("key_name_user_add_bill_date", owner.gson.toJson(list));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
