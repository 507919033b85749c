/*
 * Builds and drives the swipeable category grid of the bill details screen: one ItemDragViewLayout
 * page for expense catalogs and, after it, one for income catalogs, hosted in a ViewPager with a
 * circle indicator. The data comes from the CatalogGroupPresenter model through an asynchronous
 * callback that also supplies the row count, and that row count times the item height sets the
 * pager and expand-view heights. Drag-reordering is saved through the model and followed by a sync
 * task. Catalog add/remove events and sync results refresh or rebuild the pages in place. A
 * main-thread handler shows the drag-sort guide once a first item's icon is laid out.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.CatalogGroupPresenter;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.proxy.CatalogProxy;
import com.selravo.wjz.ui.proxy.CatalogProxyView;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.ItemDragView;
import com.selravo.wjz.ui.view.ItemDragViewLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillCategoryPresenter extends BasePresenter<BillEditView, CatalogGroupPresenter> implements PresenterController.SyncListener, PresenterController.CatalogListener {

    /**
     * Receives taps on category items; supplied by the caller and may be null, in which case taps
     * are dropped.
     */
    private OnItemClickListener<VUserSheetCatelog> adapterCallback;

    /**
     * Row count per page, set by the model's callback in loadCategoryViews; the pager, page and
     * expand heights are all derived from it.
     */
    private int maxLines;

    /**
     * Pager height plus a 25dp margin, recomputed on each load and handed to the view for its
     * expand animation.
     */
    private int expandHeight;

    /**
     * Lazily cached display width in pixels; 0 means it has not been read yet.
     */
    private int screenWidth;

    private int itemHeight;

    private CategoryPageListener pageListener;

    /**
     * Pages in the order they were built, expense before income; the methods below look up the
     * expense page at index 0 and the income page at index 1.
     */
    private List<CatalogProxy> proxyViews;

    /**
     * When true, the pager is turned to the second page before the guide listeners are attached.
     */
    private boolean showIncomeTab;

    /**
     * Message 1000 carries the ItemDragView whose icon is ready. Once the guide has been shown,
     * duplicate messages queued by repeated layout passes are dropped. The layout listener is
     * detached either way, so no more messages are queued for that view.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    ItemDragView dragView = (ItemDragView) msg.obj;
                    if (dragView != null) {
                        if (GuideTipsHelper.showSortCatelogsGuide(getBillDetailsActivity(), dragView.getIconView())) {
                            handler.removeMessages(1000);
                        }
                        dragView.removeGlobalLayoutListener();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected Base getBaseActivity() {
        return getBillDetailsActivity();
    }

    public BillCategoryPresenter(BillEditView view, CatalogGroupPresenter model, OnItemClickListener<VUserSheetCatelog> adapterCallback, boolean showIncomeTab) {
        super(view);
        this.showIncomeTab = showIncomeTab;
        setModel(model);
        this.adapterCallback = adapterCallback;
        // Read before loadCategoryViews, which multiplies it by the row count; the model is set
        // first because the load goes through it.
        itemHeight = getBillDetailsActivity().getResources().getDimensionPixelSize(R.dimen.eighty_dp);
        loadCategoryViews();
    }

    public int getExpandViewHeight() {
        return expandHeight;
    }

    /**
     * Reads the display width on first use and caches it; a width of 0 would be read again on
     * every call.
     */
    public int getScreenWidth() {
        if (screenWidth > 0) {
            return screenWidth;
        } else {
            return screenWidth = getBillDetailsActivity().getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Dragging is allowed only with a current sheet, a logged-in session, a template id other than
     * 6 and a sheet whose uid matches the session's uid; bindIconLayoutListeners uses the same
     * check.
     */
    private ItemDragViewLayout.DraggablePolicy itemDraggablePolicy = new ItemDragViewLayout.DraggablePolicy() {

        @Override
        public boolean canDrag() {
            UserSheetDb db = PresenterController.getInstance().getCurrentSheet();
            return db != null && UserSession.getInstance().isLoggedIn() && db.getSheet_templete_id().longValue() != 6L && db.getUid() == UserSession.getInstance().getUid();
        }

    };

    ItemDragViewLayout.ItemClickListener itemClickListener = new ItemDragViewLayout.ItemClickListener() {

        @Override
        public void onItemClick(View v, Object data) {
            // Forwards only VUserSheetCatelog data, passing a null parent view and a position of
            // -1.
            if(data!=null
                    && data instanceof VUserSheetCatelog
                    && adapterCallback!=null) {
                adapterCallback.onItemClick(null,v,(VUserSheetCatelog)data,-1);
            }
        }
    };

    // Once the first item's icon is laid out on screen, show the drag-sort guide for it.
    private void bindIconLayoutListeners() {
        ViewPager vp = (ViewPager) getView().getView(R.id.vp_catelog);
        if (showIncomeTab) {
            vp.setCurrentItem(1);
        }
        // Each page contributes only its first item, and items with icon code -1001 or -1000 are
        // skipped.
        if (itemDraggablePolicy.canDrag() && proxyViews.size() > 0) {
            for (int i = 0; i < proxyViews.size(); i++) {
                View childView = proxyViews.get(i).getViewAt(0);
                if ((childView instanceof ItemDragView) ) {
                    final ItemDragView dragView = (ItemDragView) childView;
                    VUserSheetCatelog catalog = (VUserSheetCatelog) dragView.getDATA();
                    if(catalog != null && !"-1001".equals(catalog.getIcon_code())
                            && !"-1000".equals(catalog.getIcon_code())) {
                        final View iconView = ((ItemDragView) childView).getIconView();
                        dragView.setOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // A layout pass can run before the icon is measured or while it is
                                // hidden; only a visible icon with a non-zero size counts.
                                if (iconView != null && iconView.getVisibility() == View.VISIBLE && iconView.getWidth() != 0 && iconView.getHeight() != 0) {
                                    int location[] = new int[2];
                                    iconView.getLocationOnScreen(location);
                                    // Negative screen coordinates put the icon above or left of
                                    // the screen, so this pass is skipped and a later one is
                                    // awaited.
                                    if (location[0] < 0 || location[1] < 0) {
                                        return;
                                    }
                                    Message message = Message.obtain();
                                    message.what = 1000;
                                    message.obj = dragView;
                                    // The guide appears 800 ms after the icon is ready; repeated
                                    // layout passes may queue several messages, which the handler
                                    // clears once the guide shows.
                                    handler.sendMessageDelayed(message, 800);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Points the shared indicator at the given page's inner view with fixed page and fill colours;
     * called for the first page at build time and on every page change.
     */
    private void bindIndicator(CatalogProxyView view) {
        CirclePageIndicator indicator = (CirclePageIndicator) getView().getView(R.id.cpi_indicate);
        indicator.setViewPager(view);
        indicator.setPageColor(ContextCompat.getColor(getBillDetailsActivity(), R.color.color_d9d9d9));
        indicator.setFillColor(ContextCompat.getColor(getBillDetailsActivity(), R.color.color_666666));
    }

    private ItemDragViewLayout createCategoryLayout(int width) {
        ItemDragViewLayout layout = new ItemDragViewLayout(getBillDetailsActivity());
        layout.setParentWidth(width);
        // Height is rows times item height; for example, 2 rows of 160 px give 320 px. The parent
        // width is passed in explicitly.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxLines * itemHeight);
        layout.setLayoutParams(lp);
        return layout;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A 0 pixel offset arrives when a page settles; only in-between positions pass the 0
            // to 1 fraction on to the view.
            if (positionOffsetPixels != 0) {
                getView().setTranslationX(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {

            // Position 1 is the income page: the tab colours are swapped and the v_scroll
            // underline slides under tv_income; any other position styles the expense tab and
            // aligns the underline under tv_cash.
            bindIndicator(proxyViews.get(position).getProxyView());
            float translationX;
            if (position == 1) {
                getView().setCategoryStyle(Color.WHITE, TintHelper.getThemeColor(), true);
                translationX = getView().getView(R.id.tv_income).getLeft();
            } else {
                getView().setCategoryStyle(TintHelper.getThemeColor(), Color.WHITE, false);
                translationX = getView().getView(R.id.tv_cash).getLeft();
            }

            getView().getView(R.id.v_scroll).setTranslationX(translationX);

            if(pageListener!=null) {
                pageListener.onCategorySelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onSyncResult(RespTBase<RespSyncData> respTBase, int requestCode, int resultCode) {

        // A sync rebuilds the pages only while both the expense and the income group lists have
        // fewer than two entries; once either has two or more, the grid is left untouched.
        if (getModel().getExpenseGroups().size() >= 2 || getModel().getIncomeGroups().size() >= 2) {
            return;
        }
        loadCategoryViews();

    }

    /**
     * Attached to the expense page in loadCategoryViews; the ranges it is asked for are resolved
     * against the model's expense catalogs.
     */
    private ItemDragViewLayout.PositionChangedListener incomePositionListener = new ItemDragViewLayout.PositionChangedListener() {

        @Override
        public List<UserSheetCatalogDb> getSwappedItems(int start, int end) {
            return getModel().getExpenseCatalogsInRange(start, end);
        }

        @Override
        public void persistOrder(List<UserSheetCatalogDb> catalogs) {
            getModel().saveSortOrder(catalogs);

            // The order is saved for any list, but a sync task starts only for a non-empty list,
            // so a null or empty reorder sends nothing.
            if (catalogs != null && catalogs.size() > 0) {

                saveCatalogCache();
            }

        }
    };

    /**
     * Attached to the income page; its ranges are resolved against the model's income catalogs.
     */
    private ItemDragViewLayout.PositionChangedListener expensePositionListener = new ItemDragViewLayout.PositionChangedListener() {
        @Override
        public List<UserSheetCatalogDb> getSwappedItems(int start, int end) {
            return getModel().getIncomeCatalogsInRange(start, end);
        }

        @Override
        public void persistOrder(List<UserSheetCatalogDb> catalogs) {
            getModel().saveSortOrder(catalogs);

            if (catalogs != null && catalogs.size() > 0) {
                saveCatalogCache();
            }
        }
    };

    /**
     * Sends the catalog order through a SyncTask with task code 7. The max updated time is always
     * included. The pending catalog list and the sheet id are added only when the cache holds
     * pending catalogs for the current sheet; otherwise the task starts with the timestamp alone.
     */
    private void saveCatalogCache() {
        HashMap<String, Object> sp_data = new HashMap<>();
        sp_data.put("user_sheet_catalog_max_updated", UserSheetCatalogCache.getInstance().getUpdatedTime(getCurrentSheetId()));
        List<UserSheetCatalogDb> catalogList = UserSheetCatalogCache.getInstance().getPendingSyncBySheet(getCurrentSheetId());
        if (catalogList != null && catalogList.size() > 0) {
            sp_data.put("user_sheet_catalog_list", catalogList);
            sp_data.put("user_sheet_id", getCurrentSheetId());
        }
        ActivityNavigator.startTask(getBillDetailsActivity(), new SyncTask(sp_data, 7));
    }

    private void loadCategoryViews() {
        getModel().initDataFinish(new TaskCallback() {
            @Override
            public void finish(Object obj) {
                // The model must pass a non-null Integer; anything else throws when cast or
                // unboxed.
                maxLines = (Integer) obj;

                LogManager.getLogger(tag).log("==> mLine:" + maxLines);
                ViewPager vp = (ViewPager) getView().getView(R.id.vp_catelog);
                // On the first load, or when there are no pages yet, the pages are built from
                // scratch; otherwise the existing layouts are refilled in place, so the pager and
                // its adapter are kept.
                if (vp.getAdapter() == null || proxyViews == null || proxyViews.size() <= 0) {
                    proxyViews = new ArrayList<>();
                    // A page is added only when its list is non-empty.
                    if (getModel().getExpenseGroups().size() > 0) {
                        ItemDragViewLayout layout = createCategoryLayout(getScreenWidth());
                        layout.setItems(getModel().getExpenseGroups());
                        layout.setMaxLines(maxLines);
                        layout.setMaxColumns(5);
                        layout.setItemHeight(itemHeight);
                        layout.rebuildItems();
                        layout.setItemDraggablePolicy(itemDraggablePolicy);
                        layout.setOnItemClickListener(itemClickListener);
                        layout.setOnItemPositionChangedListener(incomePositionListener);
                        proxyViews.add(layout.createDragContainer());
                    }
                    if (getModel().getIncomeGroups().size() > 0) {
                        ItemDragViewLayout layout = createCategoryLayout(getScreenWidth());

                        layout.setItems(getModel().getIncomeGroups());
                        layout.setMaxLines(maxLines);
                        layout.setMaxColumns(5);
                        layout.setItemHeight(itemHeight);
                        layout.rebuildItems();
                        layout.setItemDraggablePolicy(itemDraggablePolicy);
                        layout.setOnItemClickListener(itemClickListener);
                        layout.setOnItemPositionChangedListener(expensePositionListener);
                        proxyViews.add(layout.createDragContainer());
                    }

                    if (proxyViews.size() > 0) {
                        bindIndicator(proxyViews.get(0).getProxyView());
                    }
                    CategoryPagerAdapter<CatalogProxy> adapter = new CategoryPagerAdapter<>(proxyViews);
                    // Clears any views left from an earlier adapter before the new adapter adds
                    // its pages.
                    vp.removeAllViews();
                    vp.addOnPageChangeListener(pageChangeListener);
                    vp.setAdapter(adapter);
                    // After the adapter, so that the pager can turn to the income page.
                    bindIconLayoutListeners();
                } else {
                    // Refill path: the new row count is set and a layout requested before the
                    // items are replaced and rebuilt.
                    if (getModel().getExpenseGroups().size() > 0) {
                        CatalogProxyView view = proxyViews.get(0).getProxyView();
                        if (view instanceof ItemDragViewLayout) {
                            ((ItemDragViewLayout) view).setMaxLines(maxLines);
                            ((ItemDragViewLayout) view).requestLayout();
                            ((ItemDragViewLayout) view).setItems(getModel().getExpenseGroups());
                            ((ItemDragViewLayout) view).rebuildItems();
                        }
                    }
                    if (getModel().getIncomeGroups().size() > 0) {
                        CatalogProxyView view = proxyViews.get(1).getProxyView();
                        if (view instanceof ItemDragViewLayout) {
                            ((ItemDragViewLayout) view).setMaxLines(maxLines);
                            ((ItemDragViewLayout) view).requestLayout();
                            ((ItemDragViewLayout) view).setItems(getModel().getIncomeGroups());
                            ((ItemDragViewLayout) view).rebuildItems();
                        }
                    }
                }
                // Runs on both paths. Example: 2 rows at an itemHeight of 160 px give a 320 px
                // pager; if 25dp is 50 px, expandHeight is 370.
                ViewGroup.LayoutParams lp = vp.getLayoutParams();
                lp.height = maxLines * itemHeight;
                expandHeight = lp.height + getBillDetailsActivity().getResources().getDimensionPixelSize(R.dimen.twenty_five_dp);
                vp.setLayoutParams(lp);
                getView().setExpandViewHeight(expandHeight);
            }
        }, 0);
    }

    /**
     * Serves a fixed list of prebuilt page views that are reused, not created per position.
     */
    private class CategoryPagerAdapter<T extends View> extends PagerAdapter {

        private List<T> views;

        public CategoryPagerAdapter(List<T> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            // A page kept from an earlier adapter may still be attached, and adding a child that
            // already has a parent throws, so the page is added only when it has no parent.
            if (v.getParent() == null) {
                container.addView(v);
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page from the container; the list still holds it, so instantiateItem
            // can attach it again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page serves as its own key, so an identity comparison is enough.
            return view == object;
        }

    }

    /**
     * The view given to the constructor must be a BillDetailsActivity, or this cast throws
     * ClassCastException.
     */
    protected BillDetailsActivity getBillDetailsActivity() {
        return (BillDetailsActivity) getView();
    }


    @Override
    public void onCatalogChanged(UserSheetCatalogDb catalog, int actionType) {

        // Action 1 adds and 3 removes; any other action type is ignored.
        switch (actionType) {
            case 1:
                animateCatalogAdded(catalog);
                break;
            case 3:
                animateCatalogRemoved(catalog);
                break;
        }
    }


    private void animateCatalogAdded(UserSheetCatalogDb catalog) {
        // The model returns page to column for the inserted catalog. For each entry, the matching
        // page gets the model's fresh groups: income at index 1 when getIsincome is 1, otherwise
        // expense at index 0. The item at that page and column is then looked up.
        Map<Integer, Integer> position = getModel().addCatalogToGroup(catalog);

        for (Map.Entry<Integer, Integer> entry : position.entrySet()) {

            CatalogProxyView proxyView ;

            if (catalog.getIsincome().shortValue() == 1) {
                proxyView = proxyViews.get(1).getProxyView();
                proxyView.setItems(getModel().getIncomeGroups());

            } else {
                proxyView = proxyViews.get(0).getProxyView();
                proxyView.setItems(getModel().getExpenseGroups());
            }

            final int page = entry.getKey().intValue(),
                    column = entry.getValue().intValue();
            final View itemView = proxyView.getItemAt(page, column);

            final String catalogName = catalog.getName();

            if (itemView != null) {
                // Posted so the guide is anchored after the refreshed item has been laid out; if
                // no item is found, no guide is shown.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideTipsHelper.showSmartRecordCatelogGuide(getBillDetailsActivity(), itemView, catalogName, column);
                    }
                });
            }

        }
    }

    private void animateCatalogRemoved(UserSheetCatalogDb catalog) {
        // The page is refreshed once per entry in the returned map; an empty map leaves the old
        // items showing.
        Map<Integer, Integer> position = getModel().removeCatalogFromGroup(catalog);

        for (Map.Entry<Integer,Integer> entry : position.entrySet()) {

            if (catalog.getIsincome().shortValue() == 1) {
                proxyViews.get(1).getProxyView().setItems(getModel().getIncomeGroups());
            } else {
                proxyViews.get(0).getProxyView().setItems(getModel().getExpenseGroups());
            }
        }
    }

    public void setPageListener(CategoryPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Notified with the selected page index on every page change.
     */
    public interface CategoryPageListener {
        public void onCategorySelected(int index);
    }
}
