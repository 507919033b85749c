/*
 * Records that a bill's date was confirmed now, upserting the entry for the id in the list under
 * key_name_user_add_bill_date and setting its enabled flag and count time.
 */
package com.selravo.wjz.op.billcache;

import com.selravo.wjz.op.entity.SheetItemList;

import io.reactivex.functions.Action;

final class BillDateConfirmAction implements Action {

	private final BillCacheManager owner;
	private final long userId;

	private BillDateConfirmAction(BillCacheManager owner, long userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public static Action create(BillCacheManager owner, long userId) {
		return new BillDateConfirmAction(owner, userId);
	}

	@Override
	public void run() throws Exception {
		// Locks on the owner like BillDateMarkAction, which rewrites the same key, so the two
		// read-modify-write sequences do not interleave.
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
							// Only the confirm fields change, so an existing mark in flag and
							// timestamp stays as it was.
							item.enabled = true;
							item.count = System.currentTimeMillis();
							found = true;
							break;
						}
					}
				}
				if (!found) {
					list.items.add(new SheetItemList.SheetItem(userId, 0, false, System.currentTimeMillis(), true));
				}
				owner.prefs.put("key_name_user_add_bill_date", owner.gson.toJson(list));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
