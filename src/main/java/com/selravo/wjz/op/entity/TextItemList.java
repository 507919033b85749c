/*
 * Holds a mutable, initially empty list of items that pair an id with a text string.
 */
package com.selravo.wjz.op.entity;

import java.util.ArrayList;
import java.util.List;

public class TextItemList {

	public List<TextItem> items = new ArrayList<>();

	public static class TextItem {
		public long id;
		public String text;

		public TextItem(long id, String text) {
			this.id = id;
			this.text = text;
		}
	}

}
