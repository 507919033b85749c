/*
 * Stores a uuid for a bill id in the list under key_name_user_uuid, replacing the text of an
 * existing entry or appending a new one; BillCacheManager.saveUuid runs it on a new thread.
 */
package com.selravo.wjz.op.billcache;

import com.selravo.wjz.op.entity.TextItemList;

import io.reactivex.functions.Action;

final class UuidSaveAction implements Action {

	private final BillCacheManager owner;
	private final long userId;
	private final String uuid;

	private UuidSaveAction(BillCacheManager owner, long userId, String uuid) {
		this.owner = owner;
		this.userId = userId;
		this.uuid = uuid;
	}

	public static Action create(BillCacheManager owner, long userId, String uuid) {
		return new UuidSaveAction(owner, userId, uuid);
	}

	@Override
	public void run() throws Exception {
		try {
			String json = owner.prefs.get("key_name_user_uuid", "");
			TextItemList list = owner.gson.fromJson(json, TextItemList.class);
			if (null == list) {
				list = new TextItemList();
			}
			boolean found = false;
			if (0 != list.items.size()) {
				for (TextItemList.TextItem item : list.items) {
					if (item.id == userId) {
						item.text = uuid;
						found = true;
						break;
					}
				}
			}
			if (!found) {
				list.items.add(new TextItemList.TextItem(userId, uuid));
			}
			owner.prefs.put("key_name_user_uuid", owner.gson.toJson(list));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
