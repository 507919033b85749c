/*
 * Lays out catalog items as a horizontally paged grid that scrolls like a ViewPager, and lets a
 * long press drag one item to a new slot. refreshPages and rebuildItems turn the page map into
 * ItemDragView children, and each child keeps a fixed content-space point that onLayout uses.
 * onTouch handles two cases. Without a dragged item it moves scrollX, then settles through
 * scrollToPage, the Scroller and computeScroll. After onLongClick sets dragIndex, moves animate
 * neighbours through positionMap, holding at an edge schedules a page turn on the Timer, and
 * release reorders the children and hands the changed rows to the PositionChangedListener.
 * createDragContainer must run before the first touch, because ACTION_DOWN already uses
 * dragInterceptor.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.home.card2.DrawableCache;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.ui.proxy.CatalogProxy;
import com.selravo.wjz.ui.proxy.CatalogProxyView;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 逻辑相当于{@link android.support.v4.view.ViewPager}
 * 支持的特性
 * 1. 横向滑动翻页，支持边缘留白
 * 2. 长按拖动排序，支持边缘拖动翻页
 */
public class ItemDragViewLayout extends LinearLayout implements
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, CatalogProxyView {

    /**
     * Used as the logger name when a rebuild finishes.
     */
    public static final String TAG = ItemDragViewLayout.class.getSimpleName();

    private LayoutInflater layoutInflater;

    private List<ItemDragView> itemViews;

    /**
     * Split into maxColumns cells by computeCellSize; it must be set before the first rebuild, or
     * the cell width comes out as zero.
     */
    private int parentWidth;

    private int maxLines = 3;

    private int maxColumns = 5;

    /**
     * Cell size in pixels. Both are filled in lazily by computeCellSize, and a height given
     * through setItemHeight is kept instead of the square default.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Equals maxColumns * itemWidth. Page numbers, edge zones and snapping all divide by pageWidth
     * or take it modulo, so it must be non-zero before any touch or scroll.
     */
    private int pageWidth;
    private int pageHeight;

    /**
     * Taken in onInterceptTouchEvent; downX is the origin for the horizontal slop test that starts
     * paging.
     */
    private float downX;
    private float downY;

    private Context context;

    /**
     * The paging touch slop serves two purposes: the distance that starts a page swipe and the
     * movement that cancels a click.
     */
    private int touchSlop;

    /**
     * 手指按下的坐标
     */
    private float pressAbsX;
    private float pressAbsY;
    /**
     * pressX/pressY stay at the down point in content coordinates and drive the click and
     * long-click hit tests, while pressAbsX/pressAbsY are rewritten on each move to find the drop
     * target.
     */
    private float pressX;
    private float pressY;

    /**
     * 手指移动的坐标
     */
    private float lastX;
    private float lastY;
    /**
     * Previous event x, used for the paging scrollBy delta; lastX/lastY feed the drag deltas
     * instead.
     */
    private float moveX;

    /**
     * Obtained once, fed every touch event and cleared after each release's velocity read.
     */
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;//最大速度，允许快速滑动(fling)的最大值
    private int minFlingVelocity;//最小速度，允许快速滑动(fling)的最小值
    /**
     * Replaced by a new instance on every scrollToPage; computeScroll reads it on each draw.
     */
    Scroller scroller;

    private int dragIndex = -1;//当前按在的item,无则为-1
    private int dropIndex = -1;//当前要交换的item，无则为-1

    /**
     * Duration in milliseconds of each reorder preview translation.
     */
    private long animDuration = 150;

    /**
     * One entry per child, appended in addView. An entry holds the slot the child is currently
     * shown in through its fill-after animation, so the next preview starts from there.
     */
    private List<Integer> positionMap = new ArrayList<Integer>();//存储各个位置动画后的目标位置，无则为-1

    private List<View> childViews = new ArrayList<View>();//排序缓存起来各个子View

    private int pageCount = 0;//页数
    private int currentPage = 0;//当前页码
    /**
     * One background thread that runs the delayed edge page turns started while dragging.
     */
    private Timer timer = new Timer();
    private TimerTask pageTask;
    private boolean pageScheduled = false;
    /**
     * Turned off once the finger moves past the slop or a swipe happens, and turned back on 500 ms
     * after release.
     */
    private boolean clickEnabled = true;
    /**
     * Set once a horizontal swipe passes the slop; while set, a long press does not start a drag.
     */
    private boolean isPaging = false;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private List<PageScrollListener> pageListeners = new ArrayList<PageScrollListener>();

    /**
     * The key is the page number, which offsets each item's x by pageWidth * pageNo; the value
     * holds that page's items in display order.
     */
    private LinkedHashMap<Integer, List<VUserSheetCatelog>> pages;

    private ItemClickListener itemClickListener;

    private PositionChangedListener positionChangedListener;

    private DraggablePolicy draggablePolicy;

    /**
     * Set by createDragContainer; it is asked to stop or allow interception by outer views.
     */
    private CatalogProxy dragInterceptor;

    private ItemDragListener dragListener;

    /**
     * onDragStarted gets the icon and its image point, onDragMoved gets the pixel deltas since the
     * previous move event, and onDragEnded gets the view at its final slot.
     */
    public interface ItemDragListener {
        void onDragStarted(Drawable drag, int x, int y);

        void onDragEnded(View dragView, int x, int y);

        void onDragMoved(int moveX, int moveY);
    }

    @Override
    public void setItems(Object data) {
        refreshPages((LinkedHashMap<Integer, List<VUserSheetCatelog>>) data);
    }

    public ItemDragViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        itemViews = new ArrayList<>();
        // Scaled values from ViewConfiguration, so the slop and fling limits follow screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        velocityTracker = VelocityTracker.obtain();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        initListeners();
    }

    public ItemDragViewLayout(Context context) {
        this(context, null);
    }

    public ItemDragViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view listens to itself. Because onTouch returns false until a drag starts, the View's
     * own touch handling still runs and produces the onLongClick and onClick calls.
     */
    private void initListeners() {
        setOnLongClickListener(this);
        setOnTouchListener(this);
        setOnClickListener(this);

    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void requestLayout() {
        // On every layout request, whenever layout params exist, height is set to maxLines rows
        // and width to maxColumns columns.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = maxLines * itemHeight;
            params.width = itemWidth * maxColumns;
        }
        super.requestLayout();
    }

    public void setMaxColumns(int maxColumns) {
        this.maxColumns = maxColumns;
    }

    public void setPages(LinkedHashMap<Integer, List<VUserSheetCatelog>> pages) {
        // Only stores the map and page count; children are built later by refreshPages or
        // rebuildItems.
        this.pages = pages;
        pageCount = pages.size();
    }

    /**
     * Rebuilds every child; resizing, listener refresh and scroll clamping happen only when the
     * page count changes. Example: going from 3 pages to 2 with pageWidth 1080 and scrollX 2160,
     * the check 2160 > 1080 selects page 1 and scrolls back to it.
     */
    public void refreshPages(LinkedHashMap<Integer, List<VUserSheetCatelog>> pages) {
        this.pages = pages;

        //check page是否有改变
        int newPageCount = this.pages.size();
        // Emptied before the rebuild because addView appends one entry per new child, which keeps
        // both lists the same length as the children.
        positionMap.clear();
        childViews.clear();
        rebuildItems();

        int oldPageCount = pageCount;
        pageCount = newPageCount;
        if (oldPageCount != newPageCount) {
            // Needs layout params, so the view must already be attached to a parent.
            getLayoutParams().width = pageCount * pageWidth;
            requestLayout();
            notifyPagesChanged();

            //view已经越界，需要手动修正一下
            if (getScrollX() > (pageCount - 1) * pageWidth) {
                dispatchPageSelected(pageCount - 1);
                scrollToPage(pageCount - 1);
            }
        }
    }

    /**
     * Each item gets an absolute point x = pageWidth * pageNo + col * itemWidth, y = row *
     * itemHeight. Example: with 5 columns, itemWidth 216 and pageWidth 1080, item 7 on page 1 has
     * row 1 and col 2, so its point is (1512, itemHeight).
     */
    public void rebuildItems() {
        ItemDragView imageView = null;
        removeAllViews();
        // Cell size is computed only while it is still unknown, so later changes to parentWidth do
        // not resize existing cells.
        if (itemWidth == 0 || itemHeight == 0) {
            computeCellSize(parentWidth, maxColumns, maxLines);
        }

        int maxCount = 0;
        final Iterator<Map.Entry<Integer, List<VUserSheetCatelog>>> pagesMaps = pages.entrySet().iterator();
        while (pagesMaps.hasNext()) {
            Map.Entry<Integer, List<VUserSheetCatelog>> page = pagesMaps.next();
            int pageNo = page.getKey();
            int itemCount = page.getValue().size();
            List<VUserSheetCatelog> items = page.getValue();
            for (int i = 0; i < itemCount; ++i) {
                final VUserSheetCatelog item = items.get(i);
                // Each descriptor captures its item; the icon code is resolved to a drawable
                // through BillCatalogHelper and DrawableCache when the view is inflated.
                ItemDescriptor descriptor = new ItemDescriptor() {
                    @Override
                    public Object getData() {
                        return getCatalog();
                    }

                    @Override
                    public Drawable getIcon() {
                        int iconId = BillCatalogHelper.getCatalogIconRes(item.getIcon_code());
                        return DrawableCache.getInstance().getDrawable(iconId).get();
                    }

                    @Override
                    public String getLabel() {
                        return item.getName();
                    }

                    public VUserSheetCatelog getCatalog() {
                        return item;
                    }
                };

                // The inflated view is also sized to one cell here.
                imageView = addDragView(descriptor);

                int row = i / maxColumns;//行
                int col = i % maxColumns;//列

                imageView.setPoint(pageWidth * pageNo + col * itemWidth, row * itemHeight);

                // Items with either of these two icon codes cannot be picked up, and
                // animateReorder also refuses them as drop targets.
                if ("-1001".equals(item.getIcon_code()) || "-1000".equals(item.getIcon_code())) {
                    imageView.setDraggable(false);
                }
                addView(imageView);

                ++maxCount;
            }
        }

        LogManager.getLogger(TAG).log("==> end to build ItemDragView total count: " + maxCount);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        positionMap.add(-1);
        childViews.add(child);
    }

    @Override
    public void removeViewAt(int index) {
        // Drops the matching positionMap entry so later indices stay aligned with the children.
        super.removeViewAt(index);
        positionMap.remove(index);
    }

    /**
     * Integer division drops the remainder. Example: parentWidth 1082 with 5 columns gives
     * itemWidth 216 and pageWidth 1080, and without a preset height the cell is 216 x 216.
     */
    private void computeCellSize(int parentWidth, int column, int row) {
        itemWidth = parentWidth / column;
        if (itemHeight == 0) {
            itemHeight = itemWidth;
        }
        pageWidth = column * itemWidth;
        pageHeight = row * itemHeight;
    }

    private ItemDragView addDragView(ItemDescriptor descriptor) {
        ItemDragView itemDragView = inflateItemView(descriptor);
        itemViews.add(itemDragView);
        itemDragView.setSize(itemWidth, itemHeight);
        return itemDragView;
    }

    private ItemDragView inflateItemView(ItemDescriptor newItem) {
        // Inflated without a parent; setSize and onLayout give it its size and position.
        ItemDragView imageView = (ItemDragView) layoutInflater.inflate(R.layout.view_item_drag, null);
        imageView.setIcon(newItem.getIcon());
        imageView.setLabel(newItem.getLabel());
        imageView.setDATA(newItem.getData());
        return imageView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            ItemDragView child = (ItemDragView) getChildAt(i);
            Point point = child.getPoint();
            child.layout(point.x, point.y, point.x + itemWidth, point.y + itemHeight);
        }
    }

    /**
     * 按下时拦截事件，并请求外层不要拦截，由本View自行处理点击与滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // dragInterceptor must already be set by createDragContainer, or this throws a
                // NullPointerException.
                dragInterceptor.requestDisallowIntercept(true);
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * event x is view-local, and the view is one page wide, so the modulo gives the position
     * within the page. Example: with pageWidth 1080, x up to 54 is the left edge (0), x from 1026
     * up is the right edge (1), and anything between is 2.
     */
    private int getTouchZone(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();

        float positionX = moveX % pageWidth;

        if (positionX <= pageWidth * 0.05f) {
            return 0; //左侧边缘 -- 5%
        } else if (positionX >= pageWidth * 0.95f) {
            return 1; //右侧边缘 -- 5%
        } else {
            return 2; //拖动区 -- 90%
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //需要自己实现ViewPager点击与滑动的处理
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Scroll is added so the press points share content coordinates with the
                // children's stored points.
                pressAbsX = event.getX() + getScrollX();
                pressAbsY = event.getY() + getScrollY();
                lastX = event.getX();
                lastY = event.getY();
                moveX = event.getX();
                pressX = event.getX() + getScrollX();
                pressY = event.getY() + getScrollY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Success is logged only when the drop slot differs. reorderItems moves dragIndex
                // to dropIndex, so dropItem reports the dragged view at its final slot.
                if (dragIndex != -1) {
                    if (dropIndex == dragIndex || dropIndex == -1) {
                        EventLogger.logEvent("CategorySort_Failed");
                    } else {
                        EventLogger.logEvent("CategorySort_Success");
                    }

                    reorderItems();
                    dropItem(dragIndex);
                } else {
                    // Velocity is in pixels per second, capped at maxFlingVelocity; a negative vX
                    // means the finger moved left, toward the next page.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vX = velocityTracker.getXVelocity();
                    velocityTracker.clear();

                    //处理fling事件，以支持快速滑动
                    boolean isFling = false;
                    // A fling past the first or last page has no neighbour, so it snaps back to
                    // the current page.
                    if (Math.abs(vX) > minFlingVelocity) {
                        isFling = true;
                        //进行页码跳转
                        if (vX < 0) {
                            if (isValidPage(currentPage + 1)) {
                                scrollToPage(currentPage + 1);
                            } else if (currentPage == pageCount - 1 || currentPage == 0) {
                                scrollToPage(currentPage);
                            }
                        } else if (vX > 0) {
                            if (isValidPage(currentPage - 1)) {
                                scrollToPage(currentPage - 1);
                            } else if (currentPage == 0 || currentPage == pageCount - 1) {
                                scrollToPage(currentPage);
                            }
                        }
                    }

                    // A slow release snaps to currentPage, which scrollTo already set by the
                    // half-page rule. Example: release at scrollX 600 with pageWidth 1080 gives
                    // currentPage 1 and settles at 1080.
                    if (!isFling) {
                        if (getScrollX() % pageWidth != 0) {
                            scrollToPage(currentPage);
                        }
                    }
                }

                // After a swipe, a running settle, or movement that already blocked the click,
                // clicks stay off for 500 ms so the lifted finger does not open an item.
                if (isPaging || scrollState != ViewPager.SCROLL_STATE_IDLE || !clickEnabled) {
                    clickEnabled = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 500);
                }
                // Ends the gesture: clears the drag indices and cancels any pending edge turn;
                // purge removes cancelled tasks from the Timer queue.
                isPaging = false;
                dropIndex = -1;
                dragIndex = -1;
                if (pageScheduled) {
                    pageTask.cancel();
                    pageScheduled = false;
                }
                timer.purge();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex != -1) {
                    requestDisallowInterceptTouchEvent(true);
                    dragMove((int) (event.getX() - lastX), (int) (event.getY() - lastY));
                    // pressAbsX/pressAbsY still hold the previous event's content position at this
                    // point, so the target is the slot that was under the finger then.
                    int dragTo = findItemIndexAt(pressAbsX, pressAbsY);

                    // A refused target leaves dropIndex unchanged, so the same slot is tried again
                    // on the next move.
                    if (dragTo != -1 && dropIndex != dragTo) {
                        if (animateReorder(dragTo)) {
                            dropIndex = dragTo;
                        }
                    }

                    //触摸区指定，当处于某个区域的时候，允许触发事件
                    int touchZone = getTouchZone(event);
                    // Holding the dragged item at a page edge turns the page after 800 ms.
                    // pageScheduled allows only one pending turn and is cleared by the task, or
                    // when the item moves back off the edge or is dropped, which cancels the turn.
                    if (touchZone == 0 && currentPage > 0) { //左侧边缘
                        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && !pageScheduled) {
                            pageTask = createPageTask(currentPage - 1);
                            timer.schedule(pageTask, 800);
                            pageScheduled = true;
                        }
                    } else if (touchZone == 1 && currentPage < pageCount - 1) { //右侧边缘
                        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING && !pageScheduled) {
                            pageTask = createPageTask(currentPage + 1);
                            timer.schedule(pageTask, 800);
                            pageScheduled = true;
                        }
                    } else {
                        if (pageScheduled) { //拖动区
                            pageTask.cancel();
                            pageScheduled = false;
                            timer.purge();
                        }
                    }
                } else {
                    // A swipe past the slop starts paging only if a page exists in that direction.
                    // Otherwise outer interception is allowed again so a parent scroller can take
                    // the gesture.
                    if (!isPaging) {
                        float offset = event.getX() - downX;
                        if (offset > touchSlop) {
                            if (pageCount > 1 && currentPage != 0) {
                                isPaging = true;
                                setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                            } else if (!canScrollPage(1)) {
                                dragInterceptor.requestDisallowIntercept(false);
                            }
                        } else if (offset < -touchSlop) {
                            if (pageCount > 1 && currentPage < pageCount - 1) {
                                isPaging = true;
                                setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                            } else if (!canScrollPage(-1)) {
                                dragInterceptor.requestDisallowIntercept(false);
                            }
                        }

                        if (clickEnabled) {//判断是否有move事件，如果有则取消点击事件
                            // Once the finger has moved the slop distance from the press point,
                            // the click is cancelled for the rest of this gesture.
                            clickEnabled = isMovedBeyondSlop(pressX, pressY, event.getX() + getScrollX(), event.getY() + getScrollY()) ? false : true;
                        }
                    }

                    if (isPaging) {
                        // Example: the finger moves right by 30 px, so scrollBy(-30) moves the
                        // content back toward the previous page.
                        int offsetX = (int) (event.getX() - moveX);
                        if (canScrollPage(1) || canScrollPage(-1)) {
                            scrollBy(-offsetX, 0);
                        } else {
                            dragInterceptor.requestDisallowIntercept(false);//如果无法翻页，需要取消禁止事件，以便父布局能正常滑动
                        }
                    }
                }

                // Stored after handling, so the next move's deltas and hit tests are measured from
                // this event.
                pressAbsX = event.getX() + getScrollX();
                pressAbsY = event.getY() + getScrollY();
                lastX = event.getX();
                lastY = event.getY();
                moveX = event.getX();
                break;
        }

        return dragIndex != -1;
    }

    /**
     * 开始拖动，由拖动监听者负责显示拖动的图标
     */
    private void beginDrag(int index) {
        // The original stays in place at half alpha while the listener draws the floating icon
        // from the image point.
        ItemDragView view = (ItemDragView) getChildAt(index);
        view.setAlpha(0.5f);
        final Point imageViewPoint = view.getImageViewPoint();

        if (dragListener != null) {
            dragListener.onDragStarted(view.getIconDrawable(), imageViewPoint.x, imageViewPoint.y);
        }

        EventLogger.logEvent("CategorySort_Start");
    }

    private void dragMove(int moveX, int moveY) {

        if (dragListener != null) {
            dragListener.onDragMoved(moveX, moveY);
        }
    }

    private void dropItem(int index) {
        // Called after reorderItems, so index is already the final slot.
        ItemDragView view = (ItemDragView) getChildAt(index);
        final Point imageViewPoint = view.getImageViewPoint();

        if (dragListener != null) {
            dragListener.onDragEnded(view, imageViewPoint.x, imageViewPoint.y);
        }
    }

    /**
     * Euclidean distance compared against the slop. Example: with a slop of 16, a move of (10, 12)
     * is about 15.6 and does not count.
     */
    private boolean isMovedBeyondSlop(float downX, float downY, float upX, float upY) {
        double distance = Math.sqrt(Math.pow(Math.abs(upX - downX), 2) + Math.pow(Math.abs(upY - downY), 2));
        return distance >= touchSlop;
    }

    /**
     * Runs on the Timer thread, which hands the page turn to the UI thread.
     */
    private TimerTask createPageTask(final int page) {
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPage(page);
                        // Cleared on the UI thread after the turn starts, which lets a later edge
                        // hold schedule another turn.
                        pageScheduled = false;
                    }
                });
            }
        };

        return task;
    }

    /**
     * A negative direct asks whether scrollX is still short of the last page's start; a positive
     * direct asks whether scrollX is non-zero and above the negative bound. With one page the
     * answer is always false.
     */
    private boolean canScrollPage(int direct) {
        boolean result = false;
        if (pageCount > 1) {
            int scrollX = getScrollX();
            if (direct < 0) {
                if (scrollX < (pageCount - 1) * pageWidth) {
                    result = true;
                }
            } else if (direct > 0) {
                if (scrollX != 0 && scrollX > -(pageCount - 1) * pageWidth) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public View getItemAt(int page, int position) {
        //分页支持
        int index = page * maxColumns * maxLines + position;
        return getChildAt(index);
    }

    @Override
    public int getCurrentPageIndex() {
        return currentPage;
    }

    private boolean isValidPage(int page) {
        return page >= 0 && page <= pageCount - 1 ? true : false;
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        // On the first page, a scroll to negative x is refused once the view is already at or past
        // 0; on the last page, a scroll past its start once the view is at or past that start.
        if (currentPage == 0 && getScrollX() >= 0 && x < 0) {
            return;
        } else if (currentPage == pageCount - 1 && getScrollX() >= currentPage * pageWidth && x >
                currentPage * pageWidth) {
            return;
        }

        // Every Scroller step and swipe scrollBy passes through here, so listeners hear each move.
        // Example: with scrollX 1700 and pageWidth 1080, the remainder 620 is at least 540, so
        // page 2 is selected.
        super.scrollTo(x, y);

        //检查当前页码是哪一页
        //翻过一半时即视为下一页
        final int currentPage = getScrollX() % pageWidth >= pageWidth / 2 ? getScrollX() / pageWidth + 1 : getScrollX() /
                pageWidth;
        dispatchPageSelected(currentPage);
        int offsetPixels = getScrollX();
        int firstPage = getFirstVisiblePageIndex();
        //页内的滑动比例和像素值，分别表示第一页可见部分占据当前View，当前View偏移的值
        float percent = (float) (offsetPixels % pageWidth) / pageWidth;
        int pageOffsetPixels = offsetPixels % pageWidth;

        dispatchPageScrolled(firstPage, percent, pageOffsetPixels);
    }

    /**
     * 滑动偏移量/一页宽度 = 第一页的位置，即使到了边缘位置，第一页也能够在此方案中得到正确值
     */
    private int getFirstVisiblePageIndex() {
        return getScrollX() / pageWidth;
    }

    @SuppressLint("WrongCall")
    private void reorderItems() {
        if (dropIndex != dragIndex && dropIndex != -1) {
            ArrayList<View> children = new ArrayList<View>();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                // Clears the fill-after preview translations, since the final positions now come
                // from the swapped points.
                getChildAt(i).clearAnimation();
                children.add((ItemDragView) getChildAt(i));
            }
            // The re-adds below append fresh -1 positionMap entries.
            removeAllViews();
            positionMap.clear();
            childViews.clear();

            ArrayList<UserSheetCatalogDb> swappedItems = new ArrayList<>();
            while (dragIndex != dropIndex) {
                if (dragIndex < dropIndex && dragIndex + 1 <= children.size() - 1) {
                    Collections.swap(children, dragIndex, dragIndex + 1);
                    swapItemPositions((ItemDragView) children.get(dragIndex), (ItemDragView) children.get(dragIndex + 1));

                    if (positionChangedListener != null) {
                        List<UserSheetCatalogDb> tmpItems = positionChangedListener.getSwappedItems(dragIndex, dragIndex + 1);
                        if (tmpItems != null && tmpItems.size() > 0) {
                            mergeUnique(swappedItems, tmpItems);
                        }
                    }

                    ++dragIndex;
                } else if (dragIndex > dropIndex && dragIndex - 1 >= 0) {
                    Collections.swap(children, dragIndex, dragIndex - 1);
                    swapItemPositions((ItemDragView) children.get(dragIndex), (ItemDragView) children.get
                            (dragIndex - 1));
                    if (positionChangedListener != null) {
                        List<UserSheetCatalogDb> tmpItems = positionChangedListener.getSwappedItems(dragIndex, dragIndex - 1);
                        if (tmpItems != null && tmpItems.size() > 0) {
                            mergeUnique(swappedItems, tmpItems);
                        }
                    }

                    --dragIndex;
                }
            }

            //通知相应回调，持久化改变
            if (positionChangedListener != null) {
                // Called even when no rows were reported, in which case the list is empty.
                positionChangedListener.persistOrder(swappedItems);
            }

            for (int i = 0; i < children.size(); ++i) {
                addView(children.get(i));
            }
            //重新布局View
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
    }

    /**
     * Uses contains, so duplicates are judged by equals and earlier entries keep their place.
     */
    private void mergeUnique(List<UserSheetCatalogDb> container, List<UserSheetCatalogDb> content) {
        if (content == null || content.size() == 0) {
            return;
        }

        for (UserSheetCatalogDb db : content) {
            if (container.contains(db)) {
                continue;
            }
            container.add(db);
        }
    }

    private void swapItemPositions(ItemDragView item1, ItemDragView item2) {
        // item1's coordinates are copied before they are overwritten.
        Point point = new Point(item1.getPoint().x, item1.getPoint().y);
        item1.setPoint(item2.getPoint().x, item2.getPoint().y);
        item2.setPoint(point.x, point.y);
    }

    /**
     * Previews the reorder without changing child order. The dragged child animates to dragTo, and
     * each child between them shifts one slot toward dragIndex. Example: dragIndex 2 and dragTo 5
     * moves children 3, 4 and 5 to slots 2, 3 and 4. Each animation starts from the slot recorded
     * in positionMap, so it continues from what is currently shown.
     */
    private boolean animateReorder(int dragTo) {
        if (!((ItemDragView) getChildAt(dragTo)).isDraggable()) {
            return false; //不可拖拽
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int from = i;
            int to = i;

            if (i == dragIndex) {
                to = dragTo; //拖动的值，从当前位置，移动到目标的位置
                if (positionMap.get(i) != -1) {
                    from = positionMap.get(i);
                }
            } else {
                if (dragIndex < dragTo) {
                    if (i >= dragIndex + 1 && i <= dragTo) {
                        to = i - 1; //其余的偏移值，从后往前，依次往前移动一位
                    }
                } else if (dragTo < dragIndex) {
                    if (i >= dragTo && i < dragIndex) {
                        to = i + 1;
                    }
                }

                if (positionMap.get(i) != -1) {
                    from = positionMap.get(i);
                }
            }

            // A child already shown in its target slot gets no new animation.
            if (from == to) {
                continue;
            }

            //计算出动画需要的坐标值
            Point pointFrom = ((ItemDragView) getChildAt(from)).getPoint();
            Point pointTo = ((ItemDragView) getChildAt(to)).getPoint();

            // TranslateAnimation offsets are relative to the child's own left and top, so the slot
            // points are converted to offsets.
            Point ptFrom = new Point(pointFrom.x - child.getLeft(), pointFrom.y - child.getTop());

            Point ptTo = new Point(pointTo.x - child.getLeft(), pointTo.y - child.getTop());

            TranslateAnimation anim = new TranslateAnimation(
                    Animation.ABSOLUTE, ptFrom.x,
                    Animation.ABSOLUTE, ptTo.x,
                    Animation.ABSOLUTE, ptFrom.y,
                    Animation.ABSOLUTE, ptTo.y
            );

            anim.setDuration(animDuration);
            anim.setFillEnabled(true);
            // Fill-after keeps the child drawn at its target until reorderItems clears it.
            anim.setFillAfter(true);

            child.clearAnimation();
            child.startAnimation(anim);

            positionMap.set(i, to);
        }

        return true;
    }

    private boolean isDragEnabled() {
        return draggablePolicy != null ? draggablePolicy.canDrag() : true;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!isDragEnabled()) {
            return false;
        }

        if (isPaging) {//当前是否在翻页，如果在就不增加点击事件
            return false;
        }

        boolean result = false;
        int selectedIndex = findItemIndex(pressX, pressY);

        if (selectedIndex != -1) {
            if (!((ItemDragView) getChildAt(selectedIndex)).isDraggable()) {
                return result;
            }

            result = true;
            dragIndex = selectedIndex;
            beginDrag(dragIndex);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            int selectedIndex = findItemIndex(pressX, pressY);
            if (selectedIndex != -1) {
                ItemDragView itemDragView = (ItemDragView) getChildAt(selectedIndex);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemDragView, itemDragView.getDATA());
                }
            }
        }
    }

    /**
     * A linear scan with half-open bounds over each child's stored point and measured size; the
     * first match wins.
     */
    private int findItemIndex(float x, float y) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            ItemDragView view = (ItemDragView) getChildAt(i);
            Point point = view.getPoint();

            if (x >= point.x && x < point.x + view.getWidth() && y >= point.y && y < point.y + view.getHeight()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Any running settle is aborted, and a new Scroller animates from the current scrollX with its
     * default duration. If the view is already on the page, no settle starts and the state stays
     * unchanged.
     */
    private void scrollToPage(int page) {
        if (scroller != null) {
            scroller.abortAnimation();
        }

        scroller = new Scroller(context);
        // With page 2, pageWidth 1080 and scrollX 1700, the distance is 460.
        int disX = page * pageWidth - getScrollX();
        if (disX != 0) {
            scroller.startScroll(getScrollX(), 0, disX, 0);
            setScrollState(ViewPager.SCROLL_STATE_SETTLING); //切换为自动滚动状态
        }
        // postInvalidate can be called from off the UI thread.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            } else {
                setScrollState(ViewPager.SCROLL_STATE_IDLE);
            }
        }
    }

    /**
     * Called during a drag with the finger's content position from the previous move event.
     */
    private int findItemIndexAt(float x, float y) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            ItemDragView view = (ItemDragView) getChildAt(i);
            Point point = view.getPoint();

            if (x >= point.x && x < point.x + view.getWidth() && y >= point.y && y < point.y + view.getHeight()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void setCurrentItem(int item) {
        // Out-of-range pages are ignored.
        if (isValidPage(item)) {
            scrollToPage(item);
        }
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void addPageListener(PageScrollListener listener) {
        if (!pageListeners.contains(listener) && listener != null) {
            pageListeners.add(listener);
            listener.onPageSelected(currentPage);
        }
    }

    @Override
    public void removePageListener(PageScrollListener listener) {
        if (pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }

    private void notifyPagesChanged() {
        if (pageListeners.size() > 0) {
            for (PageScrollListener p : pageListeners) {
                if (p != null) {
                    p.refresh();
                }
            }
        }
    }

    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener p : pageListeners) {
                if (p != null) {
                    p.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }
    }

    /**
     * currentPage is updated before listeners run, and nothing is sent when the page has not
     * changed.
     */
    private void dispatchPageSelected(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (pageListeners.size() > 0) {
                for (ViewPager.OnPageChangeListener p : pageListeners) {
                    p.onPageSelected(page);
                }
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to the ViewPager scroll states; any other value becomes -1.
     */
    private int convertScrollState(int scrollState) {
        switch (scrollState) {
            case 0:
                return ViewPager.SCROLL_STATE_IDLE;
            case 1:
                return ViewPager.SCROLL_STATE_DRAGGING;
            case 2:
                return ViewPager.SCROLL_STATE_SETTLING;
            default:
                return -1;
        }
    }

    private void setScrollState(int newState) {
        // Listeners are notified only on an actual state change.
        if (scrollState != newState) {
            scrollState = newState;
            if (pageListeners.size() > 0) {
                for (ViewPager.OnPageChangeListener p : pageListeners) {
                    p.onPageScrollStateChanged(convertScrollState(newState));
                }
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemPositionChangedListener(PositionChangedListener positionChangedListener) {
        this.positionChangedListener = positionChangedListener;
    }

    public void setItemDraggablePolicy(DraggablePolicy draggablePolicy) {
        this.draggablePolicy = draggablePolicy;
    }

    public CatalogProxy createDragContainer() {
        // The container wraps this view and acts both as the interception proxy used on touch down
        // and as the drag listener.
        ItemDragViewContainer container = new ItemDragViewContainer(context);
        container.addView(this);
        dragInterceptor = container;
        container.setProxyView(this);
        setOnItemDragListener(container);

        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return container;
    }

    public void setOnItemDragListener(ItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 点击事件回调接口
     */
    public interface ItemClickListener<DATA> {
        void onItemClick(View childview, DATA data);
    }

    /**
     * 位置更改回调，主要告诉外部：交换了哪两个位置，进而可以在外层做持久化的操作
     */
    public interface PositionChangedListener {

        /**
         * Called once for each adjacent swap, with the two child indices that were exchanged.
         */
        List<UserSheetCatalogDb> getSwappedItems(int pos0, int pos1);//交换的位置

        /**
         * Called once per drop with the merged rows from every swap.
         */
        void persistOrder(List<UserSheetCatalogDb> swappedItems);
    }

    /**
     * 用于描述ItemLayout中的每个子元素的值，其中泛型DATA用于描述元素的DATA业务值是什么
     */
    public interface ItemDescriptor<DATA> {
        Drawable getIcon();

        String getLabel();

        DATA getData();
    }

    /**
     * 条目的可拖动策略，未设置时默认都可拖动
     */
    public interface DraggablePolicy {
        /**
         * Checked on each long press, before an item is picked up.
         */
        boolean canDrag();
    }
}
