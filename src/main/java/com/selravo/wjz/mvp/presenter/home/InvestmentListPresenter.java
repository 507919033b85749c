/*
 * Shows the home page list of investment entries and their month totals. getSheets and resetToYear
 * both set a new InvestmentGroupPresenter as the model, then initViews builds the adapter over the
 * model's items and calls refreshStats. refreshStats loads the day-grouped investments for the
 * view's page index on a worker thread, then updates the placeholder row and the month totals on
 * the main thread; sync results, cleared advice and several event types also trigger it. A long
 * press opens a menu, then a confirm dialog, then deleteInvestment, which marks the records
 * deleted, updates the list and starts a sync. The placeholder methods share canAddPlaceholder and
 * a main-thread handler to keep one placeholder at the head of the adapter's data while advice is
 * present.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.adapter.InvestmentAccountAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.mvp.presenter.InvestmentGroupPresenter;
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
 * Home-page presenter for the investment list, built on the same layout as the borrowing list.
 * Each getSheets or resetToYear call installs a fresh model and inflates a new view.
 */
public class InvestmentListPresenter extends HomepageBillPresenter<InvestmentGroupPresenter> {

    /**
     * Replaced on every initViews; addPlaceholderDelayed scrolls it back to the top after
     * inserting the placeholder.
     */
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every initViews over the current model's items; the placeholder paths null-check
     * it before use.
     */
    private InvestmentAccountAdapter adapter;
    /**
     * Non-null only while the long-press menu is open, so a second long press cannot build another
     * menu; the dismiss listener sets it back to null.
     */
    private MaterialDialog.Builder actionDialog;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Holds the delete confirmation while it is showing; its dismiss listener clears it.
     */
    private CustomDialog deleteDialog;

    public InvestmentListPresenter(BillDetailView aView) {
        super(aView);
    }

    @Override
    public void getSheets() {

        // monthStats gets a new empty map before super.getSheets() runs; resetToYear keeps the
        // existing map.
        monthStats = new LinkedHashMap<>();
        super.getSheets();

        // The model must be set before initViews, which reads getModel().getItems() to build the
        // adapter.
        setModel(new InvestmentGroupPresenter());
        initViews();
    }

    @Override
    public void resetToYear(int aLastSheetChildIndex) {
        super.resetToYear(aLastSheetChildIndex);

        setModel(new InvestmentGroupPresenter());
        initViews();
    }

    private void initViews() {
        // A new root view is inflated and added on each call. The borrowing list uses the same
        // layout, so both files rely on the same view ids.
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);
        showTipAfterLayout(1048576);

        centerLayout.addView(rootView);

        FloatingActionButton floatingActionButton = (FloatingActionButton) findView(R.id.fabbutton_id);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMainActivity();
            }
        });

        swipeLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_ly);
        swipeLayout.setColorSchemeColors(TintHelper.getThemeColor());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onRefresh() {
                // Pull-to-refresh starts the cloud backup, or shows the login toast, and then
                // stops the spinner.
                backupToCloud();

                // doInBackground does no work; the task only calls setRefreshing(false) from
                // onPostExecute on the main thread, and that call uses no result of the sync.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {

                        super.onPostExecute(aVoid);
                        swipeLayout.setRefreshing(false);
                    }
                }.execute();
            }
        });

        recyclerView = (RecyclerView) findView(R.id.swipe_target);

        InconsistencyLinearLayoutManager layoutManager = new InconsistencyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);
        adapter = new InvestmentAccountAdapter(activity, getModel().getItems());
        recyclerView.setAdapter(adapter);

        adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup aHolder, View aView, Object aItem, int aPosition) {

                // Only InvestmentCostIncomeClass rows open the detail list; a placeholder or any
                // other object in the data is ignored.
                if (aItem instanceof InvestmentCostIncomeClass) {
                    InvestmentCostIncomeClass travel = (InvestmentCostIncomeClass) aItem;
                    // The clicked entry is passed as the extra under the key
                    // "User_sheet_child_invsettemt", so the receiving activity has to read that
                    // exact key.
                    ActivityNavigator.startActivityWithExtra(activity, TravelSheetChildListActivity.class, "User_sheet_child_invsettemt", travel);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup aHolder, View aView, final Object aItem, int aPosition) {

                if (aItem instanceof InvestmentCostIncomeClass) {
                    // A long press while the menu is still open does nothing.
                    if (actionDialog == null) {
                        actionDialog = new MaterialDialog.Builder(activity);
                        actionDialog.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog aDialog, View aView, int which, CharSequence aText) {
                                        // Only the first menu entry is handled, and it leads to
                                        // confirmDelete; any other index does nothing.
                                        switch (which) {
                                            case 0:
                                                confirmDelete(aItem);
                                                break;
                                        }
                                    }
                                });
                        // The dismiss listener is set on the dialog returned by show(), so the
                        // field is released whether an entry was chosen or the menu was cancelled.
                        actionDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface aDialog) {
                                actionDialog = null;
                            }
                        });
                    }
                }

                // Returns false in every branch, including when the menu was shown.
                return false;
            }
        });

        // Loading starts only after the adapter exists, so onPostExecute finds a non-null adapter
        // for updatePlaceholder.
        refreshStats();

        // Applies the current theme colours right away, because the newly inflated button has not
        // seen any earlier theme change.
        onThemeChanged(TintHelper.getThemeId(), TintHelper.getThemeColor(), TintHelper.getThemeDarkColor());
    }

    private void confirmDelete(Object aItem) {
        final InvestmentCostIncomeClass travel = (InvestmentCostIncomeClass) aItem;
        // Example entries are not deleted from storage. Clearing the example flag, keyed by the
        // sheet template id as a decimal string, and reloading removes them from view.
        if (travel.isExample()) {
            ExampleNewState.setExampleNew(getBaseActivity(), Long.toString(getSheetTempleteId()), false);
            refreshStats();
        } else {
            // Real entries need confirmation. deleteInvestment runs only on BUTTON_POSITIVE;
            // cancel or a touch outside only dismisses the dialog.
            deleteDialog = new CustomDialog(getView().getBaseActivity(), R.string.delete_prompt
                    , R.string.delete_investment_real, R.string.cancel, R.string.delete, new CustomDialog.OnSelectListener() {
                @Override
                public void onSelect(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteInvestment(travel);
                            break;
                    }
                }
            });

            if (deleteDialog != null) {
                deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        deleteDialog = null;
                    }
                });
                deleteDialog.setCanceledOnTouchOutside(true);
                deleteDialog.show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteInvestment(final InvestmentCostIncomeClass aIncomeClass) {
        // Storage changes run on a worker thread while the loading view is shown; the list changes
        // only in onPostExecute, after the records are marked deleted.
        new AsyncTask<Void, Void, RespMonthStatClass>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().getBaseActivity().showLoadingView(true);
            }

            @Override
            protected RespMonthStatClass doInBackground(Void... params) {
                // The child sheet and every bill under it are marked deleted, both keyed by the
                // same user_sheet_child_id.
                UserSheetChildRepository.getInstance().markDeleted(aIncomeClass.getUser_sheet_child_id());
                BillDao.getInstance().markSheetChildBillsDeleted(aIncomeClass.getUser_sheet_child_id());
                WidgetUpdater.getInstance().refreshWidget();

                // The month totals are rebuilt here in the background, so onPostExecute only has
                // to apply them.
                return buildMonthStat(getView().getCostLayout().getMapView());
            }

            @Override
            protected void onPostExecute(RespMonthStatClass aStat) {
                getView().getBaseActivity().hideLoadingView(false);
                // The record leaves the model only after storage was updated; updatePlaceholder
                // then either redraws the list or handles the head row.
                getModel().removeRecord(aIncomeClass);

                if (adapter != null) {
                    updatePlaceholder();
                }

                updateMonthStat(aStat);

                // The sync starts last, once the list and the totals already show the deletion.
                backupToCloud();
            }
        }.execute();
    }

    @Override
    public void onThemeChanged(long aThemeId, @ColorInt int aThemePrimary, @ColorInt int aThemeDark) {
        FloatingActionButton btn = (FloatingActionButton) findView(R.id.fabbutton_id);

        if (btn != null) {

            // ColorStateList takes the first state set that matches, so the pressed entry must
            // come before the empty set, which matches any state. Pressed shows the dark colour;
            // every other state shows the primary colour.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{}  // default
            };
            int[] colors = new int[]{
                    aThemeDark,
                    aThemePrimary
            };

            btn.setBackgroundTintList(new ColorStateList(states, colors));
        }
    }

    private void backupToCloud() {
        // With no logged-in user (uid of zero or less) only the login hint toast is shown.
        // Otherwise a SyncTask is started for the current uid alone.
        if (UserSession.getInstance().getUid() <= 0) {
            ToastManager.getInstance().showCenter("登录后数据可备份至云端");
        } else {
            // The sync list holds a single id, the value from getCurrentSheetId().
            List<Long> childUids = new ArrayList<>();
            childUids.add(getCurrentSheetId());
            ActivityNavigator.startTask(activity, new SyncTask(2, childUids));
        }
    }

    /**
     * The lock only covers building and starting the task; doInBackground runs later on a worker
     * thread without it, so two quick calls still load twice.
     */
    @SuppressLint("StaticFieldLeak")
    private synchronized void refreshStats() {
        new AsyncTask<Void, Void, RespMonthStatClass>() {
            @Override
            protected RespMonthStatClass doInBackground(Void... params) {

                // Reads the view's current page index, which event 305 sets before it calls this
                // method.
                getModel().setGroups(UserSheetChildRepository.getInstance().getInvestmentGroupedByDay(getView().getPageIndex()));
                return buildMonthStat(getView().getCostLayout().getMapView());
            }

            @Override
            protected void onPostExecute(RespMonthStatClass aIndex) {
                super.onPostExecute(aIndex);
                // Runs on the main thread: placeholder handling comes first, then the totals
                // computed in the background are applied.
                if (adapter != null) {
                    updatePlaceholder();
                }

                updateMonthStat(aIndex);
            }
        }.execute();
    }

    /**
     * The floating button opens the add/modify screen with no extras, which is how a new
     * investment is started.
     */
    public void isMainActivity() {

        ActivityNavigator.startActivity(activity, InvestmentAddModifyActivity.class);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage aMessage) {
        super.onEventMainThread(aMessage);
        switch (aMessage.getType()) {

            // Event types 4, 6 and 17 all lead to the same reload of the list and totals.
            case 4:
            case 6:
            case 17: {
                refreshStats();
            }
            break;

            // The edited entry arrives as the message data; only its name is copied into the
            // matching row, and then a sync starts.
            case 313: {
                updateItemName((InvestmentCostIncomeClass) aMessage.getData());
                backupToCloud();
            }
            break;

            // Posts the same check, with the same argument, that removeInvestment posts when the
            // list holds two items.
            case 21: {
                postLongClickCheck(2097152);
            }
            break;

            case 304: {
                removeInvestment((InvestmentCostIncomeClass) aMessage.getData());
                backupToCloud();
            }
            break;

            case 305: {
                // The data must be an Integer: any other type throws ClassCastException, and null
                // throws NullPointerException on unboxing.
                int index = (Integer) aMessage.getData();
                // Assumes monthStats already holds an entry for bookId; a missing entry throws
                // NullPointerException.
                monthStats.get(currentMonth).setCurrentYearScreen(index);
                // The index is stored both in the month stats entry and on the view, because
                // refreshStats reads it back through getView().getPageIndex().
                getView().setPageIndex(index);

                refreshStats();
            }
            break;
        }
    }

    private void updateItemName(InvestmentCostIncomeClass icic) {
        List<Object> objs = getModel().getItems();
        // Matches rows by user_sheet_child_id, renames the first match in place and stops. A null
        // argument matches nothing, so the list stays unchanged and no redraw is requested.
        for (int pos = 0, len = objs.size(); pos < len; pos++) {
            Object o = objs.get(pos);
            if (o instanceof InvestmentCostIncomeClass && icic != null && icic.getUser_sheet_child_id() == ((InvestmentCostIncomeClass) o).getUser_sheet_child_id()) {
                ((InvestmentCostIncomeClass) o).setName(icic.getName());
                if (adapter != null) {
                    updatePlaceholder();
                }
                break;
            }
        }
    }

    public void removeInvestment(InvestmentCostIncomeClass aIncomeClass) {

        if (adapter != null) {
            getModel().addRecord(aIncomeClass);

            updatePlaceholder();

            // When the model holds exactly two items afterwards, the same check as event 21 is
            // posted.
            if (getModel().getItems().size() == 2) {
                postLongClickCheck(2097152);
            }
        }
    }

    @Override
    public void onSyncFinished(RespSyncData aObject, int aOper, int aType) {

        super.onSyncFinished(aObject, aOper, aType);

        // After every completed sync the list and totals reload, so the rows reflect the synced
        // data.
        refreshStats();
    }

    @Override
    public void clearAdviceFromDb() {
        super.clearAdviceFromDb();

        // The list reloads after advice is cleared, so updatePlaceholder runs again on fresh data.
        refreshStats();
    }

    @Override
    protected View getAnchorView() {

        // The floating button is the anchor view handed to the base class.
        return findView(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {

        return (RecyclerView) findView(R.id.swipe_target);
    }

    @Override
    protected void onAdviceViewReady(View aAdviceView) {

        // Sets the advice view as the adapter's header; initViews must already have built the
        // adapter.
        adapter.setHeaderView(aAdviceView);
    }


    @Override
    protected void onAdviceEmpty() {
        // With no advice, every item is cleared from the adapter.
        adapter.clearItems();
    }

    @Override
    protected void openAdvice(BudgetAdviceDb aAdvice) {
        super.openAdvice(aAdvice);
    }

    /**
     * True until the first delayed insert actually adds the placeholder; after that,
     * updatePlaceholder inserts at once through addPlaceholderNow.
     */
    private boolean canAddPlaceholder = true;
    /**
     * Bound to the main looper, so the delayed runnable changes the adapter and scrolls on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * With no advice, the list is only redrawn. With advice, the first calls schedule a delayed
     * insert if no placeholder is present. After canAddPlaceholder turns false, each call adds one
     * through addPlaceholderNow if it is missing, or only redraws the list.
     */
    private synchronized void updatePlaceholder() {
        if (hasAdvice) {
            if (canAddPlaceholder) {
                if (!hasPlaceholder()) {
                    // For example, with advice and no placeholder, a first call posts an insert
                    // due in 1000 ms. A second call within that second posts another one, and the
                    // check inside run() keeps the second from adding a duplicate.
                    addPlaceholderDelayed();
                }
            } else {
                addPlaceholderNow();
            }

        } else {

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Only position 0 is checked, so a placeholder anywhere else is not found. A null adapter,
     * null data or an empty list all return false.
     */
    private boolean hasPlaceholder() {

        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {

            Object firstItem = adapter.getData().get(0);

            return firstItem instanceof PlaceholderSerializableB;
        }

        return false;
    }


    private synchronized void addPlaceholderDelayed() {
        // run() checks again before inserting, because several runnables can be posted before the
        // first one fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!hasPlaceholder()) {
                    adapter.getData().add(0, new PlaceholderSerializableB());
                    adapter.notifyItemInserted(0);
                    recyclerView.scrollToPosition(0);

                    // The flag flips only when this runnable actually inserted, so a run that
                    // found a placeholder already there leaves the delayed path in use.
                    canAddPlaceholder = false;
                }

            }
        }, 1000);
    }

    // adds the placeholder when missing, otherwise only redraws the list
    private void addPlaceholderNow() {
        if (!hasPlaceholder()) {
            adapter.getData().add(0, new PlaceholderSerializableB());
        }
        adapter.notifyDataSetChanged();
    }

}
