/*
 * Contract for a handler that LinkRouter calls with a link and its extra data to produce a target.
 */
package com.lanrovan.lib.link;

import android.content.Context;

import com.lanrovan.lib.link.target.LinkTarget;

public interface LinkProcessor {

    /**
     * 注意说明
     * 1、不建议在该方法内返回null
     *
     */
    LinkTarget process(Context context, String link, Object extra);
}
