/*
 * Holds one tooltip's settings (anchor point, anchor size, placement code, text, background, flag)
 * and serves as an entry in GuideManager's static queue. The nested Builder collects the values,
 * and build copies each one into a new item through its setters. GuideManager.enqueueAt builds an
 * item and enqueues it. When the item reaches the queue head, show creates a GuideManager overlay
 * for it and records its flag as seen. dismiss, reached when that overlay is clicked, moves the
 * queue on to the next item, and the state field keeps the head from being shown twice.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.graphics.Point;

import com.selravo.wjz.logic.GuideManager.GuideListener;

/**
 * <p>引导</p>
 */
public class GuideItem implements QueueItem<Integer> {

    /**
     * Fluent builder: each with-method stores one value and returns this so calls chain, and any
     * field left unset keeps its Java default (null, 0 or false).
     */
    public static class Builder {

        private Context context;

        private String text;

        private Point anchor;

        private int targetWidth;

        private int targetHeight;

        private int gravity;

        private int position;

        private int guideFlag;

        private int marginX;

        private int backgroundRes;

        private boolean animated;

        public Builder withAnchor(Point anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder withSize(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
            return this;
        }

        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder withPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder withGuideFlag(int flag) {
            this.guideFlag = flag;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withMarginX(int marginX) {
            this.marginX = marginX;
            return this;

        }

        public Builder withText(String text) {
            this.text = text;
            return this;

        }

        public Builder withBackgroundRes(int drawableRes) {
            this.backgroundRes = drawableRes;
            return this;
        }

        private GuideListener listener;

        public Builder withListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Copies every builder field into a fresh item; each setter writes a separate field, so
         * their order has no effect.
         */
        public GuideItem build() {
            GuideItem item = new GuideItem();
            item.setAnchor(anchor);
            item.setTargetHeight(targetHeight);
            item.setTargetWidth(targetWidth);
            item.setGravity(gravity);
            item.setPosition(position);
            item.setContext(context);
            item.setListener(listener);
            item.setMarginX(marginX);
            item.setGuideFlag(guideFlag);
            item.setBackgroundRes(backgroundRes);
            item.setText(text);
            item.setAnimated(animated);
            return item;
        }
    }

    /**
     * Top-left corner of the anchor in screen pixels, as read by getLocationOnScreen in enqueueAt;
     * showGuide reads point.x without a null check, so it must be set.
     */
    private Point anchor;

    private int targetWidth;

    private int targetHeight;

    /**
     * Text gravity passed to TextView.setGravity, not the placement; enqueueAt defaults it to
     * Gravity.CENTER.
     */
    private int gravity;

    /**
     * Placement code matched against the GRAVIATE_ and GRAGIATE_ constants in
     * GuideManager.showGuide; a value that matches no case leaves the tip at the overlay's
     * top-left.
     */
    private int position;

    private String text;

    /**
     * Horizontal offset in pixels: showGuide uses it as a left or right margin, or subtracts it
     * from the anchor's x, depending on the position code, and some codes ignore it.
     */
    private int marginX;

    private int backgroundRes;

    private Context context;

    /**
     * A GUIDE_ bit from GuideManager; it is both the queue key and the bit persisted as seen.
     */
    private int guideFlag;

    private GuideListener listener;

    /**
     * Moves from STATE_INIT to STATE_SHOWING in show and to STATE_DISMISSED in dismiss; only
     * STATE_SHOWING makes isShowing true.
     */
    private int state = STATE_INIT;

    public static final int STATE_INIT = 0;

    public static final int STATE_SHOWING = 1;

    public static final int STATE_DISMISSED = 2;

    private boolean animated;

    /**
     * Boxes the flag so GuideManager.isQueued can compare keys with equals; two items with the
     * same flag count as duplicates.
     */
    @Override
    public Integer key() {
        return getGuideFlag();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setAnchor(Point anchor) {
        this.anchor = anchor;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGuideFlag(int guideFlag) {
        this.guideFlag = guideFlag;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundRes(int drawableRes) {
        this.backgroundRes = drawableRes;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public Point getAnchor() {
        return anchor;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMarginX() {
        return marginX;
    }

    public String getText() {
        return text;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getPosition() {
        return position;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public boolean isShowing() {
        return state == STATE_SHOWING;
    }

    /**
     * advance removes whatever is at index 0, which is this item when the call comes through
     * GuideManager.hideCurrent, and then shows the next entry.
     */
    @Override
    public void dismiss() {
        state = STATE_DISMISSED;
        context = null;
        GuideManager.advance();
    }

    /**
     * The Context must be an Activity, because the GuideManager constructor casts it. The flag is
     * persisted as seen as soon as the tip is drawn, so hasGuide reports it even if the tip is
     * never tapped. Returns true in every case.
     */
    @Override
    public boolean show() {
        GuideManager guideManager = new GuideManager(context);
        guideManager.setListener(listener);
        guideManager.showGuide(this);
        GuideManager.markGuide(context, getGuideFlag());
        state = STATE_SHOWING;
        return true;
    }

    public Integer getGuideFlag() {
        return guideFlag;
    }
}
