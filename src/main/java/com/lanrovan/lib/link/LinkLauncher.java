/*
 * Resolves a link through LinkRouter.dispatch with no action and acts on the LinkResult. One
 * method returns an observable target; the other starts an activity and reports a status.
 */
package com.lanrovan.lib.link;

import android.content.Context;

import com.lanrovan.lib.link.target.IntentTarget;
import com.lanrovan.lib.link.target.ObservableTarget;

public class LinkLauncher {

    /**
     * Returns null when the link is unhandled or its target is any other type, including
     * EmptyTarget.
     */
    public static ObservableTarget resolveObservable(Context context, String link, Object extra) {

        LinkResult result = LinkRouter.dispatch(context, link, extra);
        if (result.handled && result.target instanceof ObservableTarget) {
            return (ObservableTarget) result.target;
        }
        return null;
    }

    /**
     * Returns -1 when unhandled, 0 when handled without an IntentTarget, and 1 after
     * startActivity.
     */
    public static int launch(Context context, String link, Object extra) {
        int status;

        LinkResult result = LinkRouter.dispatch(context, link, extra);
        if (!result.handled) {
            status = -1;
        } else {
            status = 0;
            if (result.target instanceof IntentTarget) {
                IntentTarget target = (IntentTarget) result.target;
                context.startActivity(target.intent);
                status = 1;
            }
        }

        return status;
    }
}
