/*
 * Deprecated launcher that dispatches a link through LinkRouter and starts the intent of an
 * IntentTarget, returning the status codes in its javadoc.
 */
package com.lanrovan.lib.link.legacy;

import android.content.Context;

import com.lanrovan.lib.link.LinkResult;
import com.lanrovan.lib.link.LinkRouter;
import com.lanrovan.lib.link.target.IntentTarget;

@Deprecated
public class LegacyLinkLauncher {


    /**
     * 起跳方法，返回链接处理状态<br>
     *
     * @return -1 未处理，0 已处理但未启动页面，1 已启动页面
     */
    public static int launch(Context context, String path, Object obj) {
        int status;

        LinkResult result = LinkRouter.dispatch(context, path, obj);
        if (!result.handled) {
            status = -1;
        } else {
            status = 0;
            // Other handled targets, EmptyTarget included, keep status 0; exceptions from
            // startActivity reach the caller.
            if (result.target instanceof IntentTarget) {
                IntentTarget target = (IntentTarget) result.target;
                context.startActivity(target.intent);
                status = 1;
            }
        }

        return status;
    }
}
