/*
 * Looks up the uuid saved for a bill id in the list under key_name_user_uuid, giving an empty
 * string when nothing is stored or no entry matches.
 */
package com.selravo.wjz.op.billcache;

import com.selravo.wjz.op.entity.TextItemList;

import io.reactivex.functions.Function;

final class UuidLoadFunction implements Function<Object, String> {

	private final BillCacheManager owner;
	private final long userId;

	private UuidLoadFunction(BillCacheManager owner, long userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public static Function create(BillCacheManager owner, long userId) {
		return new UuidLoadFunction(owner, userId);
	}

	@Override
	public String apply(Object o) throws Exception {
		String json = owner.prefs.get("key_name_user_uuid", "");
		TextItemList list = owner.gson.fromJson(json, TextItemList.class);
		if (null == list) {
			return "";
		}
		String uuid = "";
		if (0 != list.items.size()) {
			for (TextItemList.TextItem item : list.items) {
				// The first match wins; UuidSaveAction updates an existing entry instead of adding
				// a second one.
				if (item.id == userId) {
					uuid = item.text;
					break;
				}
			}
		}
		return uuid;
	}
}
