/*
 * Binds the bill-details screen's views to three variables: a BillEditViewModel holding the bill's
 * observable fields, a BillDetailPresenter2 that receives clicks and supplies three display flags,
 * and a BudgetHeaderViewModel that drives one budget text view. Setters and field-change callbacks
 * only OR bits into mDirtyFlags under the lock and request a rebind. executeBindings then takes
 * and clears those bits, re-reads only the sections whose masks match, re-registers each
 * observable it reads, and writes the results into the views. Clicks from fifteen numbered
 * callbacks go to _internalCallbackOnClick, which looks up the presenter at click time, and two
 * inverse listeners copy the budget view's content and visibility back into the budget model. The
 * constructor maps the views and calls invalidateAll, so the first pass writes every bound view.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BudgetHeaderViewModel;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter2;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * Implements the click-callback listener interface so each numbered OnClickListener made in the
 * constructor reports back here with its id.
 */
public class ActivityBillDetailsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 28 to 42 of the bindings array; the views in these slots are the ones
     * the constructor never calls setTag(null) on.
     */
    private static final SparseIntArray idIndexMap = new SparseIntArray();
    static {
        // The slot numbers only have to agree with the casts in the constructor, e.g. slot 32 is
        // cast to ViewPager for vpCatelog.
        idIndexMap.put(com.selravo.wjz.R.id.ll_bottom, 28);
        idIndexMap.put(com.selravo.wjz.R.id.slv_content, 29);
        idIndexMap.put(com.selravo.wjz.R.id.ll_cash, 30);
        idIndexMap.put(com.selravo.wjz.R.id.rl_currency_setting, 31);
        idIndexMap.put(com.selravo.wjz.R.id.vp_catelog, 32);
        idIndexMap.put(com.selravo.wjz.R.id.cpi_indicate, 33);
        idIndexMap.put(com.selravo.wjz.R.id.v_line2, 34);
        idIndexMap.put(com.selravo.wjz.R.id.iv_poi, 35);
        idIndexMap.put(com.selravo.wjz.R.id.v_line, 36);
        idIndexMap.put(com.selravo.wjz.R.id.iv_source, 37);
        idIndexMap.put(com.selravo.wjz.R.id.v_line3, 38);
        idIndexMap.put(com.selravo.wjz.R.id.tv_set_remind, 39);
        idIndexMap.put(com.selravo.wjz.R.id.iv_photo_logo, 40);
        idIndexMap.put(com.selravo.wjz.R.id.tv_photo, 41);
        idIndexMap.put(com.selravo.wjz.R.id.rv_photo_select, 42);
    }
    /**
     * Holds bindings[0], the same root view that mboundView24 holds.
     */
    public final View rootView;
    public final CirclePageIndicator cpiIndicate;
    public final AutoTextSizeEditTextLayout etYuan;
    public final TintEditText etd;
    public final TintEditText etdCateDesc;
    public final ImageView ivBack;
    public final ImageView ivDelPoi;
    public final AppCompatImageView ivPhotoLogo;
    public final AppCompatImageView ivPopMenu;
    public final ImageView ivPoi;
    public final AppCompatImageView ivSource;
    public final LinearLayout llBottom;
    public final LinearLayout llCash;
    public final LinearLayout llCategory;
    public final RelativeLayout llPoi;
    public final LinearLayout llReminder;
    /**
     * mboundView12 holds slot 19, mboundView18 holds slot 24 and mboundView2 holds slot 5; they
     * are private because only this class drives them.
     */
    private final LinearLayout mboundView12;
    private final LinearLayout mboundView18;
    private final TextView mboundView2;
    public final RelativeLayout mboundView24;
    public final RelativeLayout rlCurrencySetting;
    public final RelativeLayout rlDate;
    public final RelativeLayout rlPayChannel;
    public final RelativeLayout rlPhoto;
    public final RecyclerView rvPhotoSelect;
    public final MyScrollView slvContent;
    public final TextView tvCateName;
    public final TextView tvCurrencySymbol;
    public final TextView tvDate;
    public final TextView tvSheetCurrencyCash;
    public final TextView tvSheetCurrencySymbol;
    public final TextView tvMember;
    public final TextView tvPayChannel;
    public final TextView tvPhoto;
    public final TextView tvPoi;
    public final TextView tvBaoxiao;
    public final TextView tvRecord1;
    public final TextView tvRecord2;
    public final TextView tvSetRemind;
    public final TextView tvTime;
    public final View vLine;
    public final View vLine2;
    public final View vLine3;
    public final ViewPager vpCatelog;
    // variables
    private BillEditViewModel mBillDetails;
    /**
     * Not observed: only setPresenter marks bit 24, so values read from it are refreshed only by a
     * new setPresenter or by invalidateAll.
     */
    private BillDetailPresenter2 mPresenter;
    /**
     * Its textColor, hidden and text fields are registered in slots 0, 12 and 19 during
     * executeBindings; setBudgetItem itself registers nothing.
     */
    private BudgetHeaderViewModel mBudgetItem;
    // Inverse Binding Event Handlers
    private InverseBindingListener tvRecord2androidTextAttrChanged = new InverseBindingListener() {
        // Runs when mboundView2's content changes and stores the ObservableString returned by
        // BudgetBindingAdapters2.getContent into budgetItem.text. With no budget item set, the
        // value is dropped. It is attached once, on a full rebind.
        @Override
        public void onChange() {
            //         is com.selravo.wjz.budget.binding.BudgetBindingAdapters2.getContent(mboundView2)
            ObservableString mBudgetItemTextGetContent = BudgetBindingAdapters2.getContent(mboundView2);
            //         is mBudgetItem
            BudgetHeaderViewModel budgetItem = mBudgetItem;
            if (budgetItem != null) {
                //         mBudgetItem.text = getContent(mboundView2)
                budgetItem.text = mBudgetItemTextGetContent;
            }
        }
    };
    private InverseBindingListener tvRecord2Internal2VisibleAttrChanged = new InverseBindingListener() {
        // Mirror of the forward hidden-to-visible binding: when mboundView2's visibility changes,
        // hidden is set to the negation, so a view reported visible writes false. A missing budget
        // item or a null hidden field drops the update.
        @Override
        public void onChange() {
            //         is BindingAdapters.getVisible(mboundView2)
            boolean visible = BindingAdapters.getVisible(mboundView2);
            //         is mBudgetItem
            BudgetHeaderViewModel budgetItem = mBudgetItem;
            if (budgetItem != null) {
                //         is mBudgetItem.hidden
                ObservableBoolean mBudgetItemHidden = budgetItem.hidden;
                if (mBudgetItemHidden != null) {
                    mBudgetItemHidden.set(!visible);
                }
            }
        }
    };
    // bits 0-23: observed fields, 24: presenter, 25: budgetItem, 26: rebind everything
    private long mDirtyFlags = -1L;

    // OnClickListener
    private final View.OnClickListener mCallback3;
    /**
     * Each callback carries the id given in the constructor, and the numeric suffix matches that
     * id. The id selects the case in _internalCallbackOnClick, and callback 15 is shared by tvPoi
     * and ivPoi.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback15;

    /**
     * Runs once per inflated layout: it maps the views, clears their binding tags, creates the
     * callbacks, and marks everything dirty so the first executeBindings writes each bound view.
     */
    public ActivityBillDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // 24 is the number of local observable slots, ids 0 to 23, which matches the cases handled
        // in onFieldChange.
        super(bindingComponent, root, 24);
        // Collects 43 views into slots 0 to 42: slots 0 to 27 are the views whose tags get cleared
        // below, and 28 to 42 are the id-mapped ones from idIndexMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 43, sIncludes, idIndexMap);
        this.rootView = (View) bindings[0];
        // Each view found through a binding tag has that tag cleared once its slot is known; the
        // id-mapped views skip this step.
        this.rootView.setTag(null);
        this.cpiIndicate = (CirclePageIndicator) bindings[33];
        this.etYuan = (AutoTextSizeEditTextLayout) bindings[6];
        this.etYuan.setTag(null);
        this.etd = (TintEditText) bindings[26];
        this.etd.setTag(null);
        this.etdCateDesc = (TintEditText) bindings[18];
        this.etdCateDesc.setTag(null);
        this.ivBack = (ImageView) bindings[3];
        this.ivBack.setTag(null);
        this.ivDelPoi = (ImageView) bindings[14];
        this.ivDelPoi.setTag(null);
        this.ivPhotoLogo = (AppCompatImageView) bindings[40];
        this.ivPopMenu = (AppCompatImageView) bindings[17];
        this.ivPopMenu.setTag(null);
        this.ivPoi = (ImageView) bindings[35];
        this.ivSource = (AppCompatImageView) bindings[37];
        this.llBottom = (LinearLayout) bindings[28];
        this.llCash = (LinearLayout) bindings[30];
        this.llCategory = (LinearLayout) bindings[10];
        this.llCategory.setTag(null);
        this.llPoi = (RelativeLayout) bindings[13];
        this.llPoi.setTag(null);
        this.llReminder = (LinearLayout) bindings[25];
        this.llReminder.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[19];
        this.mboundView12.setTag(null);
        this.mboundView18 = (LinearLayout) bindings[24];
        this.mboundView18.setTag(null);
        this.mboundView2 = (TextView) bindings[5];
        this.mboundView2.setTag(null);
        // Same slot, and so the same view, as rootView.
        this.mboundView24 = (RelativeLayout) bindings[0];
        this.mboundView24.setTag(null);
        this.rlCurrencySetting = (RelativeLayout) bindings[31];
        this.rlDate = (RelativeLayout) bindings[21];
        this.rlDate.setTag(null);
        this.rlPayChannel = (RelativeLayout) bindings[27];
        this.rlPayChannel.setTag(null);
        this.rlPhoto = (RelativeLayout) bindings[16];
        this.rlPhoto.setTag(null);
        this.rvPhotoSelect = (RecyclerView) bindings[42];
        this.slvContent = (MyScrollView) bindings[29];
        this.tvCateName = (TextView) bindings[4];
        this.tvCateName.setTag(null);
        this.tvCurrencySymbol = (TextView) bindings[7];
        this.tvCurrencySymbol.setTag(null);
        this.tvDate = (TextView) bindings[11];
        this.tvDate.setTag(null);
        this.tvSheetCurrencyCash = (TextView) bindings[8];
        this.tvSheetCurrencyCash.setTag(null);
        this.tvSheetCurrencySymbol = (TextView) bindings[9];
        this.tvSheetCurrencySymbol.setTag(null);
        this.tvMember = (TextView) bindings[20];
        this.tvMember.setTag(null);
        this.tvPayChannel = (TextView) bindings[22];
        this.tvPayChannel.setTag(null);
        this.tvPhoto = (TextView) bindings[41];
        this.tvPoi = (TextView) bindings[15];
        this.tvPoi.setTag(null);
        this.tvBaoxiao = (TextView) bindings[23];
        this.tvBaoxiao.setTag(null);
        this.tvRecord1 = (TextView) bindings[1];
        this.tvRecord1.setTag(null);
        this.tvRecord2 = (TextView) bindings[2];
        this.tvRecord2.setTag(null);
        this.tvSetRemind = (TextView) bindings[39];
        this.tvTime = (TextView) bindings[12];
        this.tvTime.setTag(null);
        this.vLine = (View) bindings[36];
        this.vLine2 = (View) bindings[34];
        this.vLine3 = (View) bindings[38];
        this.vpCatelog = (ViewPager) bindings[32];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Only ids 1 to 15 are created, so any other id reaching the dispatcher matches no case
        // and does nothing.
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 14);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 15);
        // Without this first invalidation, no view would be written until a variable or a field
        // changed.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing into them: bit 26 alone is enough because every section
     * mask in executeBindings includes it, e.g. 0x4000280 for currencyCash.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4000000L;
        }
        // Schedules executeBindings; the request is made after the lock is released.
        requestRebind();
    }

    /**
     * Any set bit, including the initial all-ones value, means a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 9, 5 and 1 are the variable ids passed by the matching setters to notifyPropertyChanged.
     * Any other id returns false so the caller knows the variable was not taken, and a value of
     * the wrong type fails its cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 9 :
                setBillDetails((BillEditViewModel) variable);
                break;
            case 5 :
                setPresenter((BillDetailPresenter2) variable);
                break;
            case 1 :
                setBudgetItem((BudgetHeaderViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration moves the slot-9 listener from the old model to the new one, so the
     * replaced model no longer dirties this binding. A null model clears the slot, and every bill
     * field then reads as null or false. Bit 0x200 is part of every bill section mask, so a new
     * model rereads all bill values.
     */
    public void setBillDetails(BillEditViewModel BillDetails) {
        updateRegistration(9, BillDetails);
        this.mBillDetails = BillDetails;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Marks bit 24, which only the presenter mask 0x5000000 tests. The click handlers read
     * mPresenter directly, so a new presenter takes clicks even before the rebind runs.
     */
    public void setPresenter(BillDetailPresenter2 Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Marks bit 25, which the masks 0x6000001, 0x6001000 and 0x6080000 all include, so
     * mboundView2's color, visibility and content are all rewritten.
     */
    public void setBudgetItem(BudgetHeaderViewModel BudgetItem) {
        this.mBudgetItem = BudgetItem;
        synchronized(this) {
            mDirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Receives the slot id that was given to updateRegistration; slot n sets bit n, so slot 9 sets
     * 0x200 and slot 23 sets 0x800000. The method names are used as they stand: slot 1 holds
     * isDelPoiVisible but goes to onChangeChecked, and slot 12 holds budgetItem.hidden and goes to
     * onChangeBudgetVisible. Returning true lets the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTextColor((ObservableInt) object, fieldId);
            case 1 :
                return onChangeChecked((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSheetCurrencySymbol((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeDomesticShow((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeMemberName((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangePoiName((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeMemberVisible((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeCurrencyCash((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeSheetCurrencyCash((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeBillDetails((BillEditViewModel) object, fieldId);
            case 10 :
                return onChangeCatelogName((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeCashTimestamp((ObservableLong) object, fieldId);
            case 12 :
                return onChangeBudgetVisible((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeCurrencySymbol((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangePayChannelName((ObservableField<String>) object, fieldId);
            case 15 :
                return onChangeSoundPath((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangePoiVisible((ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeRemark((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeRemindVisible((ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeBudgetText((ObservableString) object, fieldId);
            case 20 :
                return onChangeEditable((ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeContent((ObservableField<String>) object, fieldId);
            case 22 :
                return onChangePayChannelVisible((ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeBaoxiaoVisible((ObservableBoolean) object, fieldId);
        }
        // There are no slots above 23; returning false asks for no rebind.
        return false;
    }
    /**
     * Each onChange method below has this shape: field id 0 ORs the slot's bit under the lock and
     * returns true, and any other field id is ignored and returns false. Slot 0 is
     * budgetItem.textColor, which feeds mask 0x6000001.
     */
    private boolean onChangeTextColor(ObservableInt ObjTextColor, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 1 holds billDetails.isDelPoiVisible; bit 0x2 reaches mask 0x4000202, which shows or
     * hides ivDelPoi.
     */
    private boolean onChangeChecked(ObservableBoolean ObjChecked, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 2 holds sheetCurrencySymbol, which is written to tvSheetCurrencySymbol under mask
     * 0x4000204.
     */
    private boolean onChangeSheetCurrencySymbol(ObservableField<String> ObjSheetCurrencySymbol, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 3 holds isDomesticShow, which drives the visibility of both sheet-currency views under
     * mask 0x4000208.
     */
    private boolean onChangeDomesticShow(ObservableBoolean ObjDomesticShow, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 4 holds the user_member field, which is shown in tvMember.
     */
    private boolean onChangeMemberName(ObservableField<String> ObjMemberName, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 5 holds poi, whose text goes to tvPoi under mask 0x4000220.
     */
    private boolean onChangePoiName(ObservableField<String> ObjPoiName, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 6 holds isMemberVisible, which shows or hides mboundView12.
     */
    private boolean onChangeMemberVisible(ObservableBoolean ObjMemberVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 7 holds currencyCash; its bit 0x80 refreshes only etYuan's text.
     */
    private boolean onChangeCurrencyCash(ObservableField<String> ObjCurrencyCash, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 8 holds sheetCurrencyCash, which is written to tvSheetCurrencyCash.
     */
    private boolean onChangeSheetCurrencyCash(ObservableField<String> ObjSheetCurrencyCash, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 9 is the model itself. Its bit 0x200 is in every bill section mask, so a field-0
     * notification from the model rereads all bill values, just as setBillDetails does.
     */
    private boolean onChangeBillDetails(BillEditViewModel ObjBillDetails, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 10 holds catelogName; bit 0x400 reaches mask 0x4000600, which sets tvCateName's text.
     */
    private boolean onChangeCatelogName(ObservableField<String> ObjCatelogName, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 11 holds cash_timestamp; one change rewrites both tvDate and tvTime.
     */
    private boolean onChangeCashTimestamp(ObservableLong ObjCashTimestamp, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 12 holds budgetItem.hidden; bit 0x1000 feeds mask 0x6001000, which sets mboundView2's
     * visibility.
     */
    private boolean onChangeBudgetVisible(ObservableBoolean ObjBudgetVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 13 holds currencySymbol, which is shown in tvCurrencySymbol.
     */
    private boolean onChangeCurrencySymbol(ObservableField<String> ObjCurrencySymbol, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 14 holds user_pay_channel_name, which is shown in tvPayChannel.
     */
    private boolean onChangePayChannelName(ObservableField<String> ObjPayChannelName, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 15 holds soundPath; only whether it is empty matters, and that decides ivPopMenu's
     * visibility.
     */
    private boolean onChangeSoundPath(ObservableField<String> ObjSoundPath, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 16 holds isPoiVisible, which shows or hides llPoi.
     */
    private boolean onChangePoiVisible(ObservableBoolean ObjPoiVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 17 holds remark; bit 0x20000 rewrites only etd's text.
     */
    private boolean onChangeRemark(ObservableField<String> ObjRemark, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 18 holds isRemindVisible, which shows or hides mboundView18.
     */
    private boolean onChangeRemindVisible(ObservableBoolean ObjRemindVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 19 holds budgetItem.text; bit 0x80000 is tested only by mask 0x6080000, so it rewrites
     * just mboundView2's content.
     */
    private boolean onChangeBudgetText(ObservableString ObjBudgetText, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 20 holds isEdit; bit 0x100000 drives the largest block, which toggles input enabling
     * and the clickability of most rows.
     */
    private boolean onChangeEditable(ObservableBoolean ObjEditable, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 21 holds content, which is written to etdCateDesc.
     */
    private boolean onChangeContent(ObservableField<String> ObjContent, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x200000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 22 holds isPayChannelVisible, which decides rlDate's visibility.
     */
    private boolean onChangePayChannelVisible(ObservableBoolean ObjPayChannelVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x400000L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Slot 23 holds isBaoxiaoVisible, which shows or hides tvBaoxiao.
     */
    private boolean onChangeBaoxiaoVisible(ObservableBoolean ObjBaoxiaoVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x800000L;
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Runs once per scheduled rebind. A section reads its values only when its mask meets the
     * snapshot, and its views are written only under the same mask, so the defaults set in else
     * branches never reach a view. Example: if only remark changed, the snapshot is 0x20000; it
     * meets 0x4f7effe, only the 0x4020200 section reads remark, and only etd's text is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives during the
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean billDetailsCatelogNameIsNull = false;
        ObservableBoolean billDetailsIsDelPoiVisible = null;
        String billDetailsPoiGet = null;
        int billDetailsIsDelPoiVisibleViewVisibility = 0;
        int billDetailsIsMemberVisibleViewVisibility = 0;
        String billDetailsSheetCurrencySymbolGet = null;
        // Each variable is read once into a local, so the whole pass works from one set of
        // references.
        BillEditViewModel billDetails = mBillDetails;
        BillDetailPresenter2 presenter = mPresenter;
        BudgetHeaderViewModel budgetItem = mBudgetItem;
        String billDetailsUserMemberGet = null;
        ObservableString budgetItemText = null;
        int billDetailsIsDomesticShowViewVisibility = 0;
        int billDetailsIsPoiVisibleViewVisibility;
        int billDetailsIsRemindVisibleViewVisibility;
        int billDetailsIsEditViewVisibility;
        int billDetailsIsBaoxiaoVisibleViewVisibility;
        String billDetailsContentGet;
        String billDetailsPayChannelNameGet;
        String billDetailsCurrencySymbolGet;
        int billDetailsIsPayChannelVisibleViewVisibility;
        int billDetailsSoundPathViewVisibility;
        String billDetailsTime;
        String billDetailsDate;
        String billDetailsSheetCurrencyCashGet;
        String billDetailsRemarkGet;
        String billDetailsCatelogNameGet;
        boolean billDetailsIsEditGet;
        String billDetailsCurrencyCashGet;

        // 0x4f7effe is bit 26 plus every bill bit (1 to 11, 13 to 18, 20 to 23); the budget slots
        // 0, 12 and 19 and the presenter bit 24 are left out.
        if ((dirtyFlags & 0x4f7effeL) != 0) {
            // Every section below uses 0x4000200 plus its slot bit, so it runs on a full rebind,
            // on a new or notifying model, or on a change in that one field.
            if ((dirtyFlags & 0x4000202L) != 0) {
                if (billDetails != null) {
                    // read BillDetails.isDelPoiVisible
                    billDetailsIsDelPoiVisible = billDetails.isDelPoiVisible;
                }
                // Registering again on each read follows whichever field object the model holds
                // now; with a null model or field the slot is cleared and the value falls back to
                // false.
                updateRegistration(1, billDetailsIsDelPoiVisible);
                boolean billDetailsIsDelPoiVisibleGet;
                if (billDetailsIsDelPoiVisible != null) {
                    billDetailsIsDelPoiVisibleGet = billDetailsIsDelPoiVisible.get();
                } else {
                    billDetailsIsDelPoiVisibleGet = false;
                }
                // Bits set here above bit 26 exist only in this local copy; mDirtyFlags is not
                // changed by them.
                if ((dirtyFlags & 0x4000202L) != 0) {
                    if (billDetailsIsDelPoiVisibleGet) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // True maps to View.VISIBLE, and false, including a missing field, maps to
                // View.GONE; each boolean section below uses the same mapping.
                billDetailsIsDelPoiVisibleViewVisibility = billDetailsIsDelPoiVisibleGet ? View.VISIBLE : View.GONE;
            }
            // No else branch is needed because the local was declared null, so a skipped section
            // or a missing field leaves the symbol null.
            if ((dirtyFlags & 0x4000204L) != 0) {
                ObservableField<String> billDetailsSheetCurrencySymbol;
                if (billDetails != null) {
                    billDetailsSheetCurrencySymbol = billDetails.sheetCurrencySymbol;
                } else {
                    billDetailsSheetCurrencySymbol = null;
                }
                updateRegistration(2, billDetailsSheetCurrencySymbol);
                if (billDetailsSheetCurrencySymbol != null) {
                    billDetailsSheetCurrencySymbolGet = billDetailsSheetCurrencySymbol.get();
                }
            }
            if ((dirtyFlags & 0x4000208L) != 0) {
                ObservableBoolean billDetailsIsDomesticShow;
                if (billDetails != null) {
                    billDetailsIsDomesticShow = billDetails.isDomesticShow;
                } else {
                    billDetailsIsDomesticShow = null;
                }
                updateRegistration(3, billDetailsIsDomesticShow);
                boolean billDetailsIsDomesticShowGet;
                if (billDetailsIsDomesticShow != null) {
                    billDetailsIsDomesticShowGet = billDetailsIsDomesticShow.get();
                } else {
                    billDetailsIsDomesticShowGet = false;
                }
                if ((dirtyFlags & 0x4000208L) != 0) {
                    if (billDetailsIsDomesticShowGet) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                billDetailsIsDomesticShowViewVisibility = billDetailsIsDomesticShowGet ? View.VISIBLE : View.GONE;
            }
            // The model's field is named user_member; its value starts as null when the section is
            // skipped.
            if ((dirtyFlags & 0x4000210L) != 0) {
                ObservableField<String> billDetailsUserMember;
                if (billDetails != null) {
                    billDetailsUserMember = billDetails.user_member;
                } else {
                    billDetailsUserMember = null;
                }
                updateRegistration(4, billDetailsUserMember);
                if (billDetailsUserMember != null) {
                    billDetailsUserMemberGet = billDetailsUserMember.get();
                }
            }
            if ((dirtyFlags & 0x4000220L) != 0) {
                ObservableField<String> billDetailsPoi;
                if (billDetails != null) {
                    billDetailsPoi = billDetails.poi;
                } else {
                    billDetailsPoi = null;
                }
                updateRegistration(5, billDetailsPoi);
                if (billDetailsPoi != null) {
                    billDetailsPoiGet = billDetailsPoi.get();
                }
            }
            // Decides the visibility of mboundView12, the row that callback 10 serves.
            if ((dirtyFlags & 0x4000240L) != 0) {
                ObservableBoolean billDetailsIsMemberVisible;
                if (billDetails != null) {
                    billDetailsIsMemberVisible = billDetails.isMemberVisible;
                } else {
                    billDetailsIsMemberVisible = null;
                }
                updateRegistration(6, billDetailsIsMemberVisible);
                boolean billDetailsIsMemberVisibleGet;
                if (billDetailsIsMemberVisible != null) {
                    billDetailsIsMemberVisibleGet = billDetailsIsMemberVisible.get();
                } else {
                    billDetailsIsMemberVisibleGet = false;
                }
                if ((dirtyFlags & 0x4000240L) != 0) {
                    if (billDetailsIsMemberVisibleGet) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                billDetailsIsMemberVisibleViewVisibility = billDetailsIsMemberVisibleGet ? View.VISIBLE : View.GONE;
            }
            // A null model, null field or null value all give null text for etYuan.
            if ((dirtyFlags & 0x4000280L) != 0) {
                ObservableField<String> billDetailsCurrencyCash;
                if (billDetails != null) {
                    billDetailsCurrencyCash = billDetails.currencyCash;
                } else {
                    billDetailsCurrencyCash = null;
                }
                updateRegistration(7, billDetailsCurrencyCash);
                if (billDetailsCurrencyCash != null) {
                    billDetailsCurrencyCashGet = billDetailsCurrencyCash.get();
                } else {
                    billDetailsCurrencyCashGet = null;
                }
            } else {
                // Cleared when the section is skipped; etYuan's setText below checks the same
                // mask, so this null is never written.
                billDetailsCurrencyCashGet = null;
            }
            if ((dirtyFlags & 0x4000300L) != 0) {
                ObservableField<String> billDetailsSheetCurrencyCash;
                if (billDetails != null) {
                    billDetailsSheetCurrencyCash = billDetails.sheetCurrencyCash;
                } else {
                    billDetailsSheetCurrencyCash = null;
                }
                updateRegistration(8, billDetailsSheetCurrencyCash);
                if (billDetailsSheetCurrencyCash != null) {
                    billDetailsSheetCurrencyCashGet = billDetailsSheetCurrencyCash.get();
                } else {
                    billDetailsSheetCurrencyCashGet = null;
                }
            } else {
                billDetailsSheetCurrencyCashGet = null;
            }
            // The section reads the name and also records whether it is null, for the fallback
            // text chosen before the view writes.
            if ((dirtyFlags & 0x4000600L) != 0) {
                ObservableField<String> billDetailsCatelogName;
                if (billDetails != null) {
                    billDetailsCatelogName = billDetails.catelogName;
                } else {
                    billDetailsCatelogName = null;
                }
                updateRegistration(10, billDetailsCatelogName);
                if (billDetailsCatelogName != null) {
                    billDetailsCatelogNameGet = billDetailsCatelogName.get();
                } else {
                    billDetailsCatelogNameGet = null;
                }
                // Kept apart from the value so tvCateName can fall back to the category string
                // resource when the name is missing.
                billDetailsCatelogNameIsNull = billDetailsCatelogNameGet == null;
                if ((dirtyFlags & 0x4000600L) != 0) {
                    if (billDetailsCatelogNameIsNull) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
            } else {
                billDetailsCatelogNameGet = null;
            }
            // One timestamp feeds two strings, so the date and time text cannot drift apart.
            if ((dirtyFlags & 0x4000a00L) != 0) {
                ObservableLong billDetailsCashTimestamp;
                if (billDetails != null) {
                    billDetailsCashTimestamp = billDetails.cash_timestamp;
                } else {
                    billDetailsCashTimestamp = null;
                }
                updateRegistration(11, billDetailsCashTimestamp);
                long billDetailsCashTimestampGet;
                if (billDetailsCashTimestamp != null) {
                    billDetailsCashTimestampGet = billDetailsCashTimestamp.get();
                } else {
                    billDetailsCashTimestampGet = 0L;
                }
                // A missing timestamp field is formatted as 0L rather than skipped; tvDate gets
                // the output of the first pattern and tvTime the output of HH:mm.
                billDetailsDate = DateHelper.formatTime(billDetailsCashTimestampGet, "yyyy\u5e74M\u6708d\u65e5");
                billDetailsTime = DateHelper.formatTime(billDetailsCashTimestampGet, "HH:mm");
            } else {
                billDetailsTime = null;
                billDetailsDate = null;
            }
            if ((dirtyFlags & 0x4002200L) != 0) {
                ObservableField<String> billDetailsCurrencySymbol;
                if (billDetails != null) {
                    billDetailsCurrencySymbol = billDetails.currencySymbol;
                } else {
                    billDetailsCurrencySymbol = null;
                }
                updateRegistration(13, billDetailsCurrencySymbol);
                if (billDetailsCurrencySymbol != null) {
                    billDetailsCurrencySymbolGet = billDetailsCurrencySymbol.get();
                } else {
                    billDetailsCurrencySymbolGet = null;
                }
            } else {
                billDetailsCurrencySymbolGet = null;
            }
            // Reads user_pay_channel_name, which is not the same field as the visibility flag
            // isPayChannelVisible read further down.
            if ((dirtyFlags & 0x4004200L) != 0) {
                ObservableField<String> billDetailsPayChannelName;
                if (billDetails != null) {
                    billDetailsPayChannelName = billDetails.user_pay_channel_name;
                } else {
                    billDetailsPayChannelName = null;
                }
                updateRegistration(14, billDetailsPayChannelName);
                if (billDetailsPayChannelName != null) {
                    billDetailsPayChannelNameGet = billDetailsPayChannelName.get();
                } else {
                    billDetailsPayChannelNameGet = null;
                }
            } else {
                billDetailsPayChannelNameGet = null;
            }
            if ((dirtyFlags & 0x4008200L) != 0) {
                ObservableField<String> billDetailsSoundPath;
                if (billDetails != null) {
                    billDetailsSoundPath = billDetails.soundPath;
                } else {
                    billDetailsSoundPath = null;
                }
                updateRegistration(15, billDetailsSoundPath);
                // A null soundPath field passes null to StringUtil.isNotEmpty; when that returns
                // false, ivPopMenu becomes GONE.
                boolean billDetailsSoundPathIsNotEmpty = StringUtil.isNotEmpty(billDetailsSoundPath != null ? billDetailsSoundPath.get() : null);
                if ((dirtyFlags & 0x4008200L) != 0) {
                    if (billDetailsSoundPathIsNotEmpty) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                billDetailsSoundPathViewVisibility = billDetailsSoundPathIsNotEmpty ? View.VISIBLE : View.GONE;
            } else {
                billDetailsSoundPathViewVisibility = 0;
            }
            // Decides llPoi's visibility; llPoi is also clickable only while isEdit holds.
            if ((dirtyFlags & 0x4010200L) != 0) {
                ObservableBoolean billDetailsIsPoiVisible;
                if (billDetails != null) {
                    billDetailsIsPoiVisible = billDetails.isPoiVisible;
                } else {
                    billDetailsIsPoiVisible = null;
                }
                updateRegistration(16, billDetailsIsPoiVisible);
                boolean billDetailsIsPoiVisibleGet;
                if (billDetailsIsPoiVisible != null) {
                    billDetailsIsPoiVisibleGet = billDetailsIsPoiVisible.get();
                } else {
                    billDetailsIsPoiVisibleGet = false;
                }
                if ((dirtyFlags & 0x4010200L) != 0) {
                    if (billDetailsIsPoiVisibleGet) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                billDetailsIsPoiVisibleViewVisibility = billDetailsIsPoiVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                billDetailsIsPoiVisibleViewVisibility = 0;
            }
            // The remark text goes to etd.
            if ((dirtyFlags & 0x4020200L) != 0) {
                ObservableField<String> billDetailsRemark;
                if (billDetails != null) {
                    billDetailsRemark = billDetails.remark;
                } else {
                    billDetailsRemark = null;
                }
                updateRegistration(17, billDetailsRemark);
                if (billDetailsRemark != null) {
                    billDetailsRemarkGet = billDetailsRemark.get();
                } else {
                    billDetailsRemarkGet = null;
                }
            } else {
                billDetailsRemarkGet = null;
            }
            // Decides mboundView18's visibility, the row that callback 13 serves.
            if ((dirtyFlags & 0x4040200L) != 0) {
                ObservableBoolean billDetailsIsRemindVisible;
                if (billDetails != null) {
                    billDetailsIsRemindVisible = billDetails.isRemindVisible;
                } else {
                    billDetailsIsRemindVisible = null;
                }
                updateRegistration(18, billDetailsIsRemindVisible);
                boolean billDetailsIsRemindVisibleGet;
                if (billDetailsIsRemindVisible != null) {
                    billDetailsIsRemindVisibleGet = billDetailsIsRemindVisible.get();
                } else {
                    billDetailsIsRemindVisibleGet = false;
                }
                if ((dirtyFlags & 0x4040200L) != 0) {
                    if (billDetailsIsRemindVisibleGet) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                billDetailsIsRemindVisibleViewVisibility = billDetailsIsRemindVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                billDetailsIsRemindVisibleViewVisibility = 0;
            }
            // isEdit produces both a boolean, used for enabling and clickability, and a
            // visibility, used only for tvRecord2.
            if ((dirtyFlags & 0x4100200L) != 0) {
                ObservableBoolean billDetailsIsEdit;
                if (billDetails != null) {
                    billDetailsIsEdit = billDetails.isEdit;
                } else {
                    billDetailsIsEdit = null;
                }
                updateRegistration(20, billDetailsIsEdit);
                if (billDetailsIsEdit != null) {
                    billDetailsIsEditGet = billDetailsIsEdit.get();
                } else {
                    billDetailsIsEditGet = false;
                }
                if ((dirtyFlags & 0x4100200L) != 0) {
                    if (billDetailsIsEditGet) {
                        dirtyFlags = dirtyFlags | 0x10000000000L | 0x1000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x8000000000L | 0x800000000000L;
                    }
                }
                if (billDetailsIsEditGet) {
                    billDetailsIsEditViewVisibility = View.VISIBLE;
                } else {
                    billDetailsIsEditViewVisibility = View.GONE;
                }
            } else {
                billDetailsIsEditGet = false;
                billDetailsIsEditViewVisibility = 0;
            }
            // The content text goes to etdCateDesc.
            if ((dirtyFlags & 0x4200200L) != 0) {
                ObservableField<String> billDetailsContent;
                if (billDetails != null) {
                    billDetailsContent = billDetails.content;
                } else {
                    billDetailsContent = null;
                }
                updateRegistration(21, billDetailsContent);
                if (billDetailsContent != null) {
                    billDetailsContentGet = billDetailsContent.get();
                } else {
                    billDetailsContentGet = null;
                }
            } else {
                billDetailsContentGet = null;
            }
            // This flag decides rlDate's visibility in the writes below.
            if ((dirtyFlags & 0x4400200L) != 0) {
                ObservableBoolean billDetailsIsPayChannelVisible;
                if (billDetails != null) {
                    billDetailsIsPayChannelVisible = billDetails.isPayChannelVisible;
                } else {
                    billDetailsIsPayChannelVisible = null;
                }
                updateRegistration(22, billDetailsIsPayChannelVisible);
                boolean billDetailsIsPayChannelVisibleGet;
                if (billDetailsIsPayChannelVisible != null) {
                    billDetailsIsPayChannelVisibleGet = billDetailsIsPayChannelVisible.get();
                } else {
                    billDetailsIsPayChannelVisibleGet = false;
                }
                if ((dirtyFlags & 0x4400200L) != 0) {
                    if (billDetailsIsPayChannelVisibleGet) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                billDetailsIsPayChannelVisibleViewVisibility = billDetailsIsPayChannelVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                billDetailsIsPayChannelVisibleViewVisibility = 0;
            }
            // Decides tvBaoxiao's visibility; callback 12 serves that view.
            if ((dirtyFlags & 0x4800200L) != 0) {
                ObservableBoolean billDetailsIsBaoxiaoVisible;
                if (billDetails != null) {
                    billDetailsIsBaoxiaoVisible = billDetails.isBaoxiaoVisible;
                } else {
                    billDetailsIsBaoxiaoVisible = null;
                }
                updateRegistration(23, billDetailsIsBaoxiaoVisible);
                boolean billDetailsIsBaoxiaoVisibleGet;
                if (billDetailsIsBaoxiaoVisible != null) {
                    billDetailsIsBaoxiaoVisibleGet = billDetailsIsBaoxiaoVisible.get();
                } else {
                    billDetailsIsBaoxiaoVisibleGet = false;
                }
                if ((dirtyFlags & 0x4800200L) != 0) {
                    if (billDetailsIsBaoxiaoVisibleGet) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                billDetailsIsBaoxiaoVisibleViewVisibility = billDetailsIsBaoxiaoVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                billDetailsIsBaoxiaoVisibleViewVisibility = 0;
            }
        } else {
            // No bill bit is dirty, so these values are placeholders; every view write that could
            // use them checks a mask that also failed.
            billDetailsSheetCurrencyCashGet = null;
            billDetailsIsDomesticShowViewVisibility = 0;
            billDetailsRemarkGet = null;
            billDetailsIsPoiVisibleViewVisibility = 0;
            billDetailsIsEditGet = false;
            billDetailsCurrencyCashGet = null;
            billDetailsIsRemindVisibleViewVisibility = 0;
            billDetailsUserMemberGet = null;
            billDetailsIsEditViewVisibility = 0;
            billDetailsIsBaoxiaoVisibleViewVisibility = 0;
            billDetailsContentGet = null;
            billDetailsPayChannelNameGet = null;
            billDetailsCurrencySymbolGet = null;
            billDetailsCatelogNameGet = null;
            billDetailsSheetCurrencySymbolGet = null;
            billDetailsIsPayChannelVisibleViewVisibility = 0;
            billDetailsSoundPathViewVisibility = 0;
            billDetailsTime = null;
            billDetailsIsDelPoiVisibleViewVisibility = 0;
            billDetailsDate = null;
            billDetailsPoiGet = null;
            billDetailsCatelogNameIsNull = false;
            billDetailsIsMemberVisibleViewVisibility = 0;
        }
        int presenterIsShowRemarkViewVisibility;
        int presenterEntryTypeViewVisibility;
        int presenterIsTimeValidViewVisibility;
        // 0x5000000 is the presenter bit 24 plus bit 26. The three presenter calls run only after
        // setPresenter or a full rebind, so later state inside the presenter is not picked up.
        if ((dirtyFlags & 0x5000000L) != 0) {
            boolean presenterIsShowRemark;
            boolean presenterIsTimeValid;
            int presenterGetEntryType;
            if (presenter != null) {
                presenterIsTimeValid = presenter.isTimeValid();
                presenterGetEntryType = presenter.getEntryType();
                presenterIsShowRemark = presenter.isShowRemark();
            } else {
                presenterIsShowRemark = false;
                presenterGetEntryType = 0;
                presenterIsTimeValid = false;
            }
            if ((dirtyFlags & 0x5000000L) != 0) {
                if (presenterIsTimeValid) {
                    dirtyFlags = 0x40000000000L | dirtyFlags;
                } else {
                    dirtyFlags = 0x20000000000L | dirtyFlags;
                }
            }
            if ((dirtyFlags & 0x5000000L) != 0) {
                if (presenterIsShowRemark) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            // tvTime is shown only when isTimeValid() returned true at the last presenter read.
            presenterIsTimeValidViewVisibility = presenterIsTimeValid ? View.VISIBLE : View.GONE;
            // read presenter.getEntryType() == 0
            boolean presenterGetEntryTypeEmpty = presenterGetEntryType == 0;
            presenterIsShowRemarkViewVisibility = presenterIsShowRemark ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x5000000L) != 0) {
                if (presenterGetEntryTypeEmpty) {
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
            // Example: an entry type of 2 gives GONE for llCategory, and 0 gives VISIBLE.
            presenterEntryTypeViewVisibility = presenterGetEntryTypeEmpty ? View.VISIBLE : View.GONE;
        } else {
            presenterEntryTypeViewVisibility = 0;
            presenterIsTimeValidViewVisibility = 0;
            presenterIsShowRemarkViewVisibility = 0;
        }
        int budgetItemTextColorGet;
        boolean budgetItemVisible;
        // 0x6081001 covers the three budget slots 0, 12 and 19 plus bits 25 and 26.
        if ((dirtyFlags & 0x6081001L) != 0) {
            if ((dirtyFlags & 0x6000001L) != 0) {
                ObservableInt budgetItemTextColor;
                if (budgetItem != null) {
                    budgetItemTextColor = budgetItem.textColor;
                } else {
                    budgetItemTextColor = null;
                }
                // Registering slot 0 lets a later color change set bit 0x1 and reach mask
                // 0x6000001.
                updateRegistration(0, budgetItemTextColor);
                if (budgetItemTextColor != null) {
                    budgetItemTextColorGet = budgetItemTextColor.get();
                } else {
                    budgetItemTextColorGet = 0;
                }
            } else {
                budgetItemTextColorGet = 0;
            }
            if ((dirtyFlags & 0x6001000L) != 0) {
                ObservableBoolean budgetItemHidden;
                if (budgetItem != null) {
                    budgetItemHidden = budgetItem.hidden;
                } else {
                    budgetItemHidden = null;
                }
                // A null budget item or a null hidden field counts as not hidden, so mboundView2
                // is shown; hidden true gives visible false.
                updateRegistration(12, budgetItemHidden);
                // read !budgetItem.hidden.get()
                budgetItemVisible = budgetItemHidden != null ? !budgetItemHidden.get() : true;
            } else {
                budgetItemVisible = false;
            }
            // The text object is registered and passed to the view as it is, not read with get(),
            // so BudgetBindingAdapters2.setContent receives the ObservableString itself, possibly
            // null.
            if ((dirtyFlags & 0x6080000L) != 0) {
                if (budgetItem != null) {
                    budgetItemText = budgetItem.text;
                } else {
                    budgetItemText = null;
                }
                updateRegistration(19, budgetItemText);
            }
        } else {
            // Placeholders only; the three mboundView2 writes below check masks that failed here
            // as well.
            budgetItemTextColorGet = 0;
            budgetItemVisible = false;
        }
        // read BillDetails.catelogName.get() == null ? @string/category : BillDetails.catelogName.get()
        String billDetailsCatelogNameOrCategory = (dirtyFlags & 0x4000600L) != 0
                ? billDetailsCatelogNameIsNull ? this.tvCateName.getResources().getString(com.selravo.wjz.R.string.category) : billDetailsCatelogNameGet : null;
        // Everything tied to isEdit. When it is false the inputs are disabled, and
        // ViewBindingAdapter.setOnClick still attaches each listener but marks the view not
        // clickable, so taps do nothing.
        if ((dirtyFlags & 0x4100200L) != 0) {
            this.etYuan.setEnabled(billDetailsIsEditGet);
            this.etd.setEnabled(billDetailsIsEditGet);
            // etd and etdCateDesc also stop taking focus from a touch when they are not editable,
            // not just becoming disabled.
            this.etd.setFocusableInTouchMode(billDetailsIsEditGet);
            this.etdCateDesc.setEnabled(billDetailsIsEditGet);
            this.etdCateDesc.setFocusableInTouchMode(billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.ivBack, mCallback3, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.ivDelPoi, mCallback8, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.llPoi, mCallback7, billDetailsIsEditGet);
            // llReminder is only enabled or disabled here; this class attaches no listener to it.
            this.llReminder.setEnabled(billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.mboundView12, mCallback10, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.mboundView18, mCallback13, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.rlDate, mCallback11, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.rlPayChannel, mCallback14, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.tvCateName, mCallback4, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.tvDate, mCallback5, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.tvBaoxiao, mCallback12, billDetailsIsEditGet);
            // tvRecord2 is hidden whenever isEdit is false, while its click listener is attached
            // once further down.
            this.tvRecord2.setVisibility(billDetailsIsEditViewVisibility);
            ViewBindingAdapter.setOnClick(this.tvTime, mCallback6, billDetailsIsEditGet);
            // The place row (its text and icon) opens the place list, as in the debit/credit binding.
            ViewBindingAdapter.setOnClick(this.tvPoi, mCallback15, billDetailsIsEditGet);
            ViewBindingAdapter.setOnClick(this.ivPoi, mCallback15, billDetailsIsEditGet);
        }
        if ((dirtyFlags & 0x4000280L) != 0) {
            // etYuan is the custom AutoTextSizeEditTextLayout, so its own setText is called rather
            // than the text-view adapter.
            this.etYuan.setText(billDetailsCurrencyCashGet);
        }
        if ((dirtyFlags & 0x4020200L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when its content already
            // matches, so a rebind does not reset text that is being edited.
            TextViewBindingAdapter.setText(this.etd, billDetailsRemarkGet);
        }
        if ((dirtyFlags & 0x4200200L) != 0) {
            TextViewBindingAdapter.setText(this.etdCateDesc, billDetailsContentGet);
        }
        if ((dirtyFlags & 0x4000202L) != 0) {
            this.ivDelPoi.setVisibility(billDetailsIsDelPoiVisibleViewVisibility);
        }
        // Bit 26 only: these listeners never change, so they are attached on the first full pass,
        // together with the two inverse listeners that write mboundView2 back into the budget
        // model.
        if ((dirtyFlags & 0x4000000L) != 0) {
            this.ivPopMenu.setOnClickListener(mCallback9);
            BudgetBindingAdapters2.setContentAttrChanged(this.mboundView2, tvRecord2androidTextAttrChanged);
            BindingAdapters.setVisibleAttrListener(this.mboundView2, tvRecord2Internal2VisibleAttrChanged);
            this.tvRecord1.setOnClickListener(mCallback1);
            this.tvRecord2.setOnClickListener(mCallback2);
        }
        // ivPopMenu is visible only with a non-empty sound path, and its click is not gated by
        // isEdit.
        if ((dirtyFlags & 0x4008200L) != 0) {
            this.ivPopMenu.setVisibility(billDetailsSoundPathViewVisibility);
        }
        // All three presenter-driven visibilities are written together because they come from one
        // presenter read.
        if ((dirtyFlags & 0x5000000L) != 0) {
            this.llCategory.setVisibility(presenterEntryTypeViewVisibility);
            this.rlPhoto.setVisibility(presenterIsShowRemarkViewVisibility);
            this.tvTime.setVisibility(presenterIsTimeValidViewVisibility);
        }
        if ((dirtyFlags & 0x4010200L) != 0) {
            this.llPoi.setVisibility(billDetailsIsPoiVisibleViewVisibility);
        }
        if ((dirtyFlags & 0x4000240L) != 0) {
            this.mboundView12.setVisibility(billDetailsIsMemberVisibleViewVisibility);
        }
        if ((dirtyFlags & 0x4040200L) != 0) {
            this.mboundView18.setVisibility(billDetailsIsRemindVisibleViewVisibility);
        }
        // A missing textColor field writes color 0, which is fully transparent.
        if ((dirtyFlags & 0x6000001L) != 0) {
            this.mboundView2.setTextColor(budgetItemTextColorGet);
        }
        if ((dirtyFlags & 0x6080000L) != 0) {
            BudgetBindingAdapters2.setContent(this.mboundView2, budgetItemText);
        }
        // Visibility goes through BindingAdapters.setVisible, the same path watched by the inverse
        // visibility listener, so a change made here can flow back into hidden.
        if ((dirtyFlags & 0x6001000L) != 0) {
            BindingAdapters.setVisible(this.mboundView2, budgetItemVisible);
        }
        // rlDate's visibility follows isPayChannelVisible; rlPayChannel's visibility is not set
        // here.
        if ((dirtyFlags & 0x4400200L) != 0) {
            this.rlDate.setVisibility(billDetailsIsPayChannelVisibleViewVisibility);
        }
        // The text falls back to R.string.category, read from tvCateName's resources, when
        // catelogName or its value is null; a null model therefore shows that string.
        if ((dirtyFlags & 0x4000600L) != 0) {
            TextViewBindingAdapter.setText(this.tvCateName, billDetailsCatelogNameOrCategory);
        }
        if ((dirtyFlags & 0x4002200L) != 0) {
            TextViewBindingAdapter.setText(this.tvCurrencySymbol, billDetailsCurrencySymbolGet);
        }
        // Both views share the 0x4000a00 mask because one timestamp feeds them.
        if ((dirtyFlags & 0x4000a00L) != 0) {
            TextViewBindingAdapter.setText(this.tvDate, billDetailsDate);
            TextViewBindingAdapter.setText(this.tvTime, billDetailsTime);
        }
        if ((dirtyFlags & 0x4000300L) != 0) {
            TextViewBindingAdapter.setText(this.tvSheetCurrencyCash, billDetailsSheetCurrencyCashGet);
        }
        // Both sheet-currency views share isDomesticShow's visibility, while their texts come from
        // separate fields.
        if ((dirtyFlags & 0x4000208L) != 0) {
            this.tvSheetCurrencyCash.setVisibility(billDetailsIsDomesticShowViewVisibility);
            this.tvSheetCurrencySymbol.setVisibility(billDetailsIsDomesticShowViewVisibility);
        }
        if ((dirtyFlags & 0x4000204L) != 0) {
            TextViewBindingAdapter.setText(this.tvSheetCurrencySymbol, billDetailsSheetCurrencySymbolGet);
        }
        if ((dirtyFlags & 0x4000210L) != 0) {
            TextViewBindingAdapter.setText(this.tvMember, billDetailsUserMemberGet);
        }
        if ((dirtyFlags & 0x4004200L) != 0) {
            TextViewBindingAdapter.setText(this.tvPayChannel, billDetailsPayChannelNameGet);
        }
        if ((dirtyFlags & 0x4000220L) != 0) {
            TextViewBindingAdapter.setText(this.tvPoi, billDetailsPoiGet);
        }
        // tvBaoxiao stays clickable only under isEdit, which the block near the top sets.
        if ((dirtyFlags & 0x4800200L) != 0) {
            this.tvBaoxiao.setVisibility(billDetailsIsBaoxiaoVisibleViewVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View v) {
        // Dispatches clicks by callback id. Each case reads mPresenter at click time, so a
        // presenter set after binding is used without a rebind, and clicks are ignored while it is
        // null. Ids 1 to 14 map as follows: tvRecord1 calls onCategoryPicked, tvRecord2
        // onRecord2Click, ivBack and tvCateName both onEmptyData, tvDate onScrollStart, tvTime
        // onHideLoading, llPoi onInputChange, ivDelPoi onShowLoading, ivPopMenu onRecycle,
        // mboundView12 onScrollEnd, rlDate onRetryLoad, tvBaoxiao onBaoxiaoClick, mboundView18
        // onRefresh, and rlPayChannel onItemClick; id 15, tvPoi and ivPoi, calls onResumeView.
        switch(sourceId) {
            // Id 3 comes from ivBack, which is clickable only while isEdit holds; id 4 calls the
            // same presenter method.
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                BillDetailPresenter2 presenter2 = mPresenter;
                presenterJavaLangObjectNull = (presenter2) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter2.onEmptyData();
                }
                break;
            }
            // mboundView18's click needs isEdit, and the row is GONE unless isRemindVisible holds.
            case 13: {
                // presenter != null
                boolean presenterJavaLangObjectNull1 = false;
                // presenter
                BillDetailPresenter2 presenter1 = mPresenter;
                presenterJavaLangObjectNull1 = (presenter1) != (null);
                if (presenterJavaLangObjectNull1) {
                    presenter1.onRefresh();
                }
                break;
            }
            // The view passed is the clicked rlPayChannel, and the position argument is always 0.
            case 14: {
                // presenter != null
                boolean presenterJavaLangObjectNull2 = false;
                // presenter
                BillDetailPresenter2 presenter3 = mPresenter;
                presenterJavaLangObjectNull2 = (presenter3) != (null);
                if (presenterJavaLangObjectNull2) {
                    presenter3.onItemClick(v, 0);
                }
                break;
            }
            // tvRecord1's listener is attached with plain setOnClickListener, so isEdit does not
            // gate it; only a null presenter drops the click.
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull3 = false;
                // presenter
                BillDetailPresenter2 presenter4 = mPresenter;
                presenterJavaLangObjectNull3 = (presenter4) != (null);
                if (presenterJavaLangObjectNull3) {
                    presenter4.onCategoryPicked();
                }
                break;
            }
            // rlDate is clickable only with isEdit and visible only with isPayChannelVisible.
            case 11: {
                // presenter != null
                boolean presenterJavaLangObjectNull4 = false;
                // presenter
                BillDetailPresenter2 presenter5 = mPresenter;
                presenterJavaLangObjectNull4 = (presenter5) != (null);
                if (presenterJavaLangObjectNull4) {
                    presenter5.onRetryLoad();
                }
                break;
            }
            // tvBaoxiao's click, id 12, calls onRetryLoad, the same method that id 11 calls.
            case 12: {
                // presenter != null
                boolean presenterJavaLangObjectNull5 = false;
                // presenter
                BillDetailPresenter2 presenter6 = mPresenter;
                presenterJavaLangObjectNull5 = (presenter6) != (null);
                if (presenterJavaLangObjectNull5) {
                    presenter6.onRetryLoad();
                }
                break;
            }
            // ivPopMenu's click, id 9, passes the clicked view to toggleSound; it is attached once
            // and is not gated by isEdit.
            case 9: {
                // presenter != null
                boolean presenterJavaLangObjectNull6 = false;
                // presenter
                BillDetailPresenter2 presenter7 = mPresenter;
                presenterJavaLangObjectNull6 = (presenter7) != (null);
                if (presenterJavaLangObjectNull6) {
                    presenter7.toggleSound(v);
                }
                break;
            }
            // ivDelPoi can be tapped only when isEdit holds and isDelPoiVisible has made it
            // visible.
            case 8: {
                // presenter != null
                boolean presenterJavaLangObjectNull7 = false;
                // presenter
                BillDetailPresenter2 presenter8 = mPresenter;
                presenterJavaLangObjectNull7 = (presenter8) != (null);
                if (presenterJavaLangObjectNull7) {
                    presenter8.onShowLoading();
                }
                break;
            }
            // llPoi needs both isEdit and isPoiVisible before it can be tapped.
            case 7: {
                // presenter != null
                boolean presenterJavaLangObjectNull8 = false;
                // presenter
                BillDetailPresenter2 presenter9 = mPresenter;
                presenterJavaLangObjectNull8 = (presenter9) != (null);
                if (presenterJavaLangObjectNull8) {
                    presenter9.onInputChange();
                }
                break;
            }
            // tvDate's click needs isEdit.
            case 5: {
                // presenter != null
                boolean presenterJavaLangObjectNull9 = false;
                // presenter
                BillDetailPresenter2 presenter10 = mPresenter;
                presenterJavaLangObjectNull9 = (presenter10) != (null);
                if (presenterJavaLangObjectNull9) {
                    presenter10.onScrollStart();
                }
                break;
            }
            // mboundView12 needs isEdit to be clickable and isMemberVisible to be shown.
            case 10: {
                // presenter != null
                boolean presenterJavaLangObjectNull10 = false;
                // presenter
                BillDetailPresenter2 presenter11 = mPresenter;
                presenterJavaLangObjectNull10 = (presenter11) != (null);
                if (presenterJavaLangObjectNull10) {
                    presenter11.onScrollEnd();
                }
                break;
            }
            // tvTime is GONE unless isTimeValid() was true at the last presenter read, and it is
            // clickable only with isEdit.
            case 6: {
                // presenter != null
                boolean presenterJavaLangObjectNull11 = false;
                // presenter
                BillDetailPresenter2 presenter12 = mPresenter;
                presenterJavaLangObjectNull11 = (presenter12) != (null);
                if (presenterJavaLangObjectNull11) {
                    presenter12.onHideLoading();
                }
                break;
            }
            // Id 4 comes from tvCateName, which is clickable only while isEdit holds.
            case 4: {
                // presenter != null
                boolean presenterJavaLangObjectNull12 = false;
                // presenter
                BillDetailPresenter2 presenter13 = mPresenter;
                presenterJavaLangObjectNull12 = (presenter13) != (null);
                if (presenterJavaLangObjectNull12) {
                    presenter13.onEmptyData();
                }
                break;
            }
            // Has the same null check as the other cases, written without the temporary flag.
            case 15: {
                BillDetailPresenter2 presenter15 = mPresenter;
                if (presenter15 != null) {
                    presenter15.onResumeView();
                }
                break;
            }
            // tvRecord2's listener ignores isEdit, but isEdit false hides the view, so in practice
            // it is reached only while editing.
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull13 = false;
                // presenter
                BillDetailPresenter2 presenter14 = mPresenter;
                presenterJavaLangObjectNull13 = (presenter14) != (null);
                if (presenterJavaLangObjectNull13) {
                    presenter14.onRecord2Click();
                }
                break;
            }
        }
    }
    /**
     * Binds a view that is already inflated; the root's tag must equal the layout tag, otherwise a
     * RuntimeException reports the tag actually found.
     */
    public static ActivityBillDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag fails as well, because equals(null) returns false.
        if (!"layout/activity_bill_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBillDetailsBinding(bindingComponent, view);
    }
}
