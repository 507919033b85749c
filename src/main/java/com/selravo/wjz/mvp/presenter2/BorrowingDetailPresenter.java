/*
 * Shows the bills of one borrowing in a sectioned list, with three header totals above it, and
 * keeps those totals in step as bills are added, changed or removed. setBorrowingBill should run
 * before getSheets. getSheets wires the refresh layout, the footer list and the adapter, then
 * starts loadDataFromDb. That load queries BillDao by borrowing id in an AsyncTask, stores the
 * result in the BillListPresenter model, and redraws the list and header on the UI thread.
 * Pull-to-refresh calls reloadFromDb, and load-more starts a cloud sync. EventBus messages adjust
 * borrowingBill's benjin, lixi and amount in place, so the header updates without a new query.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.bill.adapter.BillActionListener;
import com.selravo.wjz.bill.adapter.BillListView;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillListPresenter;
import com.selravo.wjz.mvp.view.CostIncomeToolbarView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.FootItem;
import com.selravo.wjz.ui.recycleview.LoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BorrowingDetailPresenter extends BudgetAdvicePresenter<CostIncomeToolbarView, BillListPresenter> implements BillActionListener, PresenterController.SyncListener,LoadMoreListener,SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private BillListView billAdapter;
    private MaterialDialog.Builder optionsDialog;
    /**
     * Set by setBorrowingBill and read by the loads, the header and openNewBill; its benjin, lixi
     * and amount are changed in place by addToBorrowing and subtractFromBorrowing.
     */
    private BorrowingBillClass borrowingBill;
    private RecyclerViewWithFooter recyclerView;
    private boolean placeholderEnabled = true;
    /**
     * Main-looper handler, so the delayed placeholder insert touches the adapter on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The model is built from the hosting activity, so the view provider must already return its
     * activity here.
     */
    public BorrowingDetailPresenter(CostIncomeToolbarView viewProvider) {
        super(viewProvider);
        setModel(new BillListPresenter(getView().getThisActivity()));
    }




    /**
     * Binds recyclerView and refreshLayout and creates billAdapter before the first load, because
     * the load's callbacks use all three. The advice load started at the top finishes
     * asynchronously, after this method has created billAdapter.
     */
    public void getSheets() {
        // 初始化个性化推荐
        initAdvice();

        getView().getLayoutCostIncomeView().init();

        recyclerView = (RecyclerViewWithFooter) getView().getView(R.id.swipe_target);
        refreshLayout = (SwipeRefreshLayout)getView().getView(R.id.id_swipe_ly);
        refreshLayout.setColorSchemeColors(TintHelper.getThemeColor());
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setFootItem(new FootItem());
        recyclerView.setOnLoadMoreListener(this);
        billAdapter = new BillListView(getView().getThisActivity(), recyclerView,this);
        loadDataFromDb();
    }

    /**
     * 从数据库加载账单并刷新界面
     */
    @SuppressLint("StaticFieldLeak")
    public void loadDataFromDb() {
        // Without a current sheet nothing is queried, and the list and header keep their previous
        // state.
        if (PresenterController.getInstance().getCurrentSheetId() > 0) {
            new AsyncTask<Void, Void,Void>() {
                boolean hasMore = true;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The footer shows its loading state while the query runs.
                    recyclerView.setLoadMore();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // Clearing the minimum day makes the query start again from the first page
                    // instead of continuing after the last loaded day.
                    getModel().setMinDay(null);
                    // Fetches one page of this borrowing's bills. When no borrowing is set,
                    // getBorrowingId passes 0.
                    LinkedHashMap<SectionUserBill, List<UserBill>> billMap = BillDao.getInstance().getSectionBillsByPeriod(0,0,getModel().getPageSize(),getModel().getMinDay(),getBorrowingId());
                    getModel().setBillMap(billMap);
                    if (borrowingBill.isExample()){
                        // For an example borrowing, the model also runs loadBills with 6 and the
                        // borrowing id after the page is stored.
                        getModel().loadBills(6,borrowingBill.getId());
                    }
                    // The map is keyed by section, so this compares sections, not bills, with the
                    // page size. With a page size of 20, 20 or more sections keep load-more on and
                    // 19 turn it off.
                    if (billMap.size() < getModel().getPageSize())
                        hasMore = false;
                    else
                        hasMore = true;
                    if (billAdapter != null) {
                        billAdapter.reload();
                    }
                    return null;
                }

                protected void onPostExecute(Void aVoid) {
                    AppLog.log("loadDataRefreshFromDb","查询完成界面刷新操作");
                    // Runs on the UI thread. It sets the footer state first, then stops the
                    // spinner and redraws the list and header from the model.
                    if (hasMore){
                        recyclerView.setLoadMore();
                    }else {
                        recyclerView.setNoMore();
                    }

                    refreshLayout.setRefreshing(false);
                    updateListUi();
                    updateHeadLayout();
                }
            }.execute();
        }
    }
    /**
     * Copies the model's sectioned map into the adapter. Before getSheets has created the adapter,
     * this does nothing.
     */
    private void updateListUi() {
        if (billAdapter != null){
            billAdapter.setSections(getModel().getBillMap());
            showPlaceholderOrNotice();
        }
    }

    /**
     *显示占位符
     */
    private void showPlaceholderOrNotice() {
        hasAdvice = false;
        if (hasAdvice){
            if (placeholderEnabled){
                showPlaceholderDelayed();
            }else {
                updateAutoScroll();
            }
        }else {
            // Redraws the list without inserting a placeholder row.
            billAdapter.refresh();
        }
    }


    /**
     * 更新预算轮播第一项
     */
    public synchronized void updateAutoScroll(){
        // Each call inserts another placeholder at the head of the items and redraws every item.
        billAdapter.getItems().add(0,new PlaceholderSerializableB());
        billAdapter.notifyItemsChanged();
    }

    /**
     * Uses a single-item insert notification, scrolls so the new top row is visible, and clears
     * placeholderEnabled.
     */
    private void addPlaceholderAndScroll(){
        billAdapter.getItems().add(0,new PlaceholderSerializableB());
        billAdapter.getAdapter().notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
        placeholderEnabled = false;
    }




    /**
     * 延迟在列表顶部添加占位项
     */
    public synchronized void showPlaceholderDelayed() {
        // After one second the top row is checked. A placeholder is added only when the list is
        // empty or its first item is not one already, so several calls within the delay add a
        // single row.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (billAdapter.getAdapter() != null){
                    if (billAdapter.getItems().size() > 0){
                        if (!(billAdapter.getItems().get(0) instanceof PlaceholderSerializableB)){
                            addPlaceholderAndScroll();
                        }
                    }else {
                        addPlaceholderAndScroll();
                    }
                }
            }
        },1000);
    }

    /**
     * 更新借贷页面上方的值
     */
    private void updateHeadLayout() {
        // With no borrowing set, the header is left unchanged.
        if (borrowingBill != null) {
            double qiuanke = borrowingBill.getAmount();
            double benjin = borrowingBill.getBenjin();
            // The part of amount above benjin is added to lixi, and a negative gap counts as 0.
            // Example: amount 1200, benjin 1000 and lixi 50 show lixi 250. Amount 800 with the
            // same values shows lixi 50.
            double wk = qiuanke-benjin;
            if (wk<0){
                wk=0d;
            }
            double lixi= borrowingBill.getLixi();
            lixi +=wk;
            // isJieru chooses only the title strings. The same three values fill the cells found
            // by their keys in the head layout's view map.
            if (borrowingBill.isJieru()) {
                ((CostIncomeHeadLayout)getView().getLayoutCostIncomeView().getMapView().get("jiechu_jieru")).setTitleAndAmount(getView().getThisActivity().getString(R.string.borrowing_top_left_jieru), benjin);
                ((CostIncomeHeadLayout)getView().getLayoutCostIncomeView().getMapView().get("lixishouru_lixizhichu")).setTitleAndAmount(getView().getThisActivity().getString(R.string.borrowing_top_mid_lixizhichu), lixi);
                ((CostIncomeHeadLayout)getView().getLayoutCostIncomeView().getMapView().get("shoukuan_haikuan")).setTitleAndAmount(getView().getThisActivity().getString(R.string.borrowing_top_right_haikuan), qiuanke);
            } else {
                ((CostIncomeHeadLayout)getView().getLayoutCostIncomeView().getMapView().get("jiechu_jieru")).setTitleAndAmount(getView().getThisActivity().getString(R.string.borrowing_top_left_jiechu), benjin);
                ((CostIncomeHeadLayout)getView().getLayoutCostIncomeView().getMapView().get("lixishouru_lixizhichu")).setTitleAndAmount(getView().getThisActivity().getString(R.string.borrowing_top_mid_lixishouru), lixi);
                ((CostIncomeHeadLayout)getView().getLayoutCostIncomeView().getMapView().get("shoukuan_haikuan")).setTitleAndAmount(getView().getThisActivity().getString(R.string.borrowing_top_right_shoukuan), qiuanke);
            }
        }
    }


    /**
     * 登陆后刷新列表数据
     */
    @SuppressLint("StaticFieldLeak")
    public void reloadFromDb() {
        if (PresenterController.getInstance().getCurrentSheetId() > 0){
            new AsyncTask<Void,Void,Boolean>(){
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Unlike loadDataFromDb, this keeps the model's current minimum day, merges
                    // the result through updateBills and leaves the header as it is.
                    LinkedHashMap<SectionUserBill,List<UserBill>> billMap = BillDao.getInstance().getSectionBillsByPeriod(0,0,getModel().getPageSize(),getModel().getMinDay(),getBorrowingId());
                    getModel().updateBills(billMap);
                    // True when fewer sections than a page came back, which switches the footer to
                    // no-more.
                    return billMap.size() < getModel().getPageSize();
                }
                @Override
                protected void onPostExecute(Boolean isLastPage) {
                    AppLog.log("loadDataRefreshFromDb","查询完成界面刷新操作");
                    refreshLayout.setRefreshing(false);
                    if (isLastPage){
                        recyclerView.setNoMore();
                    }else {
                        recyclerView.setLoadMore();
                    }
                    updateListUi();
                }
            }.execute();
        }
    }


    /**
     * A null argument is ignored, keeping the previous borrowing and title. Otherwise the member
     * name is put into the from or to title format, chosen by isJieru.
     */
    public void setBorrowingBill(BorrowingBillClass borrow) {
        if (borrow != null) {
            this.borrowingBill = borrow;
            String fromWhoName = borrow.getMemberName();
            String title;
            if (borrow.isJieru())
                title= String.format(getView().getThisActivity().getString(R.string.format_borrow_from),
                        fromWhoName);
            else
                title= String.format(getView().getThisActivity().getString(R.string.format_borrow_to),
                        fromWhoName);

            getView().setToolBarTitle(title);

        }
    }

    @Override
    public void onBillClick(UserBill bill) {
        openBillDetail(bill);
    }

    @Override
    public void onBillLongClick(final UserBill bill){
        // Options open only for bills with no uid or whose uid equals the signed-in user's.
        if (null==bill.getUid()||bill.getUid()== UserSession.getInstance().getUid()) {
            // The builder doubles as a guard. A long press while the dialog is open does nothing.
            // Dismissing it clears the builder, so the next press builds a dialog bound to that
            // press's bill.
            if(optionsDialog==null) {
                optionsDialog = new MaterialDialog.Builder(getView().getThisActivity());
                optionsDialog.title("请选择").items(R.array.items_alter_and_delte)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position) {
                            case 0:
                                // Position 0 queues the delete, then posts an event of type 5 to
                                // other subscribers.
                                deleteBill(bill);
                                EventBus.getDefault().post(new EventMessage(5));
                                break;
                        }
                    }
                });
                optionsDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        optionsDialog = null;
                    }
                });
            }
        }
    }

    /**
     * The bill is copied into a database entity and wrapped in a BillRecordTask with -2, then sent
     * to TaskService as the task_type extra. The widget refresh is requested right after the
     * service start, without waiting for the task to run.
     */
    private void deleteBill(UserBill bill) {
        UserBillDb dbBill = new UserBillDb().assignment(bill);
        BillRecordTask task = new BillRecordTask(dbBill, -2);
        Intent intent = new Intent(getView().getThisActivity(), TaskService.class);
        intent.putExtra("task_type", task);
        getView().getThisActivity().startService(intent);
        WidgetUpdater.getInstance().refreshWidget();

    }

    /**
     * Opens BillDetailsActivity with operate type -1, a VUserBill copy of the bill and the bill's
     * example flag.
     */
    private void openBillDetail(UserBill bill) {
        HashMap<String, Object> params = new HashMap<>();
        VUserBill t = new VUserBill().assignment(bill);
        params.put("bill_operate_type", -1);
        params.put("RespText2Bill", t);
        params.put("Example_new", bill.isExample());

        ActivityNavigator.startActivityWithExtras(getView().getThisActivity(),BillDetailsActivity.class,params);
    }

    /**
     * 新建账单,带入一些默认数据
     */
    public void openNewBill(){
        // Pre-fills this borrowing as the sheet child, plus the current sheet, the borrowing's
        // member and the current time, so borrowingBill must be set here.
        VUserBill t = new VUserBill();
        // 一些默认数据
        t.user_sheet_child_id.set(borrowingBill.getId());
        t.user_sheet_id.set(getCurrentSheetId());
        t.user_member.set(borrowingBill.getMemberName());// 人员
        t.transformTime(DateHelper.getNowMillis(true));

        BillCatalogHelper.normalizeBillCurrency(t);
        //图标,子目录,收入支出
        UserSheetCatalogDb catalogDb=BillCatalogHelper.findCatalogByIconCode(getCurrentSheetId(),borrowingBill.getBg_image());
        Intent intent = new Intent(getView().getThisActivity(), BillDetailsActivity.class);
        intent.putExtra("bill_operate_type", 0);
        if (catalogDb!=null){
            intent.putExtra("is_income", BillCatalogHelper.isIncomeCatalog(catalogDb));
        }
        intent.putExtra("RespText2Bill", t);
        getView().getThisActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        reloadFromDb();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onLoadMore() {
        // Without a positive uid this only shows a toast. Otherwise it starts a SyncTask of type 2
        // for the current sheet.
        if (UserSession.getInstance().getUid() <= 0) {
            ToastManager.getInstance().showCenter(getView().getThisActivity().getString(R.string.login_to_upload_service_cloud));
        } else {
            List<Long> list = new ArrayList();
            list.add(getCurrentSheetId());
            SyncTask task = new SyncTask(2, list);
            ActivityNavigator.startTask(getView().getThisActivity(), task);
        }
        // The empty task exists only for its onPostExecute, which stops the refresh spinner on the
        // UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                refreshLayout.setRefreshing(false);
            }
        }.execute();
    }
    /**
     * Returns 0 when no borrowing is set, and deleteBorrowing does nothing for 0.
     */
    public long getBorrowingId(){
        if (borrowingBill!=null){
            return borrowingBill.getId();
        }
        return 0;
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> result, int hasNew,int from) {
        // A null response, or one without data, leaves the list as it is. Any data triggers a
        // reload from the first page.
        if (result!=null&&result.getData()!=null){
            // 同步获取到数据加载数据
            loadDataFromDb();
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Type 4 adds a bill, 6 replaces one and 17 removes one by id. Each adjusts the borrowing
        // totals and redraws the header, and other types are ignored.
        switch (event.getType()) {
            case 4:
                // The payload is cast to RespBillAdd, so any other payload type throws
                // ClassCastException.
                RespBillAdd billAdd = (RespBillAdd) event.getData();
                UserBill bill = billAdd.getData();
                addToBorrowing(bill);
                getModel().addBill(bill);
                updateListUi();
                updateHeadLayout();
                break;
            case 6:
                RespBillAdd updatedBillAdd = (RespBillAdd) event.getData();
                UserBill updatedBill = updatedBillAdd.getData();
                updateBill(updatedBill);


                updateHeadLayout();
                break;
            case 17:
                 onBillDeleted((Long) event.getData());
                 updateHeadLayout();
                break;
            default:
                break;
        }
    }

    /**
     * removeBill returns the removed bill or null. Null passes through subtractFromBorrowing
     * without changing the totals.
     */
    protected void onBillDeleted(Long delbillId) {
        UserBill bill = getModel().removeBill(delbillId);
        updateListUi();
        subtractFromBorrowing(bill);
    }


    /**
     * Takes the bill's cash off one total: catalog 82 or 85 lowers benjin, 83 or 86 lowers lixi,
     * and 84 or 87 lowers amount. Other catalogs and bills without catelog1 change nothing.
     * borrowingBill must be set.
     */
    private void subtractFromBorrowing(UserBill bill) {
        if (bill!=null){
            if (bill.getCatelog1() != null){
                int catalogId =(int) bill.getCatelog1().longValue();
                double cash = bill.getCash();
                switch (catalogId){
                    case 82:
                    case 85:
                        borrowingBill.setBenjin(borrowingBill.getBenjin() - cash);
                        break;
                    case 83:
                    case 86:
                        borrowingBill.setLixi(borrowingBill.getLixi() - cash);
                        break;
                    case 84:
                    case 87:
                        borrowingBill.setAmount(borrowingBill.getAmount() - cash);
                        break;
                }
            }
        }
    }
    /**
     * Same catalog-to-field mapping as subtractFromBorrowing, but adds the cash.
     */
    private void addToBorrowing(UserBill bill) {
        if (bill!=null){
            if (bill.getCatelog1() != null){

                int catalogId = (int) bill.getCatelog1().longValue();
                double cash = bill.getCash();
                switch (catalogId){
                    case 82:
                    case 85:
                        borrowingBill.setBenjin(borrowingBill.getBenjin() + cash);
                        break;
                    case 83:
                    case 86:
                        borrowingBill.setLixi(borrowingBill.getLixi() + cash);
                        break;
                    case 84:
                    case 87:
                        borrowingBill.setAmount(borrowingBill.getAmount() + cash);
                        break;
                }
            }
        }
    }

    /**
     * replaceBill returns the stored bill being replaced. Its cash is subtracted and the new
     * bill's cash added, so a bill changed from 100 to 150 in catalog 82 raises benjin by 50, and
     * a catalog change moves the cash between totals. If no stored bill is returned, the totals
     * stay as they were.
     */
    protected void updateBill(UserBill bill){
        if (bill!=null){
            UserBill userBill = getModel().replaceBill(bill);
            updateListUi();
            if (userBill!=null){
                subtractFromBorrowing(userBill);
                addToBorrowing(bill);
            }
        }
    }

    /**
     * Marks the borrowing finished with 1 instead of removing its rows, posts an event of type 5
     * and closes the screen.
     */
    public void deleteBorrowing() {
        if (getBorrowingId()!=0){
            UserSheetChildRepository.getInstance().setFinished(getBorrowingId(),1);
            EventBus.getDefault().post(new EventMessage(5));
            getView().getThisActivity().finish();
        }
    }

    @Override
    protected void onAdviceViewReady(View adviceView) {
        // The carousel view comes from the advice load started in getSheets, and its UI callback
        // runs after getSheets has created billAdapter.
        billAdapter.setSuggestionView(adviceView);
    }

    @Override
    protected void onAdviceEmpty() {
        if (billAdapter!=null){
            billAdapter.removeAdviceView();
        }
    }

    @Override
    protected void openAdvice(BudgetAdviceDb adviceDb) {
        super.openAdvice(adviceDb);
    }
}
