/*
 * Runs the home page travel list: it inflates the list layout, fills a RecyclerView with travel
 * entries for the current sheet and keeps a month stat in step with them. Pull-to-refresh and
 * every change to the data start a cloud sync, and the floating button opens the add screen.
 * loadStats is the central reload: it rebuilds the model's items on a background thread, then on
 * the UI thread redraws the list and recomputes the cost. Bus events, sync results and deletions
 * all end in loadStats, and a placeholder row may be kept at index 0 while advice is shown.
 * getSheets and resetToYear install a fresh model before updateAutoScroll builds the views,
 * because that method writes into the model.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.adapter.TravelSheetAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.view.PlaceholderItem;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.TravelSheetChildListModel;
import com.selravo.wjz.mvp.view.BillDetailView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.InconsistencyLinearLayoutManager;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Home page travel list presenter
 */
public class TravelSheetPresenter extends HomepageBillPresenter<TravelSheetChildListModel> {

    /**
     * Built in updateAutoScroll and null until then, which is why addSheet, removeSheet,
     * refreshAfterRemove and loadStats check it before use.
     */
    private TravelSheetAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MaterialDialog.Builder actionDialog;
    private CustomDialog deleteDialog;

    public TravelSheetPresenter(BillDetailView view) {
        super(view);
    }

    /**
     * Stays true until the delayed runnable has really put a placeholder at index 0. After that,
     * refreshPlaceholder uses togglePlaceholder instead of scheduling another delayed insert.
     */
    private boolean insertPlaceholder = true;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread, where the adapter
     * and RecyclerView are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void getSheets() {
        // A new empty map replaces any stats from an earlier load before the base class loads
        // sheets; event 305 later reads an entry of this map.
        monthStats = new LinkedHashMap<>();

        super.getSheets();

        // The model must exist before updateAutoScroll, which calls getModel().setItems and hands
        // the model's items to the adapter.
        setModel(new TravelSheetChildListModel());
        updateAutoScroll();
    }

    @Override
    public void resetToYear(int type) {
        super.resetToYear(type);
        // Same order as getSheets: a fresh model first, then the views are built on it.
        setModel(new TravelSheetChildListModel());
        updateAutoScroll();
    }

    private void updateAutoScroll() {
        // Each call inflates a new root view and adds it to the container. Both getSheets and
        // resetToYear call this method.
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);

        showTipAfterLayout(32);
        centerLayout.addView(rootView);
        final FloatingActionButton button = (FloatingActionButton) this.findView(R.id.fabbutton_id);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findView(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeColors(TintHelper.getThemeColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a sync of the current sheet. The AsyncTask below does no
                // background work; its onPostExecute only ends the spinner on the UI thread.
                // loadStats also ends the spinner when it finishes.
                backupToCloud();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }.execute();
            }
        });

        // A tap opens the screen for adding a new travel entry.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMainActivity();
            }
        });

        // The button is hidden when the current sheet's uid differs from the logged-in uid. With
        // no current sheet it stays visible.
        if(getCurrentSheet() != null && UserSession.getInstance().getLoginUid() != getCurrentSheet().getUid()){
            button.setVisibility(View.GONE);
        }

        // The list starts empty; loadStats fills it in the background once the adapter exists.
        getModel().setItems(new ArrayList());

        recyclerView = (RecyclerView) findView(R.id.swipe_target);

        InconsistencyLinearLayoutManager linearLayoutManager = new InconsistencyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        //adapter

        adapter = new TravelSheetAdapter(activity, getModel().getItems());
        recyclerView.setAdapter(adapter);

        // A tap opens the child list screen with the tapped model passed as an extra. A long press
        // offers actions only to the entry's owner. Rows that are not TravelSheetChildModel, such
        // as the placeholder, are ignored.
        adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                if(o instanceof TravelSheetChildModel) {
                    TravelSheetChildModel model = (TravelSheetChildModel) o;
                    ActivityNavigator.startActivityWithExtra(activity,
                            TravelSheetChildListActivity.class,
                            "User_sheet_child_obj", model);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                if(o instanceof TravelSheetChildModel){
                    final TravelSheetChildModel model = (TravelSheetChildModel) o;
                    // Checking that actionDialog is null stops a second long press from opening
                    // another dialog. The dismiss listener clears the field so the next long press
                    // works again.
                    if(UserSession.getInstance().getLoginUid() == model.getUid()
                            && actionDialog == null){
                        actionDialog = new MaterialDialog.Builder(activity);
                        actionDialog.title("请选择").items(R.array.items_alter_and_delte)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
                                        // Only index 0 of the item array starts a delete; any
                                        // other choice just closes the list.
                                        switch (index) {
                                            case 0:
                                                confirmDelete(model);
                                                break;
                                        }
                                    }
                                });

                        actionDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                actionDialog = null;
                            }
                        });
                    }
                }
                // Returns false whether or not a dialog was shown.
                return false;
            }
        });

        // Starts the first data load, then tints the floating button with the current theme
        // colours.
        loadStats();
        onThemeChanged(TintHelper.getThemeId(), TintHelper.getThemeColor(), TintHelper.getThemeDarkColor());
    }

    /**
     * A login uid above 0 counts as logged in. Only then is a SyncTask of type 2 started, with a
     * list holding just the current sheet id; otherwise a toast is shown and nothing is synced.
     */
    private synchronized void backupToCloud(){
        if(UserSession.getInstance().getLoginUid() > 0) {
            List<Long> syncIds = new ArrayList<Long>();
            syncIds.add(getCurrentSheetId());
            ActivityNavigator.startTask(activity, new SyncTask(2, syncIds));
        }
        else{
            ToastManager.getInstance().showCenter("登录后数据可备份至云端");
        }
    }

    private void confirmDelete(final TravelSheetChildModel model){
        // An example entry is never deleted from storage. Instead, the example flag stored under
        // this sheet's template id is set to false and the list is reloaded, which drops the
        // entry.
        if(model.isExample()){
            ExampleNewState.setExampleNew(getBaseActivity(),Long.toString(getSheetTempleteId()),false);
            loadStats();
        }
        else {
            // A real entry needs confirmation first, and only the positive button goes on to
            // deleteSheet.
            deleteDialog = new CustomDialog(getView().getBaseActivity(), R.string.delete_prompt, R.string.delete_travel_real,
                    R.string.cancel, R.string.delete, new CustomDialog.OnSelectListener() {
                @Override
                public void onSelect(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteSheet(model);
                            break;
                        default:
                            break;
                    }
                }
            });

            if(deleteDialog != null) {
                // Clearing the field on dismiss covers every way the dialog closes, including the
                // outside touch allowed below.
                deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        deleteDialog = null;
                    }
                });

                deleteDialog.setCanceledOnTouchOutside(true);

                deleteDialog.show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteSheet(final TravelSheetChildModel model){
        // The loading view appears in onPreExecute. The background step marks the child sheet and
        // its bills as deleted and refreshes the widget. On the UI thread the loading view is
        // hidden, the list reloaded, and a sync started so the deletion reaches the cloud.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().getBaseActivity().showLoadingView(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                UserSheetChildRepository.getInstance().markDeleted(model.getSheet_child_id());
                BillDao.getInstance().markSheetChildBillsDeleted(model.getSheet_child_id());
                WidgetUpdater.getInstance().refreshWidget();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onDeleteFinished(aVoid);
            }

            protected void onDeleteFinished(Void aVoid){
                getView().getBaseActivity().hideLoadingView(false);
                loadStats();
                backupToCloud();
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private synchronized void loadStats() {
        // Only runs when the controller has a current sheet id above 0; otherwise the list and
        // stats stay as they are.
        long sheet_id = PresenterController.getInstance().
                getCurrentSheetId();
        if (sheet_id > 0) {
            new AsyncTask<Void, Void, RespMonthStatClass>() {

                @Override
                protected RespMonthStatClass doInBackground(Void... params) {
                    // The items are built for the view's page index, which event 305 sets, and are
                    // stored in the model before onPostExecute reads them.
                    List<TravelSheetChildModel> list =
                            UserSheetChildRepository.getInstance().buildTravelModels(getView().getPageIndex());
                    getModel().refreshItems(list);

                    // The stat object is built from the cost layout's map view and returned to
                    // onPostExecute on the UI thread.
                    return buildMonthStat(getView().getCostLayout().getMapView());
                }

                @Override
                protected void onPostExecute(RespMonthStatClass respMonthStatClass) {
                    super.onPostExecute(respMonthStatClass);

                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);

                    if (adapter != null) {
                        // Lets the placeholder logic redraw the list, so the adapter sees the
                        // items loaded in the background.
                        refreshPlaceholder();
                    }

                    AppLog.log("onPostExecute", "旅行查询完数据界面更新");

                    boolean isExample = false;
                    double newCost = 0;
                    // Only TravelSheetChildModel rows count; a placeholder or any other row is
                    // skipped.
                    for(int i = 0, size = getModel().getItems().size(); i < size; ++i){
                        if(getModel().getItems().get(i) instanceof TravelSheetChildModel){
                            TravelSheetChildModel m = (TravelSheetChildModel) getModel().getItems().get(i);
                            newCost += m.getCostAll();
                            if(m.isExample()){
                                isExample = true;
                            }
                        }
                    }
                    // With no example rows, the built cost is replaced by the sum of each entry's
                    // getCostAll. For entries costing 120.5 and 79.5 the stat shows 200.0. If any
                    // example row is present, the built cost is kept.
                    if(!isExample){
                        respMonthStatClass.setCost(newCost);
                    }

                    updateMonthStat(respMonthStatClass);
                }
            }.execute();
        }
    }

    /**
     * 新加旅行.
     */
    public void isMainActivity() {
        ActivityNavigator.startActivity(activity, TravelSheetChildAddActivity.class);
    }


    @Override
    protected boolean needsEventBus(){
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Types 4, 6 and 17 only reload the list. Types 301, 302 and 303 change the list and also
        // sync. Type 305 carries an Integer that becomes both the current month's year screen and
        // the page index, so the next loadStats builds items for that page.
        switch (event.getType()) {
            case 4:
            case 6:
            case 17://刷新主页
                loadStats();
                break;
            case 301:
                refreshAfterRemove((TravelSheetChildModel) event.getData());
                backupToCloud();
                break;
            case 302:
                addSheet((TravelSheetChildModel) event.getData());
                backupToCloud();
                break;
            case 303:
                removeSheet((TravelSheetChildModel) event.getData());
                loadStats();
                backupToCloud();
                break;
            case 21:
                postLongClickCheck(262144);
                break;
            case 305:
                int yearScreen = (Integer) event.getData();
                // Reads the entry for currentMonth from monthStats, which getSheets replaced with
                // a fresh map.
                monthStats.get(currentMonth).setCurrentYearScreen(yearScreen);
                getView().setPageIndex(yearScreen);
                loadStats();
                break;
        }
    }

    public void addSheet(TravelSheetChildModel model) {
        if (adapter != null) {
            // The model's replaceChild decides how the list changes; the whole list is then
            // redrawn. Nothing happens before the adapter exists.
            getModel().replaceChild(model);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeSheet(TravelSheetChildModel model) {
        if (adapter != null) {
            // The model drops the child and the whole list is redrawn. Nothing happens before the
            // adapter exists.
            getModel().removeChild(model);
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAfterRemove(TravelSheetChildModel model) {
        try {
            // The first travel row is at index 0, or at index 1 when a placeholder leads. If that
            // row is an example, every item is cleared so the example vanishes before the reload.
            if (adapter != null && adapter.getItemCount() > 0) {
                if(getModel().getItems().get(0) instanceof TravelSheetChildModel){
                    if(((TravelSheetChildModel)getModel().getItems().get(0)).isExample()){
                        getModel().getItems().clear();
                    }
                }
                else if(getModel().getItems().get(0) instanceof PlaceholderItem) {
                    if(getModel().getItems().size() > 1
                            && getModel().getItems().get(1) instanceof TravelSheetChildModel
                            && ((TravelSheetChildModel)getModel().getItems().get(1)).isExample()) {
                        getModel().getItems().clear();
                    }
                }

                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadStats();
        // A single remaining item after the clearing step triggers the same check as event 21.
        if (getModel().getItems().size() == 1) {
            postLongClickCheck(262144);
        }
    }

    @Override
    public void onThemeChanged(long themeId, @ColorInt int color, @ColorInt int darkColor) {
        FloatingActionButton fab = (FloatingActionButton) findView(R.id.fabbutton_id);
        if (fab != null) {
            // The pressed state takes darkColor. The empty state set matches any state, and
            // because the first matching entry wins, it must come last to act as the default.
            int[][] states = {{android.R.attr.state_pressed}, {}};
            int[] colors = {darkColor, color
            };
            ColorStateList csl = new ColorStateList(states, colors);
            fab.setBackgroundTintList(csl);
        }
    }

    @Override
    public void onSyncFinished(RespSyncData syncData, int type, int state){
        super.onSyncFinished(syncData, type, state);

        // Reloads after every sync so the list shows the merged data.
        loadStats();
    }

    @Override
    public void clearAdviceFromDb() {
        super.clearAdviceFromDb();

        // Reloads after the advice is cleared from the database.
        loadStats();
    }

    @Override
    protected View getAnchorView() {
        return findView(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return (RecyclerView) findView(R.id.swipe_target);
    }

    @Override
    protected void onAdviceViewReady(View adviceView) {
        // The advice view becomes the list header; onAdviceEmpty removes it again.
        adapter.setHeaderView(adviceView);
    }

    @Override
    protected void onAdviceEmpty() {
        adapter.removeHeader();
    }

    @Override
    protected void openAdvice(BudgetAdviceDb db) {
        super.openAdvice(db);
    }

    /**
     * 数据刷新后, 刷新占位布局.
     * Refreshes the placeholder row after the data has been reloaded.
     */
    private synchronized void refreshPlaceholder() {
        // Until the first delayed insertion succeeds, each refresh with advice only schedules an
        // insert. After that, every refresh puts the placeholder back if it is missing.
        if(hasAdvice) {
            if (insertPlaceholder) {
                if (!hasPlaceholder()) {
                    insertPlaceholderDelayed();
                }
            } else
                togglePlaceholder();
        }
        else{
            // Without advice the list is only redrawn, and any placeholder already at index 0
            // stays there.
            adapter.notifyDataSetChanged();
        }
    }


    private boolean hasPlaceholder() {
        // True only when the adapter exists, its data is non-null and non-empty, and row 0 is a
        // PlaceholderItem.
        return adapter != null
                && adapter.getData() != null
                && adapter.getData().size() > 0 ?
                adapter.getData().get(0) instanceof PlaceholderItem : false;
    }

    /**
     * 延迟插入占位数据
     * */
    private synchronized void insertPlaceholderDelayed() {
        // Each refresh with advice can queue another runnable during the 1000 ms wait, so
        // hasPlaceholder is checked again inside it to avoid a duplicate row. The single-row
        // insert notice is followed by a scroll to the top so the new row is visible. Only a
        // successful insert clears insertPlaceholder.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasPlaceholder()) {
                    adapter.getData().add(0, new PlaceholderItem());
                    adapter.notifyItemInserted(0);
                    recyclerView.scrollToPosition(0);
                    insertPlaceholder = false;
                }
            }
        }, 1000);
    }

    /**
     * 占位布局开关
     */
    private void togglePlaceholder() {
        // Unless row 0 is already a placeholder, one is pushed in at index 0; the list is redrawn
        // either way.
        if (!hasPlaceholder()) {
            adapter.getData().add(0, new PlaceholderItem());
        }
        // The whole list is redrawn even when nothing was inserted, so items reloaded by loadStats
        // are shown.
        adapter.notifyDataSetChanged();
    }
}
