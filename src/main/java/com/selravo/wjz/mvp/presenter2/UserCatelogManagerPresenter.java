/*
 * Manages the list of user sheet catalogs, with deletion and an entry point for adding one. The
 * constructor builds the model from the host activity's intent extras and wraps the model's
 * catalog list in a DelegateAdapter, and this presenter serves as that adapter's item delegate.
 * onStart loads the data and refreshes the list. Deletion runs as a chain: a long press selects
 * the item, the item dialog leads to a confirm dialog, and a positive result removes the catalog,
 * marks it in the alert cache, starts a sync and broadcasts the change.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.AddCatelogActivity;
import com.selravo.wjz.activity.sheet.UserCatelogManagerActivity;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.binding.UserCatelogManagerItemBinding;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.PresenterController.CatalogListener;
import com.selravo.wjz.mvp.presenter.UserCatalogListModel;
import com.selravo.wjz.mvp.view.ItemsDialogView;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view must be a UserCatelogManagerActivity, because getHostActivity casts it and the
 * constructor already reads its intent.
 */
public class UserCatelogManagerPresenter extends BasePresenter<ItemsDialogView, UserCatalogListModel> implements ItemDelegate, CatalogListener {

    private DelegateAdapter<VUserCatelogManager> adapter;
    private OnItemClickListener<VUserCatelogManager> itemCallback = new OnItemClickListener<VUserCatelogManager>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserCatelogManager item, int position) {
            // The test is a substring match against the localized "other" text, so any name
            // containing that text cannot be deleted and only gets a toast.
            if (!item.name.get().contains(getHostActivity().getString(R.string.other))) {
                // The selection is kept in the model because the dialog results arrive later in
                // separate callbacks.
                getModel().setSelected(item);
                String itemNames[] = {getHostActivity().getString(R.string.delete)};
                getView().showItemsDialog(getHostActivity().getString(R.string.label_please_choose), itemNames, 0);
            } else {
                String format = String.format(getHostActivity().getString(R.string.format_can_not_delete), item.name.get());
                getHostActivity().showToast(format);
            }
            return true;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, VUserCatelogManager item, int position) {

        }
    };

    public UserCatelogManagerPresenter(ItemsDialogView view) {
        super(view);
        // The model has to be set before the adapter is built, because the adapter takes the
        // model's list.
        setModel(new UserCatalogListModel(getIntentExtras()));
        adapter = new DelegateAdapter<VUserCatelogManager>(getModel().getCatalogs(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getModel().initDataFinish(new TaskCallback() {
                                      @Override
                                      public void finish(Object data) {
                                          adapter.notifyDataSetChanged();
                                      }
                                  }, 0
        );
    }

    public void onAddClick() {
        // The check is size >= 29, so at 29 catalogs the add screen no longer opens.
        if (getModel().getCatalogs().size() >= 29) {
            //一个账单分类最多只可以添加29个分类
            getHostActivity().showToast(getHostActivity().getString(R.string.you_can_add_29_catelogs_at_most));
            return;
        } else {
            Intent intent = new Intent(getHostActivity(), AddCatelogActivity.class);
            // Tells the add screen whether the list holds income or expense catalogs, and the new
            // entry comes back through onCatalogChanged with flag 1.
            intent.putExtra("is_income", getModel().getIncomeType());
            getHostActivity().startActivity(intent);
        }
    }

    /**
     * -1 matches Android's positive dialog button. Other results leave the selection in place.
     */
    public void onDialogResult(int result) {
        if (result == -1) {
            // getSelected is still read after the row is removed, so the selection must be cleared
            // only at the end.
            int position = getModel().deleteSelected();
            adapter.notifyItemRemoved(position);
            UserSheetCatalogDb cache = new UserSheetCatalogDb();
            cache.setId(getModel().getSelected().getId());
            cache.setIsincome(getModel().getIncomeType());
            // The cached entry is looked up by catalog id in the current sheet's map. If it is
            // present its status is set to -1, and if it is missing the step is skipped.
            UserSheetCatalogDb catalogDb = (UserSheetCatalogDb) AlertCache.getCatalogMap(getCurrentSheetId()).get(getModel().getSelected().getCatelogid());
            if (catalogDb != null) {
                catalogDb.setStatus(-1);
            }
            syncSheetCatalogs();
            // Flag 3 is broadcast to the other listeners, while this presenter's own
            // onCatalogChanged only handles flag 1.
            PresenterController.getInstance().notifyCatalogChanged(cache, 3);
            getModel().setSelected(null);
        }
    }

    /**
     * The item dialog offers a single entry, so only index 0 (delete) opens the confirmation.
     */
    public void onDialogButton(int which, int index) {
        switch (which) {
            case 0:
                getView().showDialog(R.string.delete_prompt, getHostActivity().getString(R.string.sure_delete_catelog), R.string.cancel, R.string.sure, 0);
                break;
        }
    }

    @Override
    public void onBindItem(BindingViewHolder holder, int index) {
        VUserCatelogManager item = getModel().getCatalogs().get(index);
        // Pending bindings are run right away so the row shows the new item at once. The icon is
        // then set by hand from its icon code.
        holder.getBinding().setVariable(9, item);
        holder.getBinding().executePendingBindings();
        ((ImageView) holder.findView(R.id.iv_catelog)).setImageResource(BillCatalogHelper.getCatalogIconRes(item.getIcon_code()));
    }

    @Override
    public BindingViewHolder createItem(ViewGroup parent, int veiwType) {
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_user_catelog_manager_item, parent, false);
        UserCatelogManagerItemBinding binding = (UserCatelogManagerItemBinding) DataBindingUtil.bind(view);
        // The holder gets the same list the adapter uses and the long-press callback.
        return new BindingViewHolder<>(view, binding, getModel().getCatalogs(), itemCallback);
    }

    @Override
    public void onCatalogChanged(UserSheetCatalogDb data, int flag) {
        switch (flag) {
            case 1:
                // The model reports where it put the new catalog, so the adapter animates that one
                // row and does not reload the whole list.
                int position = getModel().insertCatalog(data);
                adapter.notifyItemInserted(position);
                break;
        }
    }

    public DelegateAdapter<VUserCatelogManager> getAdapter() {
        return adapter;
    }

    /**
     * The sheet's last update time is always sent. The pending catalogs and the sheet id are added
     * only when at least one catalog is waiting to sync.
     */
    private void syncSheetCatalogs() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sheet_catalog_max_updated", UserSheetCatalogCache.getInstance().getUpdatedTime(getCurrentSheetId()));
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogCache.getInstance().getPendingSyncBySheet(getCurrentSheetId());
        if (catalogs != null && catalogs.size() > 0) {
            params.put("user_sheet_catalog_list", catalogs);
            params.put("user_sheet_id", getCurrentSheetId());
        }

        ActivityNavigator.startTask(getHostActivity(), new SyncTask(params, 5));
    }

    @Override
    protected Base getBaseActivity() {
        return getHostActivity();
    }

    protected UserCatelogManagerActivity getHostActivity() {
        return (UserCatelogManagerActivity) getView();
    }

    private Bundle getIntentExtras() {
        return getHostActivity().getIntent().getExtras();
    }
}
