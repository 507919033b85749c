package com.lanrovan.android.console;

public final class R {

    public static final class id {
        public static final int codeView = 0x7f100197;
        public static final int title = 0x7f1000bf;
        public static final int tv_extend = 0x7f100196;
        public static final int tv_name = 0x7f10022a;
    }

    public static final class layout {
        public static final int activity_console_list = 0x7f040038;
        public static final int activity_console_main = 0x7f040039;
        public static final int activity_console_text = 0x7f04003a;
        public static final int console_list_item_1 = 0x7f04006c;
        public static final int console_list_item_2 = 0x7f04006d;
    }

    public static final class drawable {
        public static final int console_hammer = 0x7f020082;
        public static final int console_shape_hammer = 0x7f020083;
    }
}
