/*
 * Base for console nodes; the constructor throws NullPointerException for a null or empty name or
 * one containing "_", the path separator used by ConsoleRegistry.getInfo.
 */
package com.lanrovan.android.console.node;

import android.text.TextUtils;

public abstract class ConsoleNode {

    public final String name;

    public ConsoleNode(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("name 不可为空");
        }

        if (name.contains("_")) {
            throw new NullPointerException("name 不可包含 \"_\" ");
        }
        this.name = name;
    }
}
