/*
 * Drives the drawer's sheet grid: it lays the model's VUserSheet list into a three-column
 * RecyclerView through a DelegateAdapter, binds each cell's cover and selection mark, and turns
 * taps, long presses and item dialogs into activity launches or background tasks. Sheet changes
 * arrive through the SheetListener methods onSheetChanged and onSheetListChanged, whose flags map
 * to model edits followed by matching adapter notifications. Merge, edit, delete, backup and
 * unbind flows share the selectedSheet field: a long press sets it, and the item dialog and
 * BackupPresenter callbacks read it. Task replies reach onBackupResult, onDeleteResult,
 * onQuitUniteResult and onSyncResult, most of whose paths hide the loading view.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.SheetCreationTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.UserSheetManageModel;
import com.selravo.wjz.mvp.view.MainDrawerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSheetPresenter extends BasePresenter<MainDrawerView, UserSheetManageModel> implements ItemDelegate, PresenterController.ActivityListener, PresenterController.SheetListener {

    /**
     * Pixel size of the four_dp dimension, read once in the constructor; package-private because
     * SheetBackgroundProvider uses it as padding for every cover drawable.
     */
    int padding;

    /**
     * 选中的账本
     */
    private VUserSheet selectedSheet;

    /**
     * Created lazily by getDialog() and reused afterwards; while it is still null, onBackupResult
     * treats that as a failed backup and onDestroy skips it.
     */
    private BackupPresenter sheetDialog;

    /**
     * Cell size in pixels, computed in setupRecyclerView and applied by createItem to every
     * inflated cell.
     */
    private float itemWidth;

    private float itemHeight;

    /**
     * Set up in setupRecyclerView over the model's own sheet list, so every model edit has to be
     * followed by a notify call; package-private so SyncFinishCallback can redraw it. It stays
     * null until onStart has run.
     */
    DelegateAdapter<VUserSheet> adapter;

    /**
     * 账本列表项点击事件
     */
    private OnItemClickListener<VUserSheet> sheetItemListener = new OnItemClickListener<VUserSheet>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserSheet item, int position) {
            return onSheetLongClick(parent, view, item, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, VUserSheet item, int position) {
            onSheetClick(parent, view, item, position);
        }

        // Type 1 and 2 entries are never switched to. Any other entry is a real sheet that becomes
        // the target of a switch, which is refused with a toast while isChanging() reports a sync.
        public void onSheetClick(ViewGroup parent, View view, VUserSheet vUserSheet, int position) {

            if (vUserSheet.getType() == 1) {
                // When isActive() is true the add-sheet screen opens; otherwise event 44 is
                // posted.
                if (isActive()) {
                    //打开添加账本
                    openAddSheet(true);
                } else {
                    EventBus.getDefault().post(new EventMessage(44));
                }
            } else if (vUserSheet.getType() == 2) {
                openAddSheet(true);
            } else {
                // Tapping the sheet whose id equals getCurrentSheetId() does nothing.
                if (getCurrentSheetId() == vUserSheet.getId()) {
                    return;
                }
                if (isChanging()) { //正在同步
                    getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                    return;
                }

                // Forbids further operations on the view, posts event 48 and keeps a loading view
                // up while SheetCreationTask(vUserSheet, 0) runs; onSheetChanged with flag 0 is
                // one path that hides that view again.
                getView().setForbiddenOpEvent(true);
                EventBus.getDefault().post(new EventMessage(48));
                getMainActivity().showLoadingView(false, getMainActivity()
                        .getString(R.string.changing_user_sheet));
                ActivityNavigator.startTask(getMainActivity(), new SheetCreationTask(vUserSheet,
                        0));
            }
        }

        // Consumes the long press on every path. Sheets whose uid matches the session uid get the
        // merge/edit/delete menu as action 6. Other users' sheets get the merge/unbind menu as
        // action 5, but only when no sync is running. The chosen sheet is kept in selectedSheet,
        // and onDialogItemClick dispatches on the action code.
        public boolean onSheetLongClick(ViewGroup parent, View view, VUserSheet vUserSheet, int
                position) {
            int action;
            String[] items;
            if (vUserSheet.getType() == 1
                    || vUserSheet.getType() == 2) {
                return true;
            }

            if (vUserSheet.getUid() == UserSession.getInstance().getUid()) {
                action = 6;
                selectedSheet = vUserSheet;
                items = getMainActivity().getResources().getStringArray(R.array.merge_edit_and_delete);
                getView().showItemsDialog(getMainActivity().getString(R.string
                        .label_please_choose), items, action);
            } else {
                if (isChanging()) { //正在同步
                    getMainActivity().showToast(getMainActivity().getString(R.string
                            .please_wait_for_sync));

                    return true;
                }

                action = 5;
                selectedSheet = vUserSheet;
                items = getMainActivity().getResources().getStringArray(R.array.merge_and_unbind);
                getView().showItemsDialog(getMainActivity().getString(R.string
                        .label_please_choose), items, action);
            }

            return true;
        }
    };

    @Override
    protected Base getBaseActivity() {
        return getMainActivity();
    }

    /**
     * The view must be a MainViewActivity, because getMainActivity() casts it and the padding is
     * read from that activity's resources here.
     */
    UserSheetPresenter(MainDrawerView view) {
        super(view);
        setModel(new UserSheetManageModel());

        padding = getMainActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so a new adapter and layout manager replace the old ones each time.
        setupRecyclerView();

        // The grid is always set up, but data is loaded here only when isActive() is false.
        // onActivated() loads it in every case.
        if (isActive()) {
            return;
        }

        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Also tears down the backup dialog's presenter, if getDialog() ever created it.
        if (sheetDialog != null) {
            sheetDialog.onDestroy();
        }
    }

    @Override
    public void onActivated() {
        loadData();
    }

    @Override
    public void onDeactivated() {

    }

    /**
     * 数据变更通知
     *
     * @param sheetDb 变更数据
     * @param flag    变更标志
     */
    @Override
    public void onSheetChanged(UserSheetDb sheetDb, int flag) {
        // Flag 0 hides the loading view and then falls into the reselect of flag 6. Flag 1 clears
        // the old selection, inserts the sheet and selects the current one. Flags 2 and 4 only
        // insert, 3 removes, and 5 redraws an updated sheet; other flags do nothing. Model methods
        // return a position, where -1 means there is no row to redraw, except insertSheet, whose
        // result is a code that removeSheetAt interprets.
        int pos;
        switch (flag) {
            case 0:
                getMainActivity().hideLoadingView(true);
                //无break，继续刷新选中状态
            case 6:
                //清空旧账本选中
                pos = getModel().deselectOthers();
                if (pos > -1) adapter.notifyItemChanged(pos);

                //选中账本
                pos = getModel().selectCurrentSheet();
                if (pos > -1) adapter.notifyItemChanged(pos);
                break;

            case 1:
                int curPos = getModel().deselectOthers();
                if (curPos > -1) adapter.notifyItemChanged(curPos);

                //添加账本
                pos = getModel().insertSheet(sheetDb);
                removeSheetAt(pos);
                //选中账本
                pos = getModel().selectCurrentSheet();
                if (pos > -1) adapter.notifyItemChanged(pos);
                break;

            case 2:
            case 4:
                //添加账本
                pos = getModel().insertSheet(sheetDb);
                removeSheetAt(pos);
                break;

            case 3: //账本删除
                handleSheetRemoved(sheetDb);
                break;

            case 5: //账本信息修改
                pos = getModel().updateSheet(sheetDb);
                if (pos > -1) adapter.notifyItemChanged(pos);
                break;
        }
    }

    /**
     * pos is a result code, and size is read after the model has changed. Example with 5 entries:
     * code 0 changes item 4, code 1 inserts at 3, code 2 inserts at 4. Any other code does nothing.
     */
    private void removeSheetAt(int pos) {
        // The size is read after insertSheet has already changed the list, and it is a local copy,
        // so the decrements below change only the index that is notified.
        int size = getModel().getSheets().size();
        switch (pos) {
            case 0:
                adapter.notifyItemChanged(--size);
                break;
            case 1:
                adapter.notifyItemInserted(size -= 2);
                break;
            case 2:
                adapter.notifyItemInserted(--size);
                break;
        }
    }

    /**
     * Flag 3 removes several sheets at once and, only if any were removed, reselects the current
     * sheet and redraws the whole grid. Flag 5 redraws each updated sheet that the model finds.
     * Other flags are ignored.
     */
    @Override
    public void onSheetListChanged(List<UserSheetDb> sheetDbList, int flag) {
        int pos;
        switch (flag) {
            case 3: //账本删除
                if (getModel().removeSheets(sheetDbList) > 0) {
                    getModel().selectCurrentSheet();
                    adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                for (UserSheetDb sheetDb : sheetDbList) {
                    pos = getModel().updateSheet(sheetDb);
                    if (pos > -1) adapter.notifyItemChanged(pos);
                }
                break;
        }
    }

    @Override
    public void onBindItem(BindingViewHolder holder, int position) {
        // Adapter positions index straight into the model list that the adapter was built on.
        VUserSheet sheet = getModel().getSheets().get(position);
        // Binding variable 8 receives the sheet, and pending bindings run at once so the cell
        // shows this sheet's data before the cover work below.
        holder.getBinding().setVariable(8, sheet);
        holder.getBinding().executePendingBindings();

        ImageView iv = (ImageView) holder.findView(R.id.iv_cover);
        TintRelativeLayout tintRelativeLayout = (TintRelativeLayout) holder.findView(R.id.rl_cover);
        // Holders are recycled across sheets, so each bind installs a provider for this sheet
        // before asking the layout for its background drawable.
        tintRelativeLayout.setTintBackgroundListener(SheetBackgroundProvider.create(this, sheet));
        tintRelativeLayout.setTintBackground(tintRelativeLayout.getDrawableRef());

        // Selection mark tint: a sheet whose bg color is exactly "#ff5a5b" gets color_fcff00, and
        // any other value, null included, gets color_f03b31.
        int color = "#ff5a5b".equals(sheet.getBg_color()) ? ContextCompat.getColor(getMainActivity(), R.color.color_fcff00) : ContextCompat.getColor(getMainActivity(), R.color.color_f03b31);
        ImageView ivSelect = (ImageView) holder.findView(R.id.iv_select);
        ivSelect.setImageDrawable(ImageUtil.tintDrawable(ivSelect.getDrawable(), color));

        // Type 1 entries show the add-sheet selector; all others load their bg image by URL.
        if (sheet.getType() == 1) {
            iv.setImageResource(R.drawable.selector_add_sheet);
        } else {
            // Clears the old bitmap first so a recycled cell does not keep showing the previous
            // sheet's cover while the asynchronous load runs.
            iv.setImageBitmap(null);
            String url = ImageUrlHelper.getInstance().buildUrl(1, sheet.getBg_image());

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, iv, ImageUtil.createDefaultOptions());
        }
    }

    @Override
    public BindingViewHolder createItem(ViewGroup parent, int viewType) {
        // Each cell is forced to itemWidth by itemHeight, truncated to whole pixels; for example,
        // 338.0 by 422.5 becomes 338 by 422. The holder receives the model list and
        // sheetItemListener.
        View view = LayoutInflater.from(getMainActivity()).inflate(R.layout
                .layout_user_sheet_item, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) itemHeight;
        view.setLayoutParams(params);
        return new BindingViewHolder(view, android.databinding.DataBindingUtil.bind(view), getModel().getSheets(), sheetItemListener);
    }

    /**
     * Action 5 comes from the merge/unbind menu: item 0 (merge) only shows a toast, and any other
     * item opens an unbind confirmation with action 1, which onDialogConfirm handles. Action 6 is
     * the own-sheet menu. Action 5 does nothing without a selected sheet.
     */
    void onDialogItemClick(int which, int action) {
        String tip;
        switch (action) {
            case 5:
                if (selectedSheet != null) {
                    if (which == 0) {
                        getMainActivity().showToast(getMainActivity().getString(R.string
                                .you_can_merge_that_the_sheet_is_yours));
                        break;
                    }

                    tip = getMainActivity().getString(R.string.remove_prompt);
                    getView().showDialog(R.string.unbind_prompt, tip, R.string.cancel, R.string
                            .remove, 1);
                }
                break;
            case 6:
                onSheetMenuItem(which);
                break;
        }
    }

    /**
     * Returns null when the list holds one entry or none, and findViewByPosition also yields null
     * for a position that is not currently laid out.
     */
    View getSheetView(int pos) {
        if (getModel().getSheets().size() > 1) {
            RecyclerView mRlvSheets = (RecyclerView) getView().getView(R.id.rlv_sheets);
            return mRlvSheets.getLayoutManager().findViewByPosition(pos);
        }
        return null;
    }

    /**
     * Only action 1, with the positive button and a selected sheet, does anything: it shows a
     * loading view and starts SyncTask(2, ids, 1) for that single sheet. Other buttons and actions
     * are ignored.
     */
    public void onDialogConfirm(int flag, int action) {
        switch (action) {
            case 1:
                if (flag == DialogInterface.BUTTON_POSITIVE && selectedSheet != null) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(selectedSheet.getId());
                    getMainActivity().showLoadingView(false, getMainActivity().getString(R.string
                            .exiting_unite_recording_and_do_not_shut_application));
                    ActivityNavigator.startTask(getMainActivity(), new SyncTask(2,
                            ids, 1));
                }
                break;
        }
    }

    /**
     * 处理退出联手记同步结果
     *
     * @param resp 同步结果
     */
    void onQuitUniteResult(RespTBase<RespSyncData> resp) {
        // A null reply and any status other than "0000" both count as failures; only success goes
        // on to quitUnite, with the loading view still shown.
        if (resp == null || !"0000".equals(resp.getStatus())) {
            AppLog.log(tag, "退出联手记时，同步失败");

            getMainActivity().hideLoadingView(true);

            getMainActivity().showToast("退出联手记失败");

            return;
        }

        quitUnite();
    }

    /**
     * 处理备份账本同步结果
     *
     * @param resp 同步结果
     */
    void onBackupResult(RespTBase<RespSyncData> resp) {
        // On success the backup continues through sheetDialog.requestBackup with the loading view
        // left up; a dialog that was never created is reported as a failed backup.
        if (resp == null || !"0000".equals(resp.getStatus())) {
            getMainActivity().hideLoadingView(true);

            getMainActivity().showToast(getMainActivity().getString(R.string
                    .backup_user_sheet_fail));
        } else {
            if (sheetDialog != null) {
                sheetDialog.requestBackup();
            } else {
                getMainActivity().hideLoadingView(true);

                getMainActivity().showToast(getMainActivity().getString(R.string
                        .backup_user_sheet_fail));
            }
        }
    }

    /**
     * 处理删除账本同步结果
     *
     * @param resp 同步结果
     */
    void onDeleteResult(RespTBase<RespSyncData> resp) {
        // On success the dialog is hidden, and exitOrDelete(211) deletes the sheet locally and
        // starts a follow-up sync with flag 211.
        if (!"0000".equals(resp.getStatus())) {
            // 提示用户删除失败
            getMainActivity().hideLoadingView(true);

            getMainActivity().showToast("删除账本失败");

            return;
        }

        // 隐藏对话框
        getDialog().hide();

        // 执行删除操作
        exitOrDelete(211);
    }

    /**
     * 处理同步结果
     *
     * @param flag 同步标志
     * @param resp 同步结果
     */
    void onSyncResult(int flag, RespTBase<RespSyncData> resp) {
        // Flags 210 and 211 are the ones exitOrDelete passes on to notifySyncSheet: 210 from
        // DeleteFinishCallback and 211 from the delete paths here. Both hide the loading view, and
        // a non-"0000" status also shows a toast. Other flags are ignored.
        if (flag == 210) {
            if (!"0000".equals(resp.getStatus())) {
                getMainActivity().hideLoadingView(true);

                getMainActivity().showToast("备份账本失败");
            } else {
                getMainActivity().hideLoadingView(true);
            }
        } else if (flag == 211) {
            if (!"0000".equals(resp.getStatus())) {
                getMainActivity().hideLoadingView(true);

                getMainActivity().showToast("删除账本失败");
            } else {
                getMainActivity().hideLoadingView(true);
            }
        }
    }

    void moveSheet(long fromSheet, long toSheet) {
        // Delegates to the model's updateCount with the source and target sheet ids; the grid is
        // not notified here.
        getModel().updateCount(fromSheet, toSheet);
    }

    void refreshIfNotEmpty() {
        // Reloads the full list, and the grid is redrawn only when the reload reports at least one
        // sheet.
        if (getModel().loadFullSheets() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // Loading ends in SyncFinishCallback, which redraws the grid and starts SyncTask(0).
        getModel().initDataFinish(SyncFinishCallback.create(this), 0);
    }

    /**
     * Counts the repository's sheets for the current session uid; SyncFinishCallback uses a count
     * of zero or less to show a sync loading view.
     */
    final long getUnitedMemberCount() {
        return UserSheetRepository.getInstance().countSheets(UserSession.getInstance()
                .getUid());
    }

    /**
     * Builds a 3-column grid and sizes cells from the RecyclerView's current width, where
     * getWidth()/3 is integer division. For example, width 1080 and margin 11 give itemWidth 360 -
     * 22 = 338 and itemHeight 338 / 0.8 = 422.5. The sizes depend on the view already having its
     * width when this runs.
     */
    private void setupRecyclerView() {
        adapter = new DelegateAdapter<>(getModel().getSheets(), this);
        GridLayoutManager mgr = new GridLayoutManager(getMainActivity(), 3);

        RecyclerView mRlvSheets = (RecyclerView) getView().getView(R.id.rlv_sheets);
        mRlvSheets.setLayoutManager(mgr);
        mRlvSheets.setAdapter(adapter);

        float margin = getMainActivity().getResources().getDimension(R.dimen.five_point_five_dp);

        itemWidth = mRlvSheets.getWidth() / 3 - margin * 2;
        itemHeight = itemWidth / 0.8f;
    }

    /**
     * Item 0 merges, item 1 edits a UserSheetDb copy of the sheet, and item 2 deletes. Delete is
     * blocked when more than one pending share exists or a sync runs. A sheet with bills goes
     * through the backup dialog with dismiss code 3. An empty sheet, or any delete while
     * isActive() is false, is removed at once with flag 211.
     */
    private void onSheetMenuItem(int which) {
        if (selectedSheet == null) return;

        Intent intent;
        UserSheetDb sheet;
        switch (which) {
            case 0: //合并
                intent = new Intent(getMainActivity(), FuseUserSheetActivity.class);
                intent.putExtra("user_sheet", selectedSheet);
                getMainActivity().startActivity(intent);
                break;

            case 1: //编辑
                // Edit passes a UserSheetDb copy built by assignment, while merge passes the
                // VUserSheet itself, under the same "user_sheet" key.
                sheet = new UserSheetDb().assignment(selectedSheet);
                intent = new Intent(getMainActivity(), EditSheetActivity.class);
                intent.putExtra("user_sheet", sheet);

                getMainActivity().startActivity(intent);
                break;

            case 2: //删除
                if (isActive()) {
                    long pendingCount = UserSheetShareManager.getInstance().countPendingBySheetId
                            (selectedSheet.getId());
                    if (pendingCount > 1) {
                        getMainActivity().showToast(getMainActivity().getString(R.string
                                .unite_sheet_can_be_delete_when_all_member_exit_it));
                    } else if (isChanging()) { //正在同步
                        getMainActivity().showToast(getMainActivity().getString(R.string
                                .please_wait_for_sync));
                    } else {
                        long billCount = BillDao.getInstance().countBillsBySheet(selectedSheet.getId());
                        if (billCount > 0) {
                            // setUserId receives the sheet id here, and dismiss code 3 is one of
                            // the two codes for which onSheetDismissed clears selectedSheet.
                            getDialog().setUserId(selectedSheet.getId());
                            getDialog().setDismissCode(3);
                            getDialog().show();
                        } else {
                            exitOrDelete(211);
                        }
                    }
                } else {
                    exitOrDelete(211);
                }
                break;
        }
    }

    final BackupPresenter getDialog() {
        // One BackupPresenter per presenter, created on first use with DeleteFinishCallback for
        // the delete reply and dialogCallback for its requests.
        if (sheetDialog == null) {
            sheetDialog = new BackupPresenter(getView(), DeleteFinishCallback
                    .create(this), dialogCallback);
        }
        return sheetDialog;
    }

    /**
     * Backup and delete each sync only the selected sheet, with flags 3 and 209 respectively, and
     * each does nothing without a selection. Dismissing with code 3 or 209 clears selectedSheet,
     * while other codes keep it.
     */
    private BackupPresenter.Listener dialogCallback = new BackupPresenter.Listener() {
        @Override
        public void onBackupRequested() {
            if (selectedSheet != null) {
                getMainActivity().showLoadingView(false, getMainActivity().getString(R.string
                        .please_wait_for_backuping));
                List<Long> ids = new ArrayList<>();
                ids.add(selectedSheet.getId());
                ActivityNavigator.startTask(getMainActivity(), new SyncTask(2,
                        ids, 3));
            }
        }

        @Override
        public void onSheetDismissed(DialogInterface dialog, int which) {
            if (which == 3
                    || which == 209) {
                selectedSheet = null;
            }
        }

        @Override
        public void onDeleteRequested() {
            if (selectedSheet != null) {
                getMainActivity().showLoadingView(false, "正在删除账本，请稍后...");
                List<Long> ids = new ArrayList<>();
                ids.add(selectedSheet.getId());
                ActivityNavigator.startTask(getMainActivity(), new SyncTask(2,
                        ids, 209));
            }
        }
    };

    private void handleSheetRemoved(UserSheetDb sheetDb) {
        // The removed sheet's currency settings are dropped and saved before the list changes.
        CurrencyTacticsUtil.getInstance().removeCurrencyInfo(sheetDb.getId());
        CurrencyTacticsUtil.getInstance().save();

        // When the model does not hold the sheet, the only other step is hiding the loading view.
        int pos = getModel().removeSheet(sheetDb);
        if (pos > -1) {
            adapter.notifyItemRemoved(pos);
            //设置当前账本
            if (getModel().getSheets().size() > 1 && sheetDb.getId() == PresenterController.getInstance()
                    .getCurrentSheetId()) {

                // Index 0 is the first entry left after removal, and it is passed to
                // SheetCreationTask(curSheet, 3). This branch leaves the loading view up, unlike
                // the else branch.
                VUserSheet curSheet = getModel().getSheets().get(0);

                ActivityNavigator.startTask(getMainActivity(), new SheetCreationTask
                        (curSheet, 3));
            } else {
                getMainActivity().hideLoadingView(true);
            }


            // If the user still owns sheets, an add entry is inserted when the model adds one.
            // With none left, the stored current sheet id is reset to 0 and the add screen opens
            // without a back option.
            if (UserSheetRepository.getInstance().countSheets(UserSession.getInstance()
                    .getUid()) > 0) {
                // 添加添加按钮
                pos = getModel().addAddButton();
                if (pos > -1) adapter.notifyItemInserted(pos);
            } else {
                PresenterController.getInstance().saveCurrentSheetId(0L);
                openAddSheet(false);
            }
        } else {
            getMainActivity().hideLoadingView(true);
        }
    }

    /**
     * Works only with a selected sheet. It deletes the sheet and its dependent data from the
     * repository, reports the removal as flag 3 with a UserSheetDb copy, refreshes the widget, and
     * then syncs that one sheet with the given flag. The id is read once and used for both the
     * delete and the sync.
     */
    final void exitOrDelete(int flag) {
        if (selectedSheet != null) {
            long sheetId = selectedSheet.getId();
            // 删除账本
            UserSheetRepository.getInstance().deleteSheetCascade(sheetId);
            UserSheetDb db = new UserSheetDb().assignment(selectedSheet);
            PresenterController.getInstance().notifySheetChanged(db, 3);

            WidgetUpdater.getInstance().refreshWidget();

            notifySyncSheet(sheetId, flag);
        }
    }

    /**
     * Asks the server to leave the shared sheet. On status "0000", an AsyncTask deletes the local
     * sheet off the main thread, then posts event 48, reports the removal as flag 3 and shows the
     * server message; on any other status, it shows the message and hides the loading view. The
     * background step and the post step each read selectedSheet when they run, so it must still be
     * set then.
     */
    private void quitUnite() {
        if (selectedSheet != null) {
            ApiRequests.exitBillShare(selectedSheet.getId(), new ApiRequest<RespBase>() {
                @Override
                @SuppressLint("StaticFieldLeak")
                public void finish(RespBase resp) {
                    onExitResult(resp);
                }

                @SuppressLint("StaticFieldLeak")
                public void onExitResult(RespBase resp) {
                    if ("0000".equals(resp.getStatus())) {
                        // 清空联手记
                        new AsyncTask<RespBase, Void, RespBase>() {
                            @Override
                            protected RespBase doInBackground(RespBase... params) {
                                return deleteInBackground(params);
                            }

                            @Override
                            protected void onPostExecute(RespBase resp) {
                                onDeleteDone(resp);
                            }

                            protected RespBase deleteInBackground(RespBase[] resp) {
                                UserSheetRepository.getInstance().deleteSheet
                                        (selectedSheet.getId());

                                return resp[0];
                            }

                            protected void onDeleteDone(RespBase resp) {
                                EventBus.getDefault().post(new EventMessage(48));
                                PresenterController.getInstance().notifySheetChanged
                                        (new UserSheetDb().assignment(selectedSheet),
                                                3);

                                getMainActivity().showToast(resp.getMessage());
                            }
                        }.execute(resp);
                    } else {
                        getMainActivity().showToast(resp.getMessage());
                        getMainActivity().hideLoadingView(true);
                    }

                }
            }, getMainActivity().hashCode());
        }
    }

    protected MainViewActivity getMainActivity() {
        // The view must be a MainViewActivity; any other view makes this cast throw
        // ClassCastException.
        return (MainViewActivity) getView();
    }

    private void openAddSheet(boolean isCanBack) {
        // is_can_back is false only when the last sheet has been removed, and true from the add
        // entries.
        Intent intent = new Intent(getMainActivity(), AddSheetActivity.class);
        intent.putExtra("is_can_back", isCanBack);
        getMainActivity().startActivity(intent);
    }

    private void notifySyncSheet(long userId, int flag) {
        // The userId parameter receives a sheet id, and the task is SyncTask(2, ids, flag) for
        // that single id.
        List<Long> ids = new ArrayList<>();
        ids.add(userId);
        ActivityNavigator.startTask(getMainActivity(), new SyncTask(2,
                ids, flag));
    }
}
