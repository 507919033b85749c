/*
 * Builds and maintains the item list for one category's bill screen. bind turns the entity into a
 * budget header, section headers and bill rows in viewModels, and reads user nicknames for the
 * bill sheet. After that, updateBill, removeBill and expand changes edit the shared sectionBillMap
 * and the budget totals in place. Each of them then calls rebuildItems, which regenerates
 * viewModels from the map. In the map, key order is display order and section expanded flags
 * decide which bills appear. The same object serves as the callback for bill and section view
 * models, and it reports list changes and bill clicks to the Listener.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.IModelEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewModel for UserCatelog Bill
 */
public class CatelogBillListViewModel extends BaseBindViewModel<CatelogBillListEntity>
        implements BillItemViewModel.BillItemCallback, SectionViewModel.ExpandListener {

    private static final String TAG = CatelogBillListViewModel.class.getSimpleName();

    /**
     * data model list
     */
    public ObservableArrayList<BaseBindViewModel> viewModels = new ObservableArrayList<>();

    /**
     * Header item, placed first in viewModels by bind and rebuildItems; updateBill and removeBill
     * adjust its spent total.
     */
    private BudgetItemViewModel budgetViewModel;

    /**
     * data model
     */
    private CatelogBillListEntity catelogBill;
    /**
     * Map read from the entity in bind; edits change it in place and rebuildItems walks it in
     * iteration order, so its key order is the on-screen order of sections.
     */
    private LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionBillMap;
    /**
     * User id to nickname for the bill's sheet, replaced on each bind; getUserName reads it.
     */
    private HashMap<Long, String> sheetNames = new HashMap<>();

    /**
     * bindable fields
     */
    public ObservableBoolean showLoading = new ObservableBoolean(false);
    /**
     * True when there is no item after the header.
     */
    public ObservableBoolean showEmpty = new ObservableBoolean(false);

    /**
     * view item binder
     */
    public ItemBinder<BaseBindViewModel, ViewDataBinding> itemDelegate = new ItemBinder<BaseBindViewModel, ViewDataBinding>() {
        @Override
        public int getItemLayout(BaseBindViewModel item) {
            // Each view model class maps to its own row layout; the bill row has a second layout
            // variant.
            int layout_res = 0;
            if (item instanceof BudgetItemViewModel) {
                layout_res = R.layout.view_expense_rv_item;
            } else if (item instanceof SectionViewModel) {
                layout_res = R.layout.view_section_rv_item;
            } else if (item instanceof BillItemViewModel) {
                BillItemViewModel bivm = (BillItemViewModel) item;
                // The special bill layout is used only when both checks hold; otherwise the
                // regular bill layout is used.
                if(bivm.hasCashText() && bivm.hasPhotoCount(3))
                    layout_res = R.layout.view_bill_rv_item_special;
                else
                    layout_res = R.layout.view_bill_rv_item;
            } else {
                // Any other item type gets layout 0, and the case is logged.
                LogManager.getLogger(TAG).log("==> layout_res return 0");
            }
            return layout_res;
        }

        @Override
        public int getItemViewType(BaseBindViewModel item) {
            // Every item reports the same view type, whatever its layout.
            return 10;
        }

        @Override
        public void bind(ViewDataBinding binding, BaseBindViewModel item) {
            // Only bill rows receive their binding object; the other rows ignore it.
            if (item instanceof BillItemViewModel) {
                ((BillItemViewModel) item).setBinding(binding);
            }
        }
    };

    //view listeners
    public ItemClickListener<BaseBindViewModel> itemClickListener = new ItemClickListener<BaseBindViewModel>() {
        @Override
        public void onItemClick(BaseBindViewModel item) {
            LogManager.getLogger(TAG).log("==> onItem click");
            // A section click toggles the section, which then calls back onExpandChanged; a bill
            // click is forwarded only when a listener is set.
            if (item instanceof SectionViewModel) {
                SectionViewModel svm = (SectionViewModel) item;
                svm.toggleExpanded();
            } else if (item instanceof BillItemViewModel && listener != null) {
                listener.onBillItemClick(((BillItemViewModel) item).getEntity());
            }
        }
    };


    private Context context;

    private Listener listener;

    public CatelogBillListViewModel(Listener listener) {
        this.listener = listener;
        // The listener must be non-null here, since its Context is read once and reused for every
        // view model created later.
        context = listener.getContext();
    }

    @Override
    public void bind(CatelogBillListEntity catelogBill) {
        this.catelogBill = catelogBill;
        // A null entity is stored, but viewModels and sectionBillMap keep their previous contents.
        if (catelogBill == null) return;

        // do bind
        sectionBillMap = this.catelogBill.getSectionMap();
        viewModels.clear();
        // sheet user names
        sheetNames = UserSheetShareManager.getInstance().getUidNickMapBySheetId(
                this.catelogBill.getUser_sheet_id());

        // budget title
        UserCatelogBudgetEntity budgetEntity = new UserCatelogBudgetEntity.Builder()
                .setBudget(this.catelogBill.getBudget_amount())
                .setTotalCash(this.catelogBill.getTotal_cash())
                .setName(this.catelogBill.getName())
                .setIcon(this.catelogBill.getIcon_code())
                .build();
        // The header is built from the entity's total budget, total cash, name and icon, not by
        // summing the bills.
        budgetViewModel = new BudgetItemViewModel(context);
        budgetViewModel.bind(budgetEntity);
        viewModels.add(budgetViewModel);
        // bill item list
        List<IModelEntity> list = this.catelogBill.getUserBillList();
        // The first list follows the entity's flat bill list in its given order; later edits
        // rebuild the list from sectionBillMap instead.
        if (list != null && list.size() > 0) {
            showEmpty.set(false);
            for (IModelEntity e : list) {
                if (e instanceof UserBillEntity) { // 交易条目
                    // Passing this gives each bill row access to getUserName and getContext.
                    BillItemViewModel vm = new BillItemViewModel(this);
                    vm.bind((UserBillEntity) e);
                    viewModels.add(vm);
                } else if (e instanceof SectionEntity) { // 分组标头
                    SectionViewModel vm = new SectionViewModel(this);
                    vm.bind((SectionEntity) e);
                    viewModels.add(vm);
                }
            }
        } else {
            // With no bills, the header item is still added and only the empty flag is raised.
            showEmpty.set(true);
        }

        if (listener != null)
            listener.onRecyclerViewDataSetChanged();

    }

    /**
     * =========================================================
     * event methods
     * =========================================================
     */
    // 编辑交易
    public void updateBill(UserBillEntity bill) {
        if (bill == null) return;

        // stays false when the bill has to be inserted into another section
        boolean isFind = false;
        // 遍历查找交易
        for (Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> itEntry = sectionBillMap.entrySet().iterator(); itEntry
                .hasNext(); ) {
            Map.Entry<SectionEntity, List<UserBillEntity>> item = itEntry.next();
            SectionEntity sectionKey = item.getKey();
            List<UserBillEntity> sectionBills = item.getValue();

            for (UserBillEntity userBillEntity : sectionBills) {
                // Bills are matched by id, so the edited copy replaces the stored one wherever it
                // sits.
                if (userBillEntity.isMatchId(bill)) {
                    //set iconCode
                    bill.setCatelog_icon(userBillEntity.getCatelog_icon());
                    // The edited bill takes the category icon and name of the stored bill before
                    // replacing it.
                    bill.setCatelog_name(userBillEntity.getCatelog_name());
                    // Binds a fresh item view model to the edited bill; the instance itself is not
                    // stored here.
                    new BillItemViewModel(this).bind(bill);
                    // Example: spent 300, old cash 40, new cash 55 gives 300 - 40 + 55 = 315.
                    budgetViewModel.updateSpent(budgetViewModel.getSpent()
                            - userBillEntity.getCash() + bill.getCash());
                    // Same time section: adjust the day total by the difference, swap the bill and
                    // re-sort the section.
                    if (userBillEntity.isMatchTime(bill)) {
                        sectionKey.setTotal_day_cash(sectionKey.getTotal_day_cash()
                                - userBillEntity.getCash() + bill.getCash());
                        SectionViewModel sectionViewModel = sectionKey.getViewModel();
                        if (sectionViewModel != null) {
                            sectionViewModel.bind(sectionKey);
                        }
                        sectionBills.remove(userBillEntity);
                        sectionBills.add(bill);
                        Collections.sort(sectionBills);
                        isFind = true;
                    } else {
                        // The time moved out of this section: subtract the old cash, drop the
                        // bill, and leave isFind false so insertBill places it by its new time.
                        sectionKey.setTotal_day_cash(sectionKey.getTotal_day_cash()
                                - userBillEntity.getCash());
                        SectionViewModel sectionViewModel = sectionKey.getViewModel();
                        if (sectionViewModel != null) {
                            sectionViewModel.bind(sectionKey);
                        }
                        sectionBills.remove(userBillEntity);
                        if (sectionBills.size() == 0) {
                            // A section left with no bills is removed through the iterator, the
                            // only way to remove during this entry iteration.
                            itEntry.remove();
                        }
                    }
                    // Leaving the inner loop right after the list was modified keeps the for-each
                    // from advancing over a changed list and throwing
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        // This is also reached when no stored bill has the same id, so an unknown bill is inserted
        // as a new one.
        if (!isFind) {
            insertBill(bill, sectionBillMap);
        }
        rebuildItems();
        updateEmptyState();

        if (listener != null)
            listener.onRecyclerViewDataSetChanged();
    }

    /**
     * insert bill into the section matching its time, creating the section if needed
     */
    private void insertBill(UserBillEntity bill,
                            LinkedHashMap<SectionEntity, List<UserBillEntity>> dateBillMap) {
        try {
            boolean isFind = false;
            SectionEntity key = null;
            List<UserBillEntity> value = null;
            for (Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> itEntry = dateBillMap
                    .entrySet().iterator(); itEntry.hasNext(); ) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = itEntry
                        .next();
                key = entry.getKey();
                // The first section in map order whose time range contains the bill's time is
                // used.
                if (key.isTimeInCurrentSection(bill.getCash_time())) {
                    value = entry.getValue();
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                // Example: a day total of 120 and a bill of 30 give 150 before the section row is
                // rebound.
                key.setTotal_day_cash(key.getTotal_day_cash() + bill.getCash());
                // An existing section's view model is refreshed only when one is attached.
                SectionViewModel svm = key.getViewModel();
                if (svm != null) {
                    svm.bind(key);
                }
                value.add(bill);
                // Keeps bills inside the section in their natural order after the append.
                Collections.sort(value);
            } else {
                List<UserBillEntity> newSectionBills = new ArrayList<UserBillEntity>();
                newSectionBills.add(bill);
                SectionEntity newSection = SectionEntity.createByTime(bill.getCash_time());
                SectionViewModel newSectionViewModel = new SectionViewModel(this);
                // The new section starts from its own day total, plus this bill's cash.
                newSection.setTotal_day_cash(newSection.getTotal_day_cash() + bill.getCash());
                // Binding attaches the new view model to the section, which rebuildItems later
                // reads through getViewModel.
                newSectionViewModel.bind(newSection);
                dateBillMap.put(newSection, newSectionBills);
                // put appends the new key at the end of the LinkedHashMap, so the map has to be
                // reordered by section date.
                sortSections(dateBillMap);
            }
        } catch (Exception e) {
            // On an exception the map may be left partly updated; the error is only printed.
            e.printStackTrace();
        }
    }

    /**
     * sort section entity
     */
    private void sortSections(LinkedHashMap<SectionEntity, List<UserBillEntity>> map) {
        // The entries are copied into a list, sorted by SectionEntity.compareTo, and then re-added
        // to the emptied map, because a LinkedHashMap keeps only insertion order.
        List<Map.Entry<SectionEntity, List<UserBillEntity>>> list = new ArrayList<Map.Entry<SectionEntity, List<UserBillEntity>>>(
                map.entrySet());
        Collections.sort(list,
                new Comparator<Map.Entry<SectionEntity, List<UserBillEntity>>>() {
                    @Override
                    public int compare(Map.Entry<SectionEntity, List<UserBillEntity>> lhs,
                                       Map.Entry<SectionEntity, List<UserBillEntity>> rhs) {
                        return lhs.getKey().compareTo(rhs.getKey());
                    }
                });
        map.clear();
        for (Map.Entry<SectionEntity, List<UserBillEntity>> entry : list) {
            map.put(entry.getKey(), entry.getValue());
        }
    }

    // 删除交易
    public void removeBill(UserBillEntity bill) {
        if (bill == null)
            return;

        // 遍历查找交易
        for (Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> itEntry = sectionBillMap
                .entrySet().iterator(); itEntry.hasNext(); ) {
            Map.Entry<SectionEntity, List<UserBillEntity>> item = itEntry.next();
            SectionEntity sectionKey = item.getKey();
            List<UserBillEntity> sectionBills = item.getValue();

            for (UserBillEntity userBillEntity : sectionBills) {
                if (userBillEntity.isMatchId(bill)) {
                    // Example: spent 300 and a removed bill of 40 give 260; the bill's section day
                    // total drops by the same 40.
                    budgetViewModel.updateSpent(budgetViewModel.getSpent() - userBillEntity.getCash());
                    sectionKey.setTotal_day_cash(sectionKey.getTotal_day_cash() - userBillEntity.getCash());
                    SectionViewModel sectionViewModel = sectionKey.getViewModel();
                    if (sectionViewModel != null) {
                        sectionViewModel.bind(sectionKey);
                    }
                    sectionBills.remove(userBillEntity);
                    if (sectionBills.size() == 0) {
                        // An emptied section is removed, so its header disappears after the
                        // rebuild.
                        itEntry.remove();
                    }
                    break;
                }
            }
        }
        rebuildItems();
        updateEmptyState();
        if (listener != null)
            listener.onRecyclerViewDataSetChanged();
    }

    private void updateEmptyState() {
        // Index 0 is always the budget header, so one item means nothing else is shown.
        if (viewModels != null && viewModels.size() > 1) {
            showEmpty.set(false);
        } else {
            showEmpty.set(true);
        }
    }

    // rebuild viewModels
    private void rebuildItems() {
        viewModels.clear();
        viewModels.add(budgetViewModel);
        if (sectionBillMap != null) {
            for (Map.Entry<SectionEntity, List<UserBillEntity>> entry : sectionBillMap.entrySet()) {
                if(entry == null) continue;
                SectionEntity section = entry.getKey();
                if(section == null) continue;

                // Section headers come from the view model attached to each section; bills show
                // only under expanded sections.
                viewModels.add(section.getViewModel());
                if (section.isExpanded()) {
                    for (UserBillEntity bill : entry.getValue()) {
                        BillItemViewModel vm = bill.getViewModel();
                        // Bills with no attached item view model are skipped.
                        if (vm != null) viewModels.add(vm);
                    }
                }
            }
        }
        if (listener != null)
            listener.onRecyclerViewDataSetChanged();
    }

    @Override
    public String getUserName(long uid) {
        // The uid is boxed to a Long key; an unknown uid gives null.
        return sheetNames != null ? sheetNames.get(uid) : null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * section 组展开/收起 状态变化
     *
     * @param section section model
     * @param expand expand/ undo expand
     */
    @Override
    public void onExpandChanged(SectionEntity section, boolean expand) {
        // 遍历查找交易
        if(sectionBillMap == null) return;
        for (Map.Entry<SectionEntity, List<UserBillEntity>> item : sectionBillMap.entrySet()) {
            if(item == null) continue;
            SectionEntity sectionKey = item.getKey();
            // Sections are matched by identity, not by equals.
            if(sectionKey == section) {
                //update section items
                boolean isUpdate = false;
                List<UserBillEntity> sectionBills = item.getValue();
                if(sectionBills != null && sectionBills.size() > 0) {
                    for (UserBillEntity userBillEntity : sectionBills) {
                        BillItemViewModel billViewModel = userBillEntity.getViewModel();
                        if (billViewModel != null) {
                            // set visible
                            billViewModel.setPhotoPickerVisible(expand);
                            isUpdate = true;
                        }
                    }
                }
                if(isUpdate) {
                    // The rebuild happens only if some bill had a view model; it relies on
                    // toggleExpanded having set the section's expanded flag before calling here.
                    rebuildItems();
                    updateEmptyState();
                }
            }
        }
    }

    /**
     * ViewModel callback listener
     */
    public interface Listener {
        /**
         * context used by the view models
         */
        Context getContext();
        /**
         * called when recyclerview data set changed
         */
        void onRecyclerViewDataSetChanged();

        /**
         * bill item clicked.
         */
        void onBillItemClick(UserBillEntity entity);
    }

}
