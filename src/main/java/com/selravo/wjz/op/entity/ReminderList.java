/*
 * Holds a mutable list of reminders, each an id with a level and a times count; the two-argument
 * constructor sets times to 3.
 */
package com.selravo.wjz.op.entity;

import java.util.ArrayList;
import java.util.List;

public class ReminderList {
    public List<Reminder> items = new ArrayList<>();

    public static class Reminder {
        public long id;
        public int level;
        public int times;

        public Reminder(long id, int level) {
            this(id, level, 3);
        }

        public Reminder(long id, int level, int times) {
            this.id = id;
            this.level = level;
            this.times = times;
        }
    }
}
