/*
 * Shrinks the first child of an activity's content frame when the visible window loses more than a
 * quarter of the root height, and returns it to full height otherwise. The constructor registers a
 * global-layout listener on the content frame. Each layout pass calls onLayoutChanged, which finds
 * the child once and resizes only after it exists, changing the layout params only when the
 * visible display height differs from the last one acted on.
 */
package com.android.wacai.webview.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lanrovan.lib.common.util.ViewUtils;

public class KeyboardResizer {
    private final Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last visible height acted on; it starts at 0, so the first layout with a nonzero visible
     * frame always sets the params.
     */
    private int usableHeight;

    public KeyboardResizer(Activity activity) {
        this.layoutListener = KeyboardLayoutListener.create(this);
        this.activity = activity;
        findContentView();
        ((View) ViewUtils.findView(activity, android.R.id.content)).getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    final void onLayoutChanged() {
        // The page's view may be added to the content frame only after this resizer was made.
        findContentView();
        if (this.contentView != null) resizeContent();
    }

    private void findContentView() {
        if (this.contentView == null) {
            FrameLayout frameLayout = (FrameLayout) ViewUtils.findView(this.activity, android.R.id.content);
            if (frameLayout.getChildCount() > 0) {
                this.contentView = frameLayout.getChildAt(0);
                this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
            }
        }
    }

    private void resizeContent() {
        int computeVisibleHeight = computeVisibleHeight();
        if (computeVisibleHeight != this.usableHeight) {
            int height = this.contentView.getRootView().getHeight();
            int keyboardHeight = height - computeVisibleHeight;
            // A loss of more than a quarter of the height is taken as an open soft keyboard.
            if (keyboardHeight > height / 4) {
                // Example: root 2000 px, visible 1200 px, child at y = 0 gives keyboard 800 > 500,
                // so the child gets 2000 - 0 - 800 = 1200 px.
                this.contentLayoutParams.height = (int) (height - this.contentView.getY() - keyboardHeight);
            } else {
                // -1 is MATCH_PARENT, returning the child to the frame's full height.
                this.contentLayoutParams.height = -1;
            }
            this.contentView.requestLayout();
            this.usableHeight = computeVisibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
