/*
 * Routes a link, matched by its lowercased scheme and host, to processors held in two static maps
 * shared by every caller. Links with scheme "action" run every processor listed for their host and
 * drop the returned targets. Any other scheme picks a host group, falling back to the group stored
 * under a null host, and that group chooses a processor by action or uses its fallback. canHandle
 * follows the same lookups without running anything, and both entry points turn any Throwable into
 * a false or unhandled result.
 */
package com.lanrovan.lib.link;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class LinkRouter {

    /**
     * Maps scheme to host to group; the inner map's null key holds the scheme's catch-all group.
     */
    private static HashMap<String, HashMap<String, ProcessorGroup>> processorsByScheme = new HashMap<>();

    /**
     * Maps the host of an "action" link to the processors run for it, in list order.
     */
    private static HashMap<String, List<LinkProcessor>> actionHandlers = new HashMap<>();

    /**
     * 判断链接是否可以处理，只判断是否可以处理，不检查输入是否有效，不保证处理函数不抛异常
     *
     * @param link 链接
     * @return true表示可以处理
     */
    public static boolean canHandle(String link) {
        return canHandle(link, null);
    }

    /**
     * 判断链接的 action 能否处理
     * @param link 链接
     * @param action action 为 null 或空时，判断是否有默认的处理
     *                     不为空时，判断是否有对应 action 的处理
     * @return true表示可以处理
     */
    public static boolean canHandle(String link, String action) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(link)) {
                Uri uri = Uri.parse(link.toLowerCase());
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (TextUtils.equals(scheme, "action")) {
                    List<LinkProcessor> list = actionHandlers.get(host);
                    if (null != list && list.size() > 0) {
                        result = true;
                    }
                } else {
                    HashMap<String, ProcessorGroup> hostGroups = processorsByScheme.get(scheme);
                    if (null != hostGroups) {
                        ProcessorGroup group = hostGroups.get(host);
                        // Like dispatch, use the scheme's null-host group when no exact host
                        // group exists.
                        if (null == group) {
                            group = hostGroups.get(null);
                        }
                        result = null != group && group.canHandle(action);
                    }
                }
            }

        } catch (Throwable e) {
            // ignore
        }
        // Any exception above leaves result false rather than reaching the caller.
        return result;
    }

    public static LinkResult dispatch(Context context, String link, Object extra, String action) {
        LinkResult result;
        if (TextUtils.isEmpty(link)) {
            result = new LinkResult(false, null);
        } else {
            try {
                // Only routing uses the lowercased copy; processors still receive the original
                // link with its case intact.
                Uri uri = Uri.parse(link.toLowerCase());
                String host = uri.getHost();
                String scheme = uri.getScheme();
                // Unlike canHandle, an empty host or scheme stops here. So in dispatch the
                // null-host group only serves links whose host has no group of its own.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                    result = new LinkResult(false, null);
                } else if (TextUtils.equals(scheme, "action")) {
                    List<LinkProcessor> list = actionHandlers.get(host);
                    if (null != list && list.size() > 0) {
                        // An exception from one processor skips the rest and makes the link
                        // unhandled through the catch below.
                        for (LinkProcessor pro : list) {
                            pro.process(context, link, extra);
                        }
                        // A null target becomes EmptyTarget, so action links never carry anything
                        // to launch.
                        result = new LinkResult(true, null);
                    } else {
                        result = new LinkResult(false, null);
                    }
                } else {
                    HashMap<String, ProcessorGroup> hostGroups = processorsByScheme.get(scheme);
                    if (null == hostGroups) {
                        result = new LinkResult(false, null);
                    } else {
                        ProcessorGroup group = hostGroups.get(host);
                        if (null == group) {
                            group = hostGroups.get(null);
                        }
                        if (null == group) {
                            logWarning("no processor for link:" + link);
                            result = new LinkResult(false, null);
                        } else {
                            result = group.dispatch(context, link, extra, action);
                        }
                    }
                }

            } catch (Throwable e) {
                result = new LinkResult(false, null);
            }
        }

        return result;
    }

    public static LinkResult dispatch(Context context, String link, Object extra) {
        // A null action selects the group's fallback processor when there is one.
        return dispatch(context, link, extra, null);
    }

    private static void logWarning(String message) {

    }

    /**
     * Processors for one scheme and host: an optional fallback, plus processors keyed by
     * lowercased action in processorsByAction.
     */
    private static class ProcessorGroup {

        /**
         * Used for a null, empty or "default" action. When this is null, those actions are looked
         * up in processorsByAction instead.
         */
        private LinkProcessor fallbackProcessor;

        private HashMap<String, LinkProcessor> processorsByAction;

        /**
         * 判断是否能处理 action 的跳转
         * @param action action 为 null 或空时，判断是否有默认的处理
         *               不为空时，判断是否有对应 action 的处理
         */
        public boolean canHandle(String action) {
            // Unlike dispatch, this treats "default" as a named action, so it needs its own entry
            // even when a fallback exists.
            if (TextUtils.isEmpty(action)) {
                return null != fallbackProcessor;
            } else {
                return null != processorsByAction
                        && processorsByAction.size() > 0
                        && null != processorsByAction.get(action.toLowerCase());
            }
        }

        /**
         * 执行跳转
         * @param context 上下文
         * @param link 链接
         * @param extra 额外数据
         * @param action action 为 null 或空 或 "default" 且有默认处理时，执行默认的处理
         *                     其他情况按 action 查找对应的处理
         */
        public LinkResult dispatch(Context context, String link, Object extra, String action) {
            String realAction = null == action ? null : action.toLowerCase();
            LinkResult result;
            // Examples: action "Pay" looks up "pay". A null action or "DEFAULT" uses the fallback
            // if one is set; otherwise the lowercased action is looked up in processorsByAction.
            if ((!TextUtils.isEmpty(realAction)
                    && !TextUtils.equals(realAction, "default"))
                    || null == fallbackProcessor) {
                LinkProcessor processor = processorsByAction != null ?
                        processorsByAction.get(realAction) : null;
                result = null == processor ?
                        new LinkResult(false, null) :
                        new LinkResult(true, processor.process(context, link, extra));
            } else {
                // Handled stays true even when the processor returns null; LinkResult swaps in
                // EmptyTarget.
                result = new LinkResult(true, fallbackProcessor.process(context, link, extra));
            }
            return result;
        }
    }
}
