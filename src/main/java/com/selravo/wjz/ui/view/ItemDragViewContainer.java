/*
 * Draws a floating copy of a dragged item above a paged catalog view, and passes the
 * CatalogProxyView calls on to the proxyView given by setProxyView. As the drag listener, it gets
 * calls in a set order. onDragStarted builds and shows a new image at the touch point. onDragMoved
 * shifts that image by margins. onDragEnded shrinks and removes the image, slides it toward the
 * drop point and restores the dropped view's alpha. The two later callbacks rely on the image that
 * onDragStarted created.
 */
package com.selravo.wjz.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.ui.interfaces.AnimatorEndListener;
import com.selravo.wjz.ui.proxy.CatalogProxy;
import com.selravo.wjz.ui.proxy.CatalogProxyView;

import java.util.LinkedHashMap;
import java.util.List;

public class ItemDragViewContainer extends CatalogProxy implements CatalogProxyView<LinkedHashMap<Integer, List<VUserSheetCatelog>>>, ItemDragViewLayout.ItemDragListener {

    public static final String TAG = ItemDragViewContainer.class.getSimpleName();

    /**
     * Every forwarded call goes here. Until setProxyView runs, those calls do nothing or return 0
     * or null, but onDragEnded reads it without a check.
     */
    private CatalogProxyView proxyView;
    private Context context;
    private ImageView dragImageView; // 移动的图标
    private int itemSize;
    /**
     * Pixel size of 32dp; itemSize starts equal to it and sets the square size of the floating
     * image.
     */
    private int defaultSize;

    public ItemDragViewContainer(Context context) {
        this(context, null);
    }

    public ItemDragViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDragViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        defaultSize = this.context.getResources().getDimensionPixelOffset(R.dimen.thirty_two_dp);
        itemSize = defaultSize;
    }

    /**
     * Each drag gets a new image view, and the old one is detached first if still attached.
     * Pinning it to the top-left corner makes its left and top margins act as x and y positions.
     */
    private void resetDragImage() {
        if (dragImageView != null && dragImageView.getParent() != null) {
            removeView(dragImageView);
        }
        dragImageView = new ImageView(context);
        dragImageView.setVisibility(View.GONE);
        dragImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams params = new LayoutParams(itemSize, itemSize);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_TOP);
        addView(dragImageView, params);
    }

    @Override
    public void setCurrentItem(int item) {
        if (proxyView != null) {
            proxyView.setCurrentItem(item);
        }
    }

    @Override
    public int getPageCount() {
        if (proxyView != null) {
            return proxyView.getPageCount();
        } else {
            return 0;
        }
    }

    @Override
    public void addPageListener(PageScrollListener listener) {
        if (proxyView != null) {
            proxyView.addPageListener(listener);
        }
    }

    @Override
    public void removePageListener(PageScrollListener listener) {
        if (proxyView != null) {
            proxyView.removePageListener(listener);
        }
    }

    @Override
    public void setItems(LinkedHashMap<Integer, List<VUserSheetCatelog>> data) {
        if (proxyView != null) {
            proxyView.setItems(data);
        }
    }

    @Override
    public View getItemAt(int page, int pos) {
        if (proxyView != null) {
            return proxyView.getItemAt(page, pos);
        }
        return null;
    }

    /**
     * Returns 0 without asking proxyView; onDragEnded asks proxyView for the current page instead.
     */
    @Override
    public int getCurrentPageIndex() {
        return 0;
    }

    public void setProxyView(CatalogProxyView proxyView) {
        this.proxyView = proxyView;
    }

    @Override
    public CatalogProxyView getProxyView() {
        return proxyView;
    }

    @Override
    public View getViewAt(int pos) {
        if (proxyView != null) {
            return proxyView.getChildAt(pos);
        }
        return null;
    }

    @Override
    public void requestDisallowIntercept(boolean disallowIntercept) {
        // getParent() must be non-null, so this only works while the container is attached.
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Grows from 1x to 1.2x over 400 ms and makes the view visible when the animation starts;
     * scaleDownAndHide plays the reverse.
     */
    private void scaleUpAndShow(final View view) {
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f), ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f));
        animator.setDuration(400);

        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    private void scaleDownAndHide(final View view, final AnimatorEndListener animatorListener) {
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f));
        animator.setDuration(400);

        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a view that is still visible gets hidden and detached, but the caller's
                // listener is called either way.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(GONE);
                    ItemDragViewContainer.this.removeView(view);
                }
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDragStarted(Drawable drawable, int x, int y) {
        resetDragImage();
        dragImageView.setImageDrawable(drawable);
        dragImageView.setVisibility(View.VISIBLE);
        LayoutParams layoutParams = (LayoutParams) dragImageView.getLayoutParams();
        layoutParams.topMargin = y;
        // x is folded into one container width, so with width 1080 an x of 2300 becomes left
        // margin 140.
        layoutParams.leftMargin = x % getWidth();
        dragImageView.requestLayout();

        scaleUpAndShow(dragImageView);
    }

    @Override
    public void onDragMoved(int dx, int dy) {
        // A zero move skips the relayout.
        if (dx != 0 || dy != 0) {
            LayoutParams layoutParams = (LayoutParams) dragImageView.getLayoutParams();
            layoutParams.leftMargin += dx;
            layoutParams.topMargin += dy;
            // Past the bottom edge, the bottom margin goes negative by the overflow so the image
            // can extend past the edge. With height 1000, top 950 and size 96, bottomMargin
            // becomes 1000 - 950 - 96 = -46.
            if (layoutParams.topMargin + defaultSize > getHeight()) {
                layoutParams.bottomMargin = getHeight() - layoutParams.topMargin - defaultSize;
            } else {
                layoutParams.bottomMargin = 0;
            }
            // The same rule for the right edge, using itemSize where the bottom check uses
            // defaultSize; the two are equal unless itemSize changes.
            if (layoutParams.leftMargin + itemSize > getWidth()) {
                layoutParams.rightMargin = getWidth() - layoutParams.leftMargin - itemSize;
            } else {
                layoutParams.rightMargin = 0;
            }
            dragImageView.requestLayout();
        }
    }

    @Override
    public void onDragEnded(final View view, int lastDx, int lastDy) {
        // With no ItemDragView as the drop target, dest stays the current page and no page width
        // is added below.
        int currentPage = proxyView.getCurrentPageIndex();
        int dest = currentPage;
        if (view instanceof ItemDragView) { // 判断目标位置
            // The target page is the x of the view's point divided by the container width, so x
            // 2500 with width 1080 gives page 2.
            dest = ((ItemDragView) view).getPoint().x / getWidth();
        }
        // The dropped view's alpha returns to 1 only after the 400 ms shrink ends.
        scaleDownAndHide(dragImageView, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1.0f);
            }
        });
        // The margins are read after moves have changed them, so the slide is measured from where
        // the image now sits.
        LayoutParams layoutParams = (LayoutParams) dragImageView.getLayoutParams();
        int left = layoutParams.leftMargin;
        int top = layoutParams.topMargin;
        // Slides the image back toward the drop point, adding one container width for each page
        // between the current page and the target. With width 1080, currentPage 0 and dest 1,
        // the end x gains +1080 on top of lastDx % 1080 - left.
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                lastDx % getWidth() - left - (currentPage - dest) * getWidth(),
                0.0f,
                lastDy - top);

        // Fill-after keeps the image at the end of the slide instead of snapping back, until the
        // shrink's end removes it.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(400);
        // Clearing first drops any slide still attached, so only this one runs.
        dragImageView.clearAnimation();
        dragImageView.startAnimation(animation);

    }
}
