/*
 * Shows the home page list of borrowing and lending bills and their open totals. getSheets and
 * resetToYear both set a new BorrowingListModel; initViews gives the model an empty list, wraps it
 * in a LoanAccountAdapter and calls loadBills(0). loadBills reads the day-grouped borrowing bills
 * on a worker thread, then on the main thread updates the placeholder row and recomputes the
 * totals in memory through updateMonthStat. A long press opens a menu, then a confirm dialog, then
 * deleteBorrowing, which marks storage, updates the model and totals, and then syncs. The
 * placeholder methods share canAddPlaceholder and a main-thread handler to keep one placeholder at
 * the head of the adapter's data while advice is present.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.adapter.LoanAccountAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.presenter.BorrowingListModel;
import com.selravo.wjz.mvp.view.BillDetailView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.InconsistencyLinearLayoutManager;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Home-page presenter for the borrowing list. Each getSheets or resetToYear call installs a
 * fresh model. It then inflates a new list view into the container and starts an async load of the
 * borrowing bills.
 */
public class TravelListPresenter extends HomepageBillPresenter<BorrowingListModel> {

    /**
     * Replaced on every initViews; the delayed placeholder insert scrolls it to the top.
     */
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every initViews over the model's list; the placeholder paths null-check it.
     */
    private LoanAccountAdapter adapter;
    /**
     * Non-null only while the long-press menu is showing; it blocks a second menu and is cleared
     * on dismiss.
     */
    private MaterialDialog.Builder actionDialog;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Held while the delete confirmation is showing and cleared by its dismiss listener.
     */
    private CustomDialog deleteDialog;


    public TravelListPresenter(BillDetailView aView) {
        super(aView);
    }

    @Override
    public void getSheets() {
        // monthStats gets a new empty map before super.getSheets(); resetToYear keeps the existing
        // map.
        monthStats = new LinkedHashMap<>();
        super.getSheets();
        // The model must exist before initViews gives it a list and builds the adapter from it.
        setModel(new BorrowingListModel());
        initViews();
    }

    @Override
    public void resetToYear(int aLastSheetChildID) {
        super.resetToYear(aLastSheetChildID);
        setModel(new BorrowingListModel());
        initViews();
    }

    @SuppressLint("StaticFieldLeak")
    private void updateAutoScroll(){
        backupToCloud();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                swipeLayout.setRefreshing(false);
            }
        }.execute();
    }

    /**
     * With no logged-in user (uid of zero or less) only the login hint toast is shown and nothing
     * is synced. Otherwise a SyncTask is started for the current uid alone.
     */
    private void backupToCloud(){
        if (UserSession.getInstance().getUid()<=0) {
            ToastManager.getInstance().showCenter("登录后数据可备份至云端");
        } else {
            List<Long> childUids = new ArrayList<>();
            // The sync list holds a single id, the value from getCurrentSheetId().
            childUids.add(getCurrentSheetId());
            ActivityNavigator.startTask(activity, new SyncTask(2, childUids));
        }
    }

    private void initViews(){
        // Inflated and added anew on each call, using the same layout and view ids as the
        // investment list.
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list,null);
        showTipAfterLayout(8388608);
        centerLayout.addView(rootView);

        FloatingActionButton floatingActionButton = (FloatingActionButton)findView(R.id.fabbutton_id);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMainActivity();
            }
        });

        swipeLayout = (SwipeRefreshLayout)findView(R.id.id_swipe_ly);
        swipeLayout.setColorSchemeColors(TintHelper.getThemeColor());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                updateAutoScroll();
            }
        });

        // The adapter below is built over this empty list; loadBills later sets the model's list
        // from storage.
        getModel().setListItems(new ArrayList<Object>());
        recyclerView = (RecyclerView)findView(R.id.swipe_target);
        InconsistencyLinearLayoutManager layoutManager = new InconsistencyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);
        adapter = new LoanAccountAdapter(activity, getModel().getListItems());
        recyclerView.setAdapter(adapter);

        adapter.setItemListener(new OnItemClickListener() {
            @Override public void onItemClick(ViewGroup aHolder, View aView, Object aItem, int aPosition) {

                // Only BorrowingBillClass rows open the detail list; a placeholder or any other
                // object is ignored.
                if (aItem instanceof BorrowingBillClass) {
                    BorrowingBillClass child = (BorrowingBillClass) aItem;
                    // The bill is passed under the key "User_sheet_child_borrowing", which the
                    // receiving activity has to read exactly.
                    ActivityNavigator.startActivityWithExtra(activity, BorrowingListActivity.class, "User_sheet_child_borrowing", child);
                }
            }

            @Override public boolean onItemLongClick(ViewGroup aHolder, View aView, final Object aItem, int aPosition) {

                if (aItem instanceof BorrowingBillClass) {
                    // A long press while the menu is open does nothing.
                    if (actionDialog==null) {
                        actionDialog = new MaterialDialog.Builder(activity);
                        actionDialog.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override public void onSelection(MaterialDialog aDialog, View aView, int which, CharSequence aText) {
                                        switch (which) {
                                            // Only the first menu entry is handled, and it leads
                                            // to confirmDelete.
                                            case 0:
                                                confirmDelete(aItem);
                                                break;
                                        }
                                    }
                                });
                        // Set on the dialog returned by show(), so the field is released on any
                        // dismissal.
                        actionDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface aDialog) {
                                actionDialog = null;
                            }
                        });
                    }
                }

                // Returns false in every branch.
                return false;
            }
        });

        // Type 0 never triggers the long-press hint in loadBills, which needs type 5.
        loadBills(0);
        // Colours the newly inflated button with the current theme right away.
        onThemeChanged(TintHelper.getThemeId(), TintHelper.getThemeColor(),TintHelper.getThemeDarkColor());
    }

    private void confirmDelete(Object aItem) {
        final BorrowingBillClass bill = (BorrowingBillClass) aItem;
        // Example bills are not deleted from storage: clearing the example flag for this sheet
        // template and reloading removes them from view.
        if(bill.isExample()) {
            ExampleNewState.setExampleNew(getBaseActivity(), Long.toString(getSheetTempleteId()), false);
            loadBills(0);
        } else {
            // Real bills need confirmation; deleteBorrowing runs only on BUTTON_POSITIVE.
            deleteDialog = new CustomDialog(getView().getBaseActivity(), R.string.delete_prompt
                    , R.string.delete_borrowing_real, R.string.cancel, R.string.delete, new CustomDialog.OnSelectListener() {
                @Override
                public void onSelect(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteBorrowing(bill);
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
    private void deleteBorrowing(final BorrowingBillClass bill){
        // Storage is changed on a worker thread while the loading view is shown; the list changes
        // only in onPostExecute.
        new AsyncTask<Void,Void,Void>(){
            @Override protected void onPreExecute() {
                super.onPreExecute();
                getView().getBaseActivity().showLoadingView(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The bill's own id keys both the child sheet record and the bills marked deleted
                // under it.
                UserSheetChildRepository.getInstance().markDeleted(bill.getId());
                BillDao.getInstance().markSheetChildBillsDeleted(bill.getId());
                WidgetUpdater.getInstance().refreshWidget();
                return null;
            }

            @Override protected void onPostExecute(Void aVoid) {
                getView().getBaseActivity().hideLoadingView(false);
                getModel().removeBill(bill);
                // Totals are recomputed from the model after removeBill, so the deleted bill no
                // longer counts toward them.
                updateMonthStat();
                if (adapter != null) {
                    updatePlaceholder();
                }

                backupToCloud();
            }
        }.execute();
    }

    /**
     * Totals come from the loaded list in memory rather than from storage.
     */
    private void updateMonthStat(){
        RespMonthStatClass stat = new RespMonthStatClass();

        double cost=0,income=0;

        // While the example flag for this sheet template is set, the loop is skipped and both
        // totals stay 0.
        if (!ExampleNewState.isExampleNew(MyApplication.getAppContext().getBaseContext(), Long.toString(this.getSheetTempleteId()))) {
            int len = getModel().getListItems().size();
            for (int pos = 0; pos < len; pos++) {
                Object o = getModel().getListItems().get(pos);
                if (o instanceof BorrowingBillClass) {
                    BorrowingBillClass tcId = (BorrowingBillClass) o;
                    //未完成
                    if (tcId.getFinished() != 1) {
                        // outstanding amount, never below zero
                        double temp = tcId.getBenjin() - tcId.getAmount();
                        // For example, benjin 1000 and amount 300 leave 700 outstanding. An amount
                        // of 1200 gives -200, which is clamped to 0, so an overpaid bill adds
                        // nothing.
                        temp = temp < 0 ? 0 : temp;
                        // isJieru bills add to cost and the others to income; bills with finished
                        // equal to 1 were skipped above. For example, open bills of 700 (isJieru)
                        // and 500 (not) give cost 700 and income 500.
                        if (tcId.isJieru()) {
                            cost += temp;
                        } else {
                            income += temp;
                        }
                    }
                }
            }
        }

        stat.setCost(cost);
        stat.setIncome(income);
        updateMonthStat(stat);
    }

    @Override
    public void onThemeChanged( long aThemeId, @ColorInt int aThemePrimary,@ColorInt int aThemeDark) {
        FloatingActionButton btn = (FloatingActionButton)findView(R.id.fabbutton_id);

        if(btn!=null)
        {

            // The pressed entry must come before the empty set, because ColorStateList takes the
            // first match and the empty set matches any state.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_pressed }, // pressed
                    new int[] {}  // default
                    };
            int[] colors = new int[] {
                    aThemeDark,
                    aThemePrimary
                    };

            btn.setBackgroundTintList(new ColorStateList(states, colors));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private synchronized void loadBills(final int type){
        new AsyncTask<Integer,Void,Integer>(){
            @Override
            protected Integer doInBackground(Integer... params) {
                // The model's whole list is replaced with the freshly loaded, day-grouped bills.
                getModel().setListItems(UserSheetChildRepository.getInstance().getBorrowingBillsGroupedByDay());
                return params[0];
            }

            @Override protected void onPostExecute(Integer aIndex) {
                if (adapter != null) {
                    updatePlaceholder();
                }

                // The hint is posted only for type 5 when the list holds exactly two items.
                if (aIndex == 5 && getModel().getListItems().size() == 2) {
                    postLongClickCheck(536870912);
                }
                // Totals are recomputed on every reload from the list just loaded.
                updateMonthStat();
            }
        }.execute(type);
    }

    public void isMainActivity() {

        // The floating button opens the bill detail screen for a new bill, passing
        // bill_operate_type -4 and presenter_type 0 as extras.
        Intent intent = new Intent(activity,BillDetailsActivity.class);
        intent.putExtra("bill_operate_type", -4);
        VUserBill bill = new VUserBill();

        // The new bill is filled in with the current sheet id and the current time, and its
        // currency is set through normalizeBillCurrency before it is passed on.
        bill.user_sheet_id.set(getCurrentSheetId());
        bill.transformTime(DateHelper.getNowMillis(true));
        BillCatalogHelper.normalizeBillCurrency(bill);

        intent.putExtra("presenter_type",0);
        intent.putExtra("RespText2Bill",bill);
        activity.startActivity(intent);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage aMessage) {
        super.onEventMainThread(aMessage);
        switch (aMessage.getType()) {
            // Types 4, 5, 6 and 17 all sync and then reload with the message type, so only type 5
            // can reach the hint check in loadBills.
            case 4:
            case 5:
            case 6:
            case 17: {
                if (aMessage.getType() == 5) {
                    // Type 5 clears the example flag before the reload, so example bills no longer
                    // appear and the totals are counted again.
                    ExampleNewState.setExampleNew(getView().getBaseActivity(), Long.toString(getSheetTempleteId()), false);
                }
                backupToCloud();
                reloadBills(aMessage.getType());
            }
            break;
            case 21:{
                // Uses the same hint argument that loadBills uses for type 5.
                postLongClickCheck(536870912);
            }break;
        }
    }

    private void reloadBills(int aOperateType){
        // Only forwards the operate type to loadBills.
        loadBills(aOperateType);
    }

    @Override public void onSyncFinished(RespSyncData aObject, int aOper, int aType) {
        super.onSyncFinished(aObject, aOper, aType);
        // After every completed sync the list reloads with type 0, which never shows the hint.
        loadBills(0);
    }

    @Override
    public void clearAdviceFromDb() {
        super.clearAdviceFromDb();
        // The list reloads after advice is cleared, so updatePlaceholder runs again on fresh data.
        loadBills(0);
    }

    @Override
    protected View getAnchorView() {

        // The floating button is the anchor view handed to the base class.
        return findView(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {

        return (RecyclerView)findView(R.id.swipe_target);
    }

    @Override
    protected void onAdviceViewReady(View aAdviceView) {

        // Sets the advice view as the adapter's header; the adapter must already exist.
        adapter.setHeaderView(aAdviceView);
    }

    /**
     * True until a delayed insert actually adds the placeholder; after that, updatePlaceholder
     * inserts at once.
     */
    private boolean canAddPlaceholder=true;
    /**
     * Bound to the main looper, so the delayed runnable changes the adapter and scrolls on the UI
     * thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    /**
     * With no advice, the list is only redrawn. With advice, the first calls schedule a delayed
     * insert if no placeholder is present. Once canAddPlaceholder is false, each call goes to
     * addPlaceholderNow, which adds one when it is missing.
     */
    private synchronized void updatePlaceholder()
    {
        if(hasAdvice) {
            if(canAddPlaceholder)
            {
                if(!hasPlaceholder())
                {
                    // For example, two calls within one second each post an insert; the check in
                    // run() lets only the first one add a placeholder.
                    addPlaceholderDelayed();
                }
            }else
            {
                addPlaceholderNow();
            }

        }else {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only position 0 is checked; a null adapter, null data or an empty list all return false.
     */
    private boolean hasPlaceholder(){

        if (adapter != null&&adapter.getData() != null && adapter.getData().size() > 0) {

            Object firstItem = adapter.getData().get(0);

            return firstItem instanceof PlaceholderSerializableB;
        }

        return false;
    }

    private synchronized void addPlaceholderDelayed()
    {
        // The runnable fires 1000 ms later on the main looper and checks again, since several may
        // be pending at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(!hasPlaceholder())
                {
                    adapter.getData().add(0, new PlaceholderSerializableB());
                    adapter.notifyItemInserted(0);
                    recyclerView.scrollToPosition(0);

                    // Flips only when this run inserted, which moves later calls to
                    // addPlaceholderNow.
                    canAddPlaceholder=false;
                }

            }
        },1000);
    }

    // adds the placeholder when missing, otherwise only redraws the list
    private void addPlaceholderNow() {
        if(!hasPlaceholder()) {
            adapter.getData().add(0, new PlaceholderSerializableB());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAdviceEmpty() {
        // Runs the base handling first, then clears every item from the adapter.
        super.onAdviceEmpty();

        adapter.clearItems();
    }

    @Override
    protected void openAdvice(BudgetAdviceDb aAdvice) {
        super.openAdvice(aAdvice);
    }
}
