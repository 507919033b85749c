/*
 * Runs the screen for adding a custom income or expense category to the current sheet. It shows a
 * grid of icons and stores the tapped icon in the model and in the preview image. On submit it
 * inserts a new catalog record, revives a deleted record with the same name, or rejects a
 * duplicate. After a successful change it queues a sync task, notifies the presenter controller
 * and closes the activity. onStart sizes the icon padding from the list's current width before the
 * adapter is built.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.AddCatelogActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewHolderCallback;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VCatelogIcon;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.CatalogIconPresenter;
import com.selravo.wjz.mvp.view.EmptyStateView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class AddCatelogPresenter extends BasePresenter<EmptyStateView, CatalogIconPresenter> implements ViewHolderCallback<VCatelogIcon> {

    /**
     * Built in onStart over the model's icon list. CatelogDataCallback reads this field directly
     * to refresh it once the icons load, so it is package-visible.
     */
    WrapperAdapter<VCatelogIcon> iconAdapter;
    /**
     * Pixel padding for every side of each icon cell. It is computed in onStart before the adapter
     * is created, so every view holder uses it.
     */
    private int itemPadding;
    @Override
    protected Base getBaseActivity() {
        return getActivity();
    }

    /**
     * One listener is shared by every view holder. A long press reports itself as handled because
     * canSelect always returns true, and a tap selects the icon.
     */
    private OnItemClickListener<VCatelogIcon> iconClickListener = new OnItemClickListener<VCatelogIcon>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent,View view, VCatelogIcon iconData, int position) {
            return canSelect(parent,view, iconData, position);
        }

        @Override
        public void onItemClick(ViewGroup parent,View view, VCatelogIcon iconData, int position) {
            selectIcon(parent,view, iconData, position);
        }

        public boolean canSelect(ViewGroup parent,View view, VCatelogIcon iconData, int position) {
            return true;
        }

        public void selectIcon(ViewGroup parent,View view, VCatelogIcon iconData, int position) {
            // The model keeps the choice for addCatelog, which refuses to save while no icon is
            // selected. The header image previews the same drawable.
            getModel().setSelectedIcon(iconData);
            ((ImageView) getView().getView(R.id.iv_catelog)).setImageResource(iconData.getDrawableId());
        }

    };

    /**
     * The model is built from the intent extras. Without extras the activity is finished and no
     * model is set.
     */
    public AddCatelogPresenter(EmptyStateView view) {
        super(view);
        Bundle extras = getIntentExtras();
        if(null == extras){
            getActivity().finish();
        } else {
            setModel(new CatalogIconPresenter(extras));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Spread six icons per row evenly across the list width
        itemPadding = (getView().getView(R.id.rlv_datalist).getWidth() - getActivity().getResources().getDimensionPixelSize(R.dimen.thirty_two_dp) * 6) / 12;
        iconAdapter = new WrapperAdapter<VCatelogIcon>(getModel().getIcons(),this);

        // The callback calls notifyDataSetChanged on iconAdapter when loading finishes, so the
        // adapter is assigned on the line before.
        getModel().initDataFinish(CatelogDataCallback.create(this),0);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<VCatelogIcon> holder, int dataIndex) {
        // Reads from the same model list the adapter was built on, so dataIndex matches the
        // adapter position.
        VCatelogIcon catelogIcon = getModel().getIcons().get(dataIndex);
        holder.findImageView(R.id.iv_top_image).setImageResource(catelogIcon.getDrawableId());
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_top_image_bottom_text,parent,false);
        v.setPadding(itemPadding,itemPadding,itemPadding,itemPadding);
        // The shared layout has a text line under the image, and icons are shown without it.
        v.findViewById(R.id.tv_text).setVisibility(View.GONE);

        return new SimpleViewHolder<VCatelogIcon>(v,getModel().getIcons(),iconClickListener);
    }

    /**
     * The checks run in order: empty name, restricted substring, no icon chosen. After that, a
     * lookup by sheet, income flag and name decides between insert, revive and duplicate.
     */
    public void addCatelog(String name) {
        if (StringUtil.isNotEmpty(name)) {
            // A name containing this substring is rejected with a toast before the icon and
            // duplicate checks run.
            if(name.contains("其他")){
                getActivity().showToast("自定义类别不允许建含 其他 字眼的分类");
            } else if (getModel().getSelectedIcon() == null) {
                getActivity().showToast("请选一个图标");
            } else {
                UserSheetCatalogDb findRecord = null;
                findRecord = UserSheetCatalogCache.getInstance().findByName(getCurrentSheetId(), getModel().getIsIncome(), name);

                if (null == findRecord) {
                    // The new category takes the sheet's first sort order plus one, so a first
                    // sort order of 4 saves the catalog with 5.
                    int oiginOrder = UserSheetCatalogCache.getInstance().getFirstSortOrder(getCurrentSheetId());
                    int sort_order = oiginOrder + 1;
                    UserSheetCatalogDb catalog = getModel().buildCatalogDb(name);
                    catalog.setSort_order(sort_order);
                    // The id is read before insertCatalog and written back after it, so the alert
                    // cache below is keyed by the id the catalog had before the insert.
                    long preId = catalog.getId();
                    UserSheetCatalogCache.getInstance().insertCatalog(catalog);
                    catalog.setId(preId);
                    AlertCache.getCache(getCurrentSheetId()).put(catalog.getId(), catalog);
                    // The sync is queued before the change is broadcast and the activity closes.
                    refreshCatelogList();

                    PresenterController.getInstance().notifyCatalogChanged(catalog, 1);
                    getActivity().finish();
                } else if (findRecord.getStatus() == -1) {
                    UserSheetCatalogDb alertRecord = (UserSheetCatalogDb) AlertCache.getCache(getCurrentSheetId()).get(findRecord.getId());
                    if (alertRecord != null) {
                        alertRecord.setIcon_code(getModel().getSelectedIcon().getCode());
                        alertRecord.setStatus(1);
                    }
                    findRecord.setIcon_code(getModel().getSelectedIcon().getCode());
                    findRecord.setStatus(1);
                    // Only a syncstatus of 9 or -1 is moved to 1. Any other sync state is kept.
                    if (findRecord.getSyncstatus() == 9 || findRecord.getSyncstatus() == -1) {
                        findRecord.setSyncstatus(1);
                    }

                    UserSheetCatalogCache.getInstance().upsert(findRecord);
                    refreshCatelogList();
                    PresenterController.getInstance().notifyCatalogChanged(findRecord, 1);
                    getActivity().finish();
                } else {
                    // Any other status means an active category with this name already exists in
                    // this sheet.
                    getActivity().showToast("该账本下分类名称重复");
                }
            }
        } else {
            getActivity().showToast(getActivity().getString(R.string.please_input_catelog_name));
        }
    }

    /**
     * Builds the sync params from the sheet's latest catalog update time plus any catalogs still
     * pending sync.
     */
    private void refreshCatelogList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sheet_catalog_max_updated", UserSheetCatalogCache.getInstance().getUpdatedTime(getCurrentSheetId()));
        List<UserSheetCatalogDb> syncList = UserSheetCatalogCache.getInstance().getPendingSyncBySheet(getCurrentSheetId());
        if (null != syncList && syncList.size() > 0) {
            params.put("user_sheet_catalog_list", syncList);
            params.put("user_sheet_id", getCurrentSheetId());
        }
        // The update-time entry is always put, so the size exceeds 1 only when pending catalogs
        // were added. With none pending the size is 1 and no task starts.
        if (params.size() > 1) {
            ActivityNavigator.startTask(getActivity(), new SyncTask(params, 5));
        }
    }

    public WrapperAdapter<VCatelogIcon> getAdapter() {
        return iconAdapter;
    }

    private Bundle getIntentExtras() {
        return getActivity().getIntent().getExtras();
    }

    /**
     * The view given to the constructor is the activity itself, and this cast fails for any other
     * view.
     */
    protected AddCatelogActivity getActivity() {
        return (AddCatelogActivity) getView();
    }

    @Override
    public void onResult(ToolbarController toolbar, int id) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.addMenuItems(new int[]{R.menu.menu_sure});
        // The title uses the income label when getIsIncome is 1 and the cash label for any other
        // value.
        toolbar.setTitleText(String.format(getActivity().getString(R.string.add_format_catelog), getModel().getIsIncome() == 1 ? getActivity().getString(R.string.income) : getActivity().getString(R.string.cash)));
    }
}
