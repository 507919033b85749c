/*
 * Builds a guide layer from an inflated layout holding a text view and a press indicator. The
 * caller can set its text or background, mark touch targets and line its parts up with on-screen
 * views. applyFlag is a separate static method that shares the guide_value bit set with
 * GuideManager, runs the same migration of the legacy show_guide key, and reports whether the flag
 * was new. The caller adds getGuideView to its own hierarchy; setTouchTargets and alignTo read
 * positions inside posted runnables, so they take effect on a later UI-thread pass.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.CustomTouchRelativeLayout;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ImmerseGuide {
    private Context context;

    private CustomTouchRelativeLayout guideView;

    private static boolean changed = false;

    /**
     * Inflated with no parent, so the XML root's layout params are not applied and nothing is
     * attached until the caller adds getGuideView somewhere.
     */
    public ImmerseGuide(Context context) {
        this.context = context;
        guideView = (CustomTouchRelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .layout_immerse_guide_view, null);
    }

    /**
     * The migration first sets the voice and text bits when show_guide is false, and then the flag
     * is ORed in; the result is true only when this adds a bit beyond the migrated value. For
     * example, with a stored 0, show_guide false and flag GUIDE_TEXT_RECORD, guideFlags becomes 3
     * and newFlags is 3, so false is returned even though the migration was written.
     */
    public static final boolean applyFlag(Context context, int flag) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        int guideFlags = prefs.get("guide_value", 0);
        int newFlags;
        Boolean showGuide = prefs.get("show_guide", true);
        if (!showGuide) {
            //标记为已经显示过
            guideFlags |= GuideManager.GUIDE_VOICE_RECORD;
            guideFlags |= GuideManager.GUIDE_TEXT_RECORD;
            prefs.put("guide_value", guideFlags);
            //remove old flag
            prefs.remove("show_guide");
            newFlags = guideFlags | flag;
        } else {
            newFlags = guideFlags | flag;
        }

        boolean applied = newFlags != guideFlags;
        if (applied) {
            //存储
            prefs.put("guide_value", newFlags);
            changed = true;
        }
        return applied;
    }

    public void setTextRes(int textRes) {
        setText(context.getString(textRes));
    }

    public void setText(String text) {
        TextView textView = (TextView) guideView.findViewById(R.id.tv_guide);
        textView.setText(text);
    }

    public void setBackgroundRes(int drawableRes) {
        TextView textView = (TextView) guideView.findViewById(R.id.tv_guide);
        textView.setBackgroundResource(drawableRes);
    }

    public View getGuideView() {
        return this.guideView;
    }

    /**
     * Each view's [left, top, right, bottom] in screen pixels is read in its own posted runnable
     * and appended to one shared list. The whole list is passed to setTouchPixels again after each
     * append, so it holds every target once all the runnables have run.
     */
    public void setTouchTargets(View... views) {
        final List<int[]> rects = new ArrayList<>();
        for (final View view : views) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    int[] bounds = new int[]{
                            loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight()
                    };
                    rects.add(bounds);
                    guideView.setTouchPixels(rects);
                }
            });
        }
    }

    /**
     * <p>对齐指定的View</p>
     */
    public void alignTo(final View target, final boolean vertical, final boolean alignText, final int offset) {
        // The target's position is read at once, while the press view's location and size are read
        // in a posted runnable.
        final int[] anchorLoc = new int[2];
        target.getLocationOnScreen(anchorLoc);
        final View pressView = guideView.findViewById(R.id.cwv_press);
        pressView.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                pressView.getLocationOnScreen(loc);
                int offsetValue = offset;
                if (vertical) {
                    // A zero offset means the target's vertical middle, and the press view's
                    // center moves to the target's top plus the offset. Target top 600 and height
                    // 100 give 650; a press view at 200 with height 40 has its center at 220, so
                    // translationY becomes 430.
                    if (offsetValue == 0)
                        offsetValue = target.getHeight() / 2;
                    pressView.setTranslationY(offsetValue + anchorLoc[1] - (loc[1] + pressView.getHeight() / 2));
                    if (alignText) {
                        int[] textLoc = new int[2];
                        View guideText = guideView.findViewById(R.id.tv_guide);
                        guideText.getLocationOnScreen(textLoc);
                        // Moves the text so its bottom edge sits on the target's top.
                        guideText.setTranslationY(anchorLoc[1] - (textLoc[1] + guideText.getHeight()));
                    }
                } else {
                    if (alignText) {
                        int[] textLoc = new int[2];
                        View guideText = guideView.findViewById(R.id.tv_guide);
                        guideText.getLocationOnScreen(textLoc);
                        // Makes the right edges of the text and the target equal.
                        guideText.setTranslationX(anchorLoc[0] + target.getWidth() - (textLoc[0] + guideText.getWidth()));
                    }
                    // Centers the press view on the target's horizontal center; offset is not used
                    // in this branch.
                    pressView.setTranslationX(anchorLoc[0] + target.getWidth() / 2 - (loc[0] + pressView.getWidth() / 2));
                }
            }
        });
    }
}
