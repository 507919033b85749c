/*
 * Answers whether a bill's date was marked today, checking the timestamp and flag that
 * BillDateMarkAction writes for the matching id.
 */
package com.selravo.wjz.op.billcache;

import com.selravo.wjz.op.entity.SheetItemList;
import com.selravo.wjz.op.util.DateTimeUtil;

import io.reactivex.functions.Function;

final class BillDateMarkedFunction implements Function<Object, Boolean> {

	private final BillCacheManager owner;
	private final long userId;

	private BillDateMarkedFunction(BillCacheManager owner, long userId) {
		this.owner = owner;
		this.userId = userId;
	}

	public static Function create(BillCacheManager owner, long userId) {
		return new BillDateMarkedFunction(owner, userId);
	}

	/**
	 * 标记只在记录当天有效，过期则清除并保存
	 */
	@Override
	public Boolean apply(Object o) throws Exception {
		String json = owner.prefs.get("key_name_user_add_bill_date", "");
		SheetItemList list = owner.gson.fromJson(json, SheetItemList.class);
		if (null == list) {
			return false;
		}
		if (0 != list.items.size()) {
			boolean needUpdate = false;
			for (SheetItemList.SheetItem item : list.items) {
				if (item.id == userId) {
					// The date test uses timestamp, the mark time; the confirm's count plays no
					// part here.
					if (DateTimeUtil.isToday(item.timestamp)) {
						return item.flag;
					} else {
						item.flag = false;
						item.timestamp = 0;
						needUpdate = true;
					}
					break;
				}
			}
			if (needUpdate) {
				owner.prefs.put("key_name_user_add_bill_date", owner.gson.toJson(list));
			}
		}
		// false covers an empty list, an absent id and an entry just cleared for being from
		// another day.
		return false;
	}
}
