/*
 * Wrappers that show guide bubbles. Each method picks a gravity, an arrow drawable, a configure
 * value, a margin and a text, then returns the result of GuideManager.enqueueAt. Every literal
 * configure value is a power of two, and no two guides share one; the smart-record guide keeps the
 * same value across its three layouts. Only showDailyBillGuide keeps state of its own: the
 * "last_bill_time" preference, which it reads and rewrites on each call.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.PreferenceHelper;

/**
 * 引导操作提示辅助工具
 */
public class GuideTipsHelper {

    /**
     * 显示记录每日账单提示，如果是当前显示，返回true
     */
    public static boolean showDailyBillGuide(Activity activity, View view) {
        PreferenceHelper shareHelper = new PreferenceHelper(activity);
        long currentTime = System.currentTimeMillis();
        // On first use the default is the current time, so the gap is zero and no guide shows; the
        // time is simply stored.
        long lastBillTime = shareHelper.get("last_bill_time", currentTime);
        // A stored 0 turns this guide off: the time is never updated and nothing is shown.
        if (lastBillTime != 0) {
            // The time is refreshed on every call, so the gap measures time since the previous
            // call of this method.
            shareHelper.put("last_bill_time", currentTime);
            // 距上次记账已超过一天
            if (currentTime - lastBillTime >= 86400000L) {
                // Gravity 2 with the down-center arrow, configure 1024, no margin.
                return GuideManager.enqueueAt(activity, view, 2, R.drawable.ic_guide_down_center_green,
                        1024, 0, activity.getString(R.string.you_can_record_bill_who_is_some_days_ago));
            }
        }
        return false;
    }

    /**
     * 显示查询账单提示，如果是当前显示，返回true
     */
    public static boolean showQueryBillsGuide(Activity activity, View view) {
        // Gravity 4 with the up-right arrow, configure 4096 and no margin; the layout matches
        // showFinishLendGuide.
        return GuideManager.enqueueAt(activity, view, 4, R.drawable.ic_guide_up_right_green, 4096, 0, activity.getString(R.string.click_to_query_bills));
    }

    /**
     * 显示启动POI提示，如果是当前显示，返回true
     */
    public static boolean showPoiSettingGuide(Activity activity, View view) {
        // Gravity 1 with the up-left arrow and a twelve_dp margin, using configure 524288.
        return GuideManager.enqueueAt(activity, view, 1, R.drawable.ic_guide_up_left_green,
                524288, activity.getResources().getDimensionPixelSize(R.dimen.twelve_dp), activity.getString(R.string.poi_setting));
    }

    /**
     * 显示切换分类提示，如果是当前显示，返回true
     */
    public static boolean showChangeCatelogGuide(Activity activity, View view) {
        // Same layout as the POI guide, with its own configure value 4194304.
        return GuideManager.enqueueAt(activity, view, 1, R.drawable.ic_guide_up_left_green,
                4194304, activity.getResources().getDimensionPixelSize(R.dimen.twelve_dp), activity.getString(R.string.click_to_change_catelog));
    }

    /**
     * 显示切换币种提示，如果是当前显示，返回true
     */
    public static boolean showChangeCurrencyGuide(Activity activity, View view) {
        // Up-right arrow with the wider thirty_eight_dp margin, configure 16384.
        return GuideManager.enqueueAt(activity, view, 4, R.drawable.ic_guide_up_right_green,
                16384, activity.getResources().getDimensionPixelSize(R.dimen.thirty_eight_dp), activity.getString(R.string.click_to_change_currency));
    }

    /**
     * 显示智能识别分类的提示，如果是当前显示，返回true
     */
    public static boolean showSmartRecordCatelogGuide(Activity activity, View view, String catelogName, int positionIndex) {
        String text = String.format(activity.getString(R.string.format_discern_catelog_when_smart_reocrd), catelogName);
        // Positions are taken in groups of five. Remainders 0–1 point left (gravity 9), 2 points
        // center (6) and 3–4 point right (10). For example, index 7 gives remainder 2, which is
        // center; a negative index gives a negative remainder and goes left.
        int relativeIndex = positionIndex % 5;
        if (relativeIndex < 2) {
            return GuideManager.enqueueAt(activity, view, 9, R.drawable.ic_guide_up_left_green,
                    131072, 0, text);
        } else if (relativeIndex == 2) {
            return GuideManager.enqueueAt(activity, view, 6, R.drawable.ic_guide_up_center_green,
                    131072, 0, text);
        } else {
            return GuideManager.enqueueAt(activity, view, 10, R.drawable.ic_guide_up_right_green,
                    131072, 0, text);
        }
    }

    /**
     * 显示长按修改账本提示，如果是当前显示，返回true
     */
    public static boolean showLongClickEditGuide(Activity activity, View view, int configure) {
        // A null view returns false without enqueueing anything. Otherwise the longer enqueueAt
        // overload is called with 3 and null as its extra arguments, and the caller supplies
        // configure.
        if(view!= null) {
            return GuideManager.enqueueAt(activity, view, 1,3,
                        R.drawable.ic_guide_up_left_green, configure,
                        activity.getResources().getDimensionPixelSize(R.dimen.thirty_eight_dp),
                        activity.getString(R.string.long_click_to_edit_sheet),null);
        }
        return false;
    }

    /**
     * 显示选择报销状态的提示，如果是当前显示，返回true
     */
    public static boolean showSelectReimbursingGuide(Activity activity, View view) {
        // Gravity 10 with the up-right arrow, configure 16, no margin.
        return GuideManager.enqueueAt(activity, view, 10, R.drawable.ic_guide_up_right_green,
                16, 0, activity.getString(R.string.select_reimbursing_state));
    }

    /**
     * 显示切换账本无网络手写模式提示，如果是当前显示，返回true
     */
    public static boolean showOfflineHandworkGuide(Activity activity, View view) {
        // Gravity 5 with the down-left arrow and an eight_dp margin, configure 4.
        return GuideManager.enqueueAt(activity, view, 5, R.drawable.ic_guide_down_left_green,
               4, activity.getResources().getDimensionPixelSize(R.dimen.eight_dp), activity.getString(R.string.have_no_network_but_can_use_handwork));
    }

    /**
     * 显示统计页面迁移提示，如果是当前显示，返回true
     */
    public static boolean showStatsMigrateGuide(Activity activity, View view) {
        // Uses a configure constant from GuideManager instead of a literal.
        return GuideManager.enqueueAt(activity, view, 4, R.drawable.ic_guide_up_right_green,
                GuideManager.GUIDE_STATS_MIGRATE, activity.getResources().getDimensionPixelSize(R.dimen.forty_eight_dp), activity.getString(R.string.guide_stats_migrate));
    }

    /**
     * 显示创建旅行提示，如果是当前显示，返回true
     */
    public static boolean showCreateTravelGuide(Activity activity, View view) {
        // The travel, investment and lend guides share gravity 11, the down-right arrow and an
        // eight_dp margin; they differ only in configure value and text.
        return GuideManager.enqueueAt(activity, view, 11, R.drawable.ic_guide_down_right_green,
                32, activity.getResources().getDimensionPixelSize(R.dimen.eight_dp), activity.getString(R.string.create_a_travel));
    }

    /**
     * 显示创建投资提示，如果是当前显示，返回true
     */
    public static boolean showCreateInvestmentGuide(Activity activity, View view) {
        return GuideManager.enqueueAt(activity, view, 11, R.drawable.ic_guide_down_right_green,
                1048576, activity.getResources().getDimensionPixelSize(R.dimen.eight_dp), activity.getString(R.string.create_a_investment));
    }

    /**
     * 显示创建借贷提示，如果是当前显示，返回true
     */
    public static boolean showAddLendMoneyGuide(Activity activity, View view) {
        return GuideManager.enqueueAt(activity, view, 11, R.drawable.ic_guide_down_right_green,
                8388608, activity.getResources().getDimensionPixelSize(R.dimen.eight_dp), activity.getString(R.string.add_a_lend_money));
    }

    /**
     * 显示长按删除提示，如果是当前显示，返回true
     */
    public static boolean showLongClickDeleteGuide(Activity activity, View view) {
        // The three long-press-delete guides show the same text but pass different configure
        // values (262144, 536870912 and 268435456), one per screen.
        return GuideManager.enqueueAt(activity, view, 6, R.drawable.ic_guide_up_center_green,
                262144, 0, activity.getString(R.string.long_click_to_delete));
    }

    /**
     * 显示删除投资提示，如果是当前显示，返回true
     */
    public static boolean showDeleteInvestmentGuide(Activity activity, View view) {
        // Centered up arrow with configure 2097152 and investment-specific text.
        return GuideManager.enqueueAt(activity, view, 6, R.drawable.ic_guide_up_center_green,
                2097152, 0, activity.getString(R.string.long_click_to_delete_investment));
    }

    /**
     * 显示删除账单提示，如果是当前显示，返回true
     */
    public static boolean showDeleteBillGuide(Activity activity, View view) {
        return GuideManager.enqueueAt(activity, view, 6, R.drawable.ic_guide_up_center_green,
                536870912, 0, activity.getString(R.string.long_click_to_delete));
    }

    /**
     * 显示菜单展开提示，如果是当前显示，返回true
     */
    public static boolean showExpandMenuGuide(Activity activity, View view) {
        // Gravity 9 with the up-left arrow, configure 2048, no margin.
        return GuideManager.enqueueAt(activity, view, 9, R.drawable.ic_guide_up_left_green,
                2048, 0, activity.getString(R.string.click_to_expand_menu));
    }

    /**
     * 显示标识为借贷完成的提示，如果是当前显示，返回true
     */
    public static boolean showFinishLendGuide(Activity activity, View view) {
        // Up-right arrow with configure 1073741824 and no margin.
        return GuideManager.enqueueAt(activity, view, 4, R.drawable.ic_guide_up_right_green,
                1073741824, 0, activity.getString(R.string.click_there_after_finish_lend_money));
    }

    /**
     * 显示删除记录提示，如果是当前显示，返回true
     */
    public static boolean showDeleteRecordGuide(Activity activity, View view) {
        return GuideManager.enqueueAt(activity, view, 6, R.drawable.ic_guide_up_center_green,
                268435456, 0, activity.getString(R.string.long_click_to_delete));
    }

    /**
     * 显示分类拖动排序提示，如果是当前显示，返回true
     */
    public static boolean showSortCatelogsGuide(Activity activity, View view) {
        // Gravity 12 with the down-left arrow and the sort-catalog constant from GuideManager.
        return GuideManager.enqueueAt(activity, view, 12, R.drawable.ic_guide_down_left_green,
                GuideManager.GUIDE_SORT_CATELOGS, 0, activity.getString(R.string.label_sort_catelogs_hint));
    }

    /**
     * 显示智能文本记录10笔账提示，如果是当前显示，返回true
     */
    public static boolean showSmartTextRecordGuide(Activity activity, int configure, String text) {
        // The anchor is the activity's ll_bottom view, cast to RelativeLayout; any other view type
        // throws ClassCastException. The caller's text is formatted into the message and the
        // caller chooses configure.
        return GuideManager.enqueueAt(activity, (RelativeLayout) activity.findViewById(R.id.ll_bottom), 3,
                R.drawable.ic_guide_down_right_green, configure,
                activity.getResources().getDimensionPixelSize(R.dimen.eight_dp), String.format(activity.getString(R.string.cound_smart_text_record_ten_bill), text));
    }

    /**
     * 显示长按智能识别点赞提示，如果是当前显示，返回true
     */
    public static boolean showTryLongClickGuide(Context context, View view) {
        // The only wrapper that takes a Context instead of an Activity; it uses configure 8 and an
        // eight_dp margin.
        return GuideManager.enqueueAt(context, view, 1, R.drawable.ic_guide_up_left_green,
                8, context.getResources().getDimensionPixelSize(R.dimen.eight_dp), context.getString(R.string.try_to_long_click));
    }

    /**
     * 显示指定提示
     *
     * @param anchorToGuide    基准view
     * @param gravityToGuide   要显示的图片位置
     * @param drawableToGuide  要显示的图片
     * @param configure        提示的配置标识位
     * @param marginToGuide    内容与图片的外边距
     * @param text             要显示的文本
     * @return true表示将按照配置开始显示提示，false表示不会显示提示
     */
    public static boolean showGuide(Context context, final View anchorToGuide, int gravityToGuide, int drawableToGuide,
                                    int configure, int marginToGuide, String text) {
        // Passes every argument through unchanged, for guides that have no dedicated wrapper.
        return GuideManager.enqueueAt(context, anchorToGuide, gravityToGuide, drawableToGuide, configure, marginToGuide, text);
    }
}
