/*
 * Draws one-off tooltips over an Activity and records which ones have been seen as bits of the int
 * preference guide_value. Callers use enqueueAt, which skips flags already set, captures the
 * anchor view's screen position and size into a GuideItem, and appends it to a static queue shared
 * by the whole process. Only the head of the queue is shown: GuideItem.show creates a manager that
 * adds a full-window clickable overlay holding a positioned TextView to the decor view, and then
 * marks the flag. A tap calls hide, which removes the overlay and dismisses the head, and
 * dismissal advances the queue.
 */
package com.selravo.wjz.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

public class GuideManager implements OnClickListener, Showable {
    /**
     * Each guide is one bit of guide_value, so hasGuide and markGuide combine the bits with & and
     * |. The values are not in numeric order, and they must stay the same, because stored
     * preferences keep the bits.
     */
    public static final int GUIDE_VOICE_RECORD = 1;//声音记账

    public static final int GUIDE_TEXT_RECORD = 1 << 1;//文字记账

    public static final int GUIDE_HANDWORK_RECORD = 1 << 2;//手动记账

    public static final int GUIDE_LABEL_CHOOSE = 1 << 3;//标签选择

    public static final int GUIDE_SELECT_REIMBURSING = 1 << 4;//选择报销

    public static final int GUIDE_A_CATEGROY = 1 << 6;//大类多样化

    public static final int GUIDE_CREATE_A_TRAVEL = 1 << 5;//创建旅程

    public static final int GUIDE_BILL_DETAIL = 1 << 7;//详情

    public static final int GUIDE_CAN_NOT_EDIT = 1 << 8;//不可编辑的账单类型

    public static final int GUIDE_CHECK_UNITE_REPORT = 1 << 9;//查看统计

    public static final int GUIDE_RECORD_BYGONE_DAYS = 1 << 10;//记录过往日子的支出

    public static final int GUIDE_EXPAND_MENU = 1 << 11;//展开菜单

    public static final int GUIDE_CLICK_TO_QUERY_BILLS = 1 << 12;//点击查询账单

    public static final int GUIDE_CHANGE_CATEGORY = 1 << 13;

    public static final int GUIDE_CHANGE_CURRENCY = 1 << 14;

    public static final int GUIDE_LONG_CLICK_TO_EDIT_SHEET = 1 << 15;//长按去编辑账单

    public static final int GUIDE_LONG_CLICK_TO_EDIT_SHEET_AGAIN = 1 << 16;//长按去编辑账单(二)

    public static final int GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN = 1 << 17;//智能记账时，在备注中含有预算大类或者小类关键字时，判断为类型

    /**
     * Bit 31, which no other guide uses.
     */
    public static final int GUIDE_SORT_CATELOGS = 1 << 31;//类别排序

    /**
     * Bit 24, which no shown guide marks or reads: GUIDE_YAO_YI_YAO names it, but no tip uses it.
     */
    public static final int GUIDE_STATS_MIGRATE = 1 << 24;

    public static final int GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL = 1 << 18;//长按删除或者完结一个旅程

    public static final int GUIDE_CREATE_A_INVESTMENT = 1 << 20;//新建资产或者资产流转或者收益

    public static final int GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT = 1 << 21;//删除资产或者删除资产流转或者删除收益

    public static final int GUIDE_POI_SET_GONE = 1 << 19;//poi title 设置消失时显示

    public static final int GUIDE_IS_OTHER_INCOME_COST = 1 << 22;//是否为支出或收入

    public static final int GUIDE_CREATE_A_LEND_MONEY = 1 << 23;//借出借入

    public static final int GUIDE_FINISH_THIS_LEND_MONEY = 1 << 30;//标记完结

    public static final int GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY = 1 << 29;//更新借出借入或者更新完结标记

    public static final int GUIDE_LONG_CLICK_TO_DELETE_BILL = 1 << 28;

    /**
     * Same bit as GUIDE_STATS_MIGRATE, so marking either one makes hasGuide true for both.
     */
    public static final int GUIDE_YAO_YI_YAO = 1 << 24;//摇一摇

    public static final int GUIDE_TEXT_RECORD2_TEN_HAND = 1 << 25;//文字记账（二）

    public static final int GUIDE_TEXT_RECORD2_TEN_HAND2 = 1 << 26;//文字记账（二）&&手账页面语音记账

    public static final int GUIDE_TEXT_RECORD2_TEN_HAND_TO_VOICE = 1 << 27;//文字记账（二）&&手账页面语音记账

    /**
     * Built from the first Context passed to ensurePrefs and reused by every later static hasGuide
     * and markGuide call.
     */
    private static PreferenceHelper prefs;

    private Context context;

    /**
     * Set by hide; the animation listener reads it to decide whether to restart the bounce.
     */
    private boolean hidden;

    /**
     * Full-window layer that holds the tip; its click listener is this manager, so taps on it
     * close the tip.
     */
    private RelativeLayout overlay;

    private FrameLayout decorView;

    private TextView guideText;

    private GuideListener listener;

    //animated
    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Restarts the finished bounce set with a 300 ms delay in place of the first 100 ms,
            // so the tip keeps bouncing until hide sets hidden.
            if (!hidden) {
                animation.setStartDelay(300);

                animation.start();
            }
        }

    };

    /**
     * Placement codes stored in GuideItem.position and matched by the switch in showGuide; the
     * margins each code computes are worked through at its case.
     */
    public static final int GRAGIATE_VIEW_CENTER_TOP = 13;//上边对齐view中心

    public static final int GRAVIATE_VIEW_RIGHT_MARGIN_TOP = 11;//在view的右上方上边对齐view的上边

    public static final int GRAVIATE_BOTTOM_LEFT_VIEW_TOP = 5;//一般都是左对齐

    public static final int GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP = 2;//水平居中对齐

    public static final int GRAVIATE_BOTTOM_RIGHT_VIEW_TOP = 3;

    public static final int GRAVIATE_RIGHT_VIEW_BOTTOM = 4;

    public static final int GRAVIATE_BOTTOM_RIGHT_VIEW_TOP_INSIDE = 7;//内部右上角

    public static final int GRAVIATE_LEFT_VIEW_BOTTOM = 1;

    public static final int GRAVIATE_CENTER_VIEW_BOTTOM = 6;//在view中心的底部

    public static final int GRAVIATE_CENTER_VIEW_TOP = 8;//在view中心的顶部

    public static final int GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM = 9;//在view的左边距离view边1/4

    public static final int GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM = 10;//在view的右边距离view边1/4

    public static final int GRAVIATE_VIEW_LEFT_MARGIN_TOP = 12;//在view的左边距离view边1/5，但是在它上边

    /**
     * FIFO shared by all managers. Index 0 is the entry on screen or about to be shown, and the
     * list is static, so it outlives any single Activity until it is advanced or cleared.
     */
    private static List<QueueItem> queue = new ArrayList<QueueItem>();

    /**
     * Copy of guide_value loaded in the constructor, used there only to migrate the legacy key.
     */
    private int guideFlags;

    /**
     * The context must be an Activity, because it is cast to one to reach the window's decor view,
     * and that view is in turn cast to FrameLayout.
     */
    public GuideManager(Context context) {
        this.context = context;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        guideFlags = preferenceHelper.get("guide_value", 0);
        Boolean showGuide = preferenceHelper.get("show_guide", true);
        // Migrates a stored show_guide of false: the voice and text record bits are set in
        // guide_value and the old key is removed, so this runs at most once.
        if (!showGuide) {
            //标记为已经显示过
            guideFlags |= GuideManager.GUIDE_VOICE_RECORD;
            guideFlags |= GuideManager.GUIDE_TEXT_RECORD;
            preferenceHelper.put("guide_value", guideFlags);
            //remove old flag
            preferenceHelper.remove("show_guide");
        }
        Activity activity = (Activity) context;
        decorView = (FrameLayout) activity.getWindow().getDecorView();
        overlay = new RelativeLayout(context);
        overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(this);
    }

    /**
     * <p>确保全局只有一个Prefence</p>
     */
    private static void ensurePrefs(Context context) {
        // Any Context passed after the first is ignored.
        if (prefs == null) {
            prefs = new PreferenceHelper(context);
        }
    }

    /**
     * True only when every bit of guide is set: with a stored 0b101, guide 0b100 gives true and
     * 0b110 gives false. A guide of 0 always gives true, and a missing value reads as 0.
     */
    public static boolean hasGuide(Context context, int guide) {
        ensurePrefs(context);
        int value = prefs.get("guide_value", 0);
        return (value & guide) == guide;
    }

    /**
     * Reads, ORs and writes back, so earlier bits are kept and marking a bit twice changes
     * nothing.
     */
    public static void markGuide(Context context, int guide) {
        ensurePrefs(context);
        int value = prefs.get("guide_value", 0);
        prefs.put("guide_value", value | guide);
    }

    /**
     * <p>显示引导提示</p>
     */
    public void showGuide(GuideItem guideItem) {
        // A null item does nothing; a non-null item must carry an anchor.
        if (null != guideItem) {
            int margin = guideItem.getMarginX();

            Point point = guideItem.getAnchor();
            int left = point.x;
            int top = point.y;
            int width = guideItem.getTargetWidth();
            int height = guideItem.getTargetHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            guideText = new TextView(context);
            guideText.setGravity(guideItem.getGravity());
            guideText.setTextColor(Color.WHITE);
            guideText.setTextSize(14f);
            guideText.setText(guideItem.getText());
            guideText.setBackgroundResource(guideItem.getBackgroundRes());

            // Margins treat anchor screen coordinates as overlay coordinates. Codes that align to
            // the parent bottom set the bottom margin to decor height minus anchor top, so the
            // tip's lower edge sits on the anchor's top: a decor height of 1920 and a top of 400
            // give a bottom margin of 1520. A code that matches no case adds no rule.
            switch (guideItem.getPosition()) {
                case GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM:
                    // Left edge a quarter of the way into the anchor, top edge at its bottom: an
                    // anchor at (100, 400) sized 200x80 gives a left margin of 150 and a top
                    // margin of 480.
                    params.setMargins(width / 4 + left, top + height, 0, 0);
                    break;
                case GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP://在上面并且水平居中
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(0, 0, 0, decorView.getHeight() - top);
                    break;
                case GRAVIATE_LEFT_VIEW_BOTTOM:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(margin, top + height, 0, 0);
                    break;
                case GRAVIATE_BOTTOM_LEFT_VIEW_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(margin, 0, 0, decorView.getHeight() - top);
                    break;
                case GRAVIATE_RIGHT_VIEW_BOTTOM:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, top + height, margin, 0);
                    break;
                case GRAVIATE_BOTTOM_RIGHT_VIEW_TOP_INSIDE:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Top margin is half of decor height minus anchor height, e.g. (1920 - 80) / 2
                    // = 920, against the right edge; the anchor's position is not used.
                    params.setMargins(0, (decorView.getHeight() - height) / 2, 0, 0);
                    break;
                case GRAVIATE_BOTTOM_RIGHT_VIEW_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(0, 0, margin, decorView.getHeight() - top);
                    break;
                case GRAVIATE_CENTER_VIEW_BOTTOM:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(margin, top + height, 0, 0);
                    break;
                case GRAVIATE_CENTER_VIEW_TOP:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(margin, 0, 0, decorView.getHeight() - top);
                    break;
                case GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM:
                    // Right edge at three quarters of the anchor's width: left 100 and width 200
                    // give v = 250, and a 1080-pixel screen gives a right margin of 830.
                    int v = (int) (left + width * 0.75);
                    int rightWidth = DeviceUtils.getScreenWidth(context) - v;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, top + height, rightWidth, 0);
                    break;
                case GRAVIATE_VIEW_RIGHT_MARGIN_TOP:
                    // Right edge flush with the anchor's right edge, and top one anchor height
                    // above the anchor's top: top 400 and height 80 give 320.
                    int rightWidth1 = DeviceUtils.getScreenWidth(context) - (left + width);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, top - height, rightWidth1, 0);
                    break;
                case GRAVIATE_VIEW_LEFT_MARGIN_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // Left edge 20% of the anchor's width left of the anchor; the text is measured
                    // first so that its bottom lands on the anchor's top.
                    params.setMargins(left - (int) (width * 0.2f), top - measureHeight(guideText), 0, 0);
                    break;
                case GRAGIATE_VIEW_CENTER_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Left edge margin pixels left of the anchor's x, with the bottom on the
                    // anchor's top.
                    params.setMargins(left - margin, 0, 0, decorView.getHeight() - top);
                    break;
            }
            guideText.setLayoutParams(params);

            // hide undoes these two adds, removing the tip from the overlay and the overlay from
            // the decor view.
            overlay.addView(guideText);
            decorView.addView(overlay);

            //do show animation
            if (!guideItem.isAnimated()) {
                // The eight_dp dimension, in pixels, is the distance the translationY bounce
                // travels.
                int duration = context.getResources().getDimensionPixelSize(R.dimen.eight_dp);
                Animator animatorDown = ObjectAnimator.ofFloat(guideText, "translationY", guideText.getBottom(),
                        guideText.getBottom() + duration);
                animatorDown.setInterpolator(new AccelerateInterpolator());

                Animator animatorUp = ObjectAnimator.ofFloat(guideText, "translationY", guideText.getBottom()
                        + duration, guideText.getBottom());
                animatorUp.setInterpolator(new DecelerateInterpolator());

                // Down, then up; each step lasts 300 ms because the set's duration overrides its
                // children's. The first run waits 100 ms, and animationListener restarts the set
                // after that.
                AnimatorSet guideAnimatorSet = new AnimatorSet();
                guideAnimatorSet.setDuration(300);
                guideAnimatorSet.play(animatorUp).after(animatorDown);
                guideAnimatorSet.addListener(animationListener);
                guideAnimatorSet.setStartDelay(100);
                guideAnimatorSet.start();
            }
        }

    }

    /**
     * <p>先测量高度防止布局错乱</p>
     */
    private int measureHeight(View view) {
        // UNSPECIFIED in both directions measures the text at its natural size, so the returned
        // height is that of the text without wrapping to the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * <p>记录提示的监听</p>
     */
    public interface GuideListener {

    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * Any tap on the overlay closes the tip and moves the queue on.
     */
    @Override
    public void onClick(View v) {
        hide();
    }

    /**
     * Left empty; the overlay is drawn by showGuide, which is reached through GuideItem.show.
     */
    @Override
    public void show() {

    }

    /**
     * The order matters: hidden stops the bounce loop, the overlay leaves the window, and then
     * hideCurrent dismisses the queue head, whose dismiss calls advance to show the next item. A
     * second call would dismiss whatever is at the head by then.
     */
    @Override
    public void hide() {
        hidden = true;
        //remove all views
        overlay.removeAllViews();
        decorView.removeView(overlay);
        this.context = null;

        hideCurrent();
    }

    /**
     * Defaults the listener to null.
     */
    public static boolean enqueueAt(Context context, View anchor, int position, int drawableRes, int flag,
                                    int margin, String text) {
        return enqueueAt(context, anchor, position, drawableRes, flag, margin, text, null);
    }

    /**
     * Defaults the text gravity to Gravity.CENTER.
     */
    public static boolean enqueueAt(Context context, View anchor, int position, int drawableRes, int flag,
                                    int margin, String text, GuideListener listener) {
        return enqueueAt(context, anchor, position, Gravity.CENTER, drawableRes, flag, margin, text, listener);
    }

    /**
     * <p> 定位</p>
     *
     * @param anchor   anchor tag view（定位锚点）
     * @param position {@link #GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP} 等
     */
    public static boolean enqueueAt(Context context, View anchor, int position, int gravity, int drawableRes, int
            flag, int margin, String text, GuideListener listener) {
        // Returns false without queuing when the flag is already marked. The anchor's position and
        // size are read at this moment, so the anchor must already be laid out; a view that has
        // not been measured gives width and height 0.
        if (!hasGuide(context, flag)) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            LogManager.getLogger("GuideManager").log("==> view loc[0]:" + loc[0] + ", loc[1]:" + loc[1]);
            Point point = new Point(loc[0], loc[1]);
            GuideItem item = new GuideItem
                    .Builder()
                    .withGuideFlag(flag)
                    .withListener(listener)
                    .withText(text)
                    .withPosition(position)
                    .withGravity(gravity)
                    .withMarginX(margin)
                    .withBackgroundRes(drawableRes)
                    .withContext(context)
                    .withSize(anchor.getWidth(), anchor.getHeight())
                    .withAnchor(point)
                    .build();
            return enqueue(item);
        }
        return false;
    }

    private static boolean isQueued(QueueItem item) {
        if (queue.size() != 0) {
            for (QueueItem queued : queue) {
                // Null-safe key comparison; Integer keys compare by value, so items with the same
                // flag match.
                if (queued.key() == null ? item.key() == null : queued.key().equals(item.key())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean enqueue(QueueItem item) {
        // A duplicate key is rejected with false. Otherwise the item goes to the tail, and
        // showCurrent shows it only if it is now the head; an item behind a showing head waits its
        // turn.
        if (!isQueued(item)) {
            queue.add(item);
            showCurrent();
            return true;
        } else {
            return false;
        }
    }

    private static QueueItem current() {
        return queue.size() == 0 ? null : queue.get(0);
    }

    /**
     * Called from GuideItem.dismiss; on an empty queue both steps do nothing.
     */
    public static void advance() {
        removeCurrent();
        showCurrent();
    }

    private static void removeCurrent() {
        if (queue.size() > 0) {
            queue.remove(0);
        }
    }

    private static void showCurrent() {
        QueueItem item = current();

        if (item == null)
            return;
        // The isShowing check keeps enqueue from showing a head that is already on screen a second
        // time.
        if (!item.isShowing())
            item.show();
    }

    /**
     * Dismissing the head triggers advance through GuideItem.dismiss, so this both closes the head
     * and moves the queue on.
     */
    private static void hideCurrent() {
        QueueItem item = current();

        if (item == null) {
            return;
        }
        item.dismiss();
    }

    /**
     * The queue is emptied before the old head is dismissed, so the advance inside dismiss finds
     * nothing to show.
     */
    public static void clearQueue() {
        QueueItem item = current();
        queue.clear();
        if (item != null)
            item.dismiss();
    }
}
