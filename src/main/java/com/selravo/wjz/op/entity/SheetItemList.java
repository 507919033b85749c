/*
 * Holds a mutable list, empty at first and filled by callers, of sheet items, each with an id,
 * timestamp, count and two boolean fields set by the constructor.
 */
package com.selravo.wjz.op.entity;

import java.util.ArrayList;
import java.util.List;

public class SheetItemList {
    public List<SheetItem> items = new ArrayList<>();

    public static class SheetItem {
        public long id;
        public long timestamp;
        public boolean flag;
        public long count;
        public boolean enabled;

        public SheetItem(long id, long timestamp, boolean flag, long count, boolean isEnabled) {
            this.id = id;
            this.timestamp = timestamp;
            this.flag = flag;
            this.count = count;
            this.enabled = isEnabled;
        }
    }

}
