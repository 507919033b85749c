/*
 * Binds a BillItemViewModel to a bill list row in both directions. Ten observable fields of the
 * view model, watched in slots 0 to 9, feed the row's texts, icon, reimbursement label and
 * visibilities. Four InverseBindingListeners write the contents of tvMemo, tvRemark and tvTag, and
 * the visibility of tvBaoxiao, back into the model. In mDirtyFlags, bits 1 to 512 stand for the
 * slots, 1024 for a new view model and 2048 for a full rebind. executeBindings takes and clears
 * these bits, re-reads and re-registers each field whose bit is set or that is covered by 1024 or
 * 2048, and then applies each view update under the same mask.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewBillRvItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Indices 11 to 14 are views reached only by id; no expression binds them, so their tags are
     * never cleared.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_top, 11);
        sViewsWithIds.put(R.id.line_bottom, 12);
        sViewsWithIds.put(R.id.ly_cash, 13);
        sViewsWithIds.put(R.id.view_bottom_id_mark, 14);
    }

    public final ImageView ivArrow;
    public final ImageView ivIcon;
    public final View lineBottom;
    public final View lineTop;
    public final LinearLayout lyCash;
    public final RecyclerView rvBundle;
    public final BaoxiaoTextView tvBaoxiao;
    public final TextView tvDate;
    public final TextView tvMemo;
    public final TextView tvName;
    public final TextView tvRemark;
    public final TextView tvSubhead;
    public final TextView tvTag;
    public final View viewBottomIdMark;
    /**
     * The four listeners are created once in the constructor and attached to their views only
     * during a pass that carries bit 2048.
     */
    private InverseBindingListener remarkAttrChanged;
    /**
     * The root LinearLayout, whose visibility follows photoPickerVisible.
     */
    private final LinearLayout mboundView0;
    private InverseBindingListener userNameAttrChanged;
    private InverseBindingListener baoxiaoAllowAttrChanged;
    private InverseBindingListener contentAttrChanged;
    /**
     * Bit n of the low ten (1 << n) stands for observer slot n; 1024 marks a new view model and
     * 2048 a full rebind.
     */
    private long mDirtyFlags;
    private BillItemViewModel viewModel;

    /** Writes the visibility of the reimbursement view back into the view model. */
    class BaoxiaoAllowListener implements InverseBindingListener {
        BaoxiaoAllowListener() {
            super();
        }

        @Override
        public void onChange() {
            // With no view model or no baoxiaoAllow field the value is dropped. Setting
            // baoxiaoAllow notifies slot 9, which sets bit 512, and the next pass sets tvBaoxiao's
            // visibility from the value just written.
            boolean visible = BindingAdapters.getVisible(ViewBillRvItemBinding.this.tvBaoxiao);
            BillItemViewModel viewModel = ViewBillRvItemBinding.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean baoxiaoAllow = viewModel.baoxiaoAllow;
                if (baoxiaoAllow != null) {
                    baoxiaoAllow.set(visible);
                }
            }
        }
    }

    /** Writes the content of tvMemo back into the view model. */
    class ContentListener implements InverseBindingListener {
        ContentListener() {
            super();
        }

        @Override
        public void onChange() {
            // Assigns a new ObservableString to the field instead of setting a value on it. Slot 7
            // keeps watching the old object until a pass whose flags hit mask 3200 re-reads
            // viewModel.content.
            ObservableString content = BudgetBindingAdapters2.getContent(ViewBillRvItemBinding.this.tvMemo);
            BillItemViewModel viewModel = ViewBillRvItemBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.content = content;
            }
        }
    }

    /** Writes the content of tvRemark back into the view model. */
    class RemarkListener implements InverseBindingListener {
        RemarkListener() {
            super();
        }

        @Override
        public void onChange() {
            // Same pattern as ContentListener, for remark and slot 8; a null view model drops the
            // value.
            ObservableString remark = BudgetBindingAdapters2.getContent(ViewBillRvItemBinding.this.tvRemark);
            BillItemViewModel viewModel = ViewBillRvItemBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.remark = remark;
            }
        }
    }

    /** Writes the content of tvTag back into the view model. */
    class UserNameListener implements InverseBindingListener {
        UserNameListener() {
            super();
        }

        @Override
        public void onChange() {
            // Same pattern again, for userName and slot 5; the text comes from tvTag.
            ObservableString userName = BudgetBindingAdapters2.getContent(ViewBillRvItemBinding.this.tvTag);
            BillItemViewModel viewModel = ViewBillRvItemBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.userName = userName;
            }
        }
    }

    public ViewBillRvItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 10 observer slots match localFieldId 0 to 9 in onFieldChange.
        super(bindingComponent, root, 10);
        // The listeners must exist before invalidateAll, because the first pass attaches them.
        this.baoxiaoAllowAttrChanged = new BaoxiaoAllowListener();
        this.contentAttrChanged = new ContentListener();
        this.remarkAttrChanged = new RemarkListener();
        this.userNameAttrChanged = new UserNameListener();
        this.mDirtyFlags = -1;
        // 15 is the length of the view array; each index below is fixed by the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.ivArrow = (ImageView) bindings[9];
        this.ivArrow.setTag(null);
        this.lineBottom = (View) bindings[12];
        this.lineTop = (View) bindings[11];
        this.lyCash = (LinearLayout) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvBundle = (RecyclerView) bindings[10];
        this.rvBundle.setTag(null);
        this.tvBaoxiao = (BaoxiaoTextView) bindings[5];
        this.tvBaoxiao.setTag(null);
        this.tvDate = (TextView) bindings[4];
        this.tvDate.setTag(null);
        this.tvMemo = (TextView) bindings[7];
        this.tvMemo.setTag(null);
        this.tvSubhead = (TextView) bindings[2];
        this.tvSubhead.setTag(null);
        this.tvRemark = (TextView) bindings[8];
        this.tvRemark.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvTag = (TextView) bindings[6];
        this.tvTag.setTag(null);
        this.viewBottomIdMark = (View) bindings[14];
        setRootTag(root);
        // Sets bit 2048 so the first pass binds every view and attaches the four listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2048 lies inside every mask checked in executeBindings, including the listener
            // block's mask.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                // Variable id 10 is the view model; any other id returns false, and a value of the
                // wrong type fails the cast.
                setViewModel((BillItemViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(BillItemViewModel viewModel) {
        // The view model itself is not registered in any slot. Only set() on its current field
        // objects, or a call to this setter, schedules a rebind; assigning a new object to one of
        // its fields is not observed.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to view model fields as registered in executeBindings: 0 amountText, 1
        // photoPickerVisible, 2 catelogIcon, 3 catelogName, 4 baoxiaoHad, 5 userName, 6 cashText, 7
        // content, 8 remark, 9 baoxiaoAllow. The casts here must match those field types.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAmountText((ObservableString) object, fieldId);
            case 1:
                return onChangeViewModelPhotoPickerVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelCatelogIcon((ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelCatelogName((ObservableString) object, fieldId);
            case 4:
                return onChangeViewModelBaoxiaoHad((ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelUserName((ObservableString) object, fieldId);
            case 6:
                return onChangeViewModelCashText((ObservableString) object, fieldId);
            case 7:
                return onChangeViewModelContent((ObservableString) object, fieldId);
            case 8:
                return onChangeViewModelRemark((ObservableString) object, fieldId);
            case 9:
                return onChangeViewModelBaoxiaoAllow((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each handler here sets its slot's bit only for fieldId 0; any other id returns false and
     * schedules nothing. Bit 1 reaches tvSubhead's text through mask 3073.
     */
    private boolean onChangeViewModelAmountText(ObservableString amountText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 2 reaches the root view's visibility through mask 3074.
     */
    private boolean onChangeViewModelPhotoPickerVisible(ObservableBoolean photoPickerVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 4 reaches the image in ivIcon through mask 3076.
     */
    private boolean onChangeViewModelCatelogIcon(ObservableInt catelogIcon, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 8 reaches tvDate's text through mask 3080.
     */
    private boolean onChangeViewModelCatelogName(ObservableString catelogName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 16 reaches tvBaoxiao's text status through mask 3088.
     */
    private boolean onChangeViewModelBaoxiaoHad(ObservableInt baoxiaoHad, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 32 reaches tvTag's text through mask 3104.
     */
    private boolean onChangeViewModelUserName(ObservableString userName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 64 reaches tvName's text through mask 3136.
     */
    private boolean onChangeViewModelCashText(ObservableString cashText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 128 reaches tvMemo's text through mask 3200.
     */
    private boolean onChangeViewModelContent(ObservableString content, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 256 reaches tvRemark's text through mask 3328.
     */
    private boolean onChangeViewModelRemark(ObservableString remark, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 512 reaches tvBaoxiao's visibility through mask 3584.
     */
    private boolean onChangeViewModelBaoxiaoAllow(ObservableBoolean baoxiaoAllow, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Example: after viewModel.remark.set(...) the flags are 256. Only masks 4095 and 3328 pass,
     * so slot 8 is re-registered and tvRemark's text is set, and every other block is skipped.
     * After setViewModel the flags are 1024, and every block runs except the listener block, which
     * needs 2048.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int tvNameVISIBLE = 0;
        int tvTagVISIBLE = 0;
        int tvMemoVISIBLE = 0;
        int tvRemarkVISIBLE = 0;
        int picVISIBLE = 0;
        ObservableString viewModelAmountText = null;
        boolean viewModelPhotoPickerVisibleGet = false;
        int viewModelCatelogIconGet = 0;
        int viewModelBaoxiaoHadGet = 0;
        ObservableString viewModelUserName = null;
        ObservableString viewModelCashText = null;
        ObservableString viewModelContent = null;
        ObservableString viewModelRemark = null;
        boolean viewModelBaoxiaoAllowGet = false;
        // Taking and clearing the bits under the lock means that a change arriving during this
        // pass sets fresh bits for a later pass and is not wiped out.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BillItemViewModel viewModel = this.viewModel;
        ObservableString viewModelCatelogName = null;
        // Each inner mask is 3072 (new view model or full rebind) plus one slot bit; for example,
        // 3080 = 3072 + 8 for catelogName. 4095 covers all twelve bits.
        if ((4095 & dirtyFlags) != 0) {
            if ((3073 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelAmountText = viewModel.amountText;
                }
                // amountText is registered but not read; the ObservableString itself is handed to
                // setContent for tvSubhead.
                updateRegistration(0, viewModelAmountText);
            }
            if ((3074 & dirtyFlags) != 0) {
                ObservableBoolean viewModelPhotoPickerVisible = null;
                if (viewModel != null) {
                    viewModelPhotoPickerVisible = viewModel.photoPickerVisible;
                }
                updateRegistration(1, viewModelPhotoPickerVisible);
                // A null photoPickerVisible leaves false.
                if (viewModelPhotoPickerVisible != null) {
                    viewModelPhotoPickerVisibleGet = viewModelPhotoPickerVisible.get();
                }
            }
            if ((3076 & dirtyFlags) != 0) {
                ObservableInt viewModelCatelogIcon = null;
                if (viewModel != null) {
                    viewModelCatelogIcon = viewModel.catelogIcon;
                }
                updateRegistration(2, viewModelCatelogIcon);
                // A null catelogIcon leaves 0 for setIcon.
                if (viewModelCatelogIcon != null) {
                    viewModelCatelogIconGet = viewModelCatelogIcon.get();
                }
            }
            // The is*Empty results are not observed. These visibilities refresh only on a new view
            // model or a full rebind.
            if ((3072 & dirtyFlags) != 0) {
                boolean viewModelCatelogNameEmpty;
                boolean viewModelUserNameEmpty;
                boolean viewModelContentEmpty;
                boolean viewModelRemarkEmpty;
                boolean viewModelPicEmpty;
                if (viewModel != null) {
                    // TextUtils.isEmpty is true for null or zero-length text; the other four
                    // checks are left to the view model's own methods.
                    viewModelCatelogNameEmpty = android.text.TextUtils.isEmpty(viewModel.catelogName.getValue());
                    viewModelUserNameEmpty = viewModel.isUserNameEmpty();
                    viewModelContentEmpty = viewModel.isContentEmpty();
                    viewModelRemarkEmpty = viewModel.isRemarkEmpty();
                    viewModelPicEmpty = viewModel.isPicEmpty();
                } else {
                    viewModelPicEmpty = false;
                    viewModelRemarkEmpty = false;
                    viewModelContentEmpty = false;
                    viewModelUserNameEmpty = false;
                    viewModelCatelogNameEmpty = false;
                }
                if ((3072 & dirtyFlags) != 0) {
                    if (viewModelCatelogNameEmpty) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                if ((3072 & dirtyFlags) != 0) {
                    if (viewModelUserNameEmpty) {
                        dirtyFlags |= 2097152;
                    } else {
                        dirtyFlags |= 1048576;
                    }
                }
                if ((3072 & dirtyFlags) != 0) {
                    if (viewModelContentEmpty) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
                if ((3072 & dirtyFlags) != 0) {
                    if (viewModelRemarkEmpty) {
                        dirtyFlags |= 524288;
                    } else {
                        dirtyFlags |= 262144;
                    }
                }
                if ((3072 & dirtyFlags) != 0) {
                    if (viewModelPicEmpty) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }
                // A true is*Empty result gives View.GONE and false gives View.VISIBLE. With no
                // view model, all of these views are shown.
                if (viewModelCatelogNameEmpty) {
                    tvNameVISIBLE = View.GONE;
                } else {
                    tvNameVISIBLE = View.VISIBLE;
                }
                if (viewModelUserNameEmpty) {
                    tvTagVISIBLE = View.GONE;
                } else {
                    tvTagVISIBLE = View.VISIBLE;
                }
                if (viewModelContentEmpty) {
                    tvMemoVISIBLE = View.GONE;
                } else {
                    tvMemoVISIBLE = View.VISIBLE;
                }
                tvRemarkVISIBLE = viewModelRemarkEmpty ? View.GONE : View.VISIBLE;
                picVISIBLE = viewModelPicEmpty ? View.GONE : View.VISIBLE;
            }
            if ((3080 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelCatelogName = viewModel.catelogName;
                }
                // With no view model this stays null, and that null is passed to setContent for
                // tvDate.
                updateRegistration(3, viewModelCatelogName);
            }
            if ((3088 & dirtyFlags) != 0) {
                ObservableInt viewModelBaoxiaoHad = null;
                if (viewModel != null) {
                    viewModelBaoxiaoHad = viewModel.baoxiaoHad;
                }
                updateRegistration(4, viewModelBaoxiaoHad);
                // A null baoxiaoHad leaves status 0.
                if (viewModelBaoxiaoHad != null) {
                    viewModelBaoxiaoHadGet = viewModelBaoxiaoHad.get();
                }
            }
            // userName is taken as the field object for tvTag's text; tvTag's visibility comes
            // from isUserNameEmpty instead.
            if ((3104 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelUserName = viewModel.userName;
                }
                updateRegistration(5, viewModelUserName);
            }
            if ((3136 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelCashText = viewModel.cashText;
                }
                updateRegistration(6, viewModelCashText);
            }
            if ((3200 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelContent = viewModel.content;
                }
                updateRegistration(7, viewModelContent);
            }
            if ((3328 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelRemark = viewModel.remark;
                }
                updateRegistration(8, viewModelRemark);
            }
            // baoxiaoAllow is read here and also written back by BaoxiaoAllowListener, so both
            // directions meet in slot 9.
            if ((3584 & dirtyFlags) != 0) {
                ObservableBoolean viewModelBaoxiaoAllow = null;
                if (viewModel != null) {
                    viewModelBaoxiaoAllow = viewModel.baoxiaoAllow;
                }
                updateRegistration(9, viewModelBaoxiaoAllow);
                // A null baoxiaoAllow leaves false.
                if (viewModelBaoxiaoAllow != null) {
                    viewModelBaoxiaoAllowGet = viewModelBaoxiaoAllow.get();
                }
            }
        }
        if ((dirtyFlags & 3076) != 0) {
            BudgetBindingAdapters2.setIcon(this.ivIcon, viewModelCatelogIconGet);
        }
        if ((dirtyFlags & 3072) != 0) {
            // ivArrow and rvBundle share one visibility, taken from isPicEmpty.
            this.ivArrow.setVisibility(picVISIBLE);
            this.rvBundle.setVisibility(picVISIBLE);
            this.tvMemo.setVisibility(tvMemoVISIBLE);
            this.tvRemark.setVisibility(tvRemarkVISIBLE);
            this.tvName.setVisibility(tvNameVISIBLE);
            this.tvTag.setVisibility(tvTagVISIBLE);
        }
        if ((dirtyFlags & 3074) != 0) {
            // The visibility of the whole row follows photoPickerVisible.
            BindingAdapters.setVisible(this.mboundView0, viewModelPhotoPickerVisibleGet);
        }
        // tvBaoxiao gets its status before its visibility within the same pass.
        if ((dirtyFlags & 3088) != 0) {
            BudgetBindingAdapters2.setTextStatus(this.tvBaoxiao, viewModelBaoxiaoHadGet);
        }
        if ((dirtyFlags & 3584) != 0) {
            BindingAdapters.setVisible(this.tvBaoxiao, viewModelBaoxiaoAllowGet);
        }
        if ((dirtyFlags & 2048) != 0) {
            // These run only when bit 2048 is set. A new view model alone (1024) keeps the same
            // listeners, which read this.viewModel when they fire and so follow the current model.
            BindingAdapters.setVisibleAttrListener(this.tvBaoxiao, this.baoxiaoAllowAttrChanged);
            BudgetBindingAdapters2.setContentAttrChanged(this.tvMemo, this.contentAttrChanged);
            BudgetBindingAdapters2.setContentAttrChanged(this.tvRemark, this.remarkAttrChanged);
            BudgetBindingAdapters2.setContentAttrChanged(this.tvTag, this.userNameAttrChanged);
        }
        if ((dirtyFlags & 3080) != 0) {
            // Views pair with fields by slot, not by name: tvDate shows catelogName, tvSubhead
            // amountText, tvName cashText, and tvTag userName.
            BudgetBindingAdapters2.setContent(this.tvDate, viewModelCatelogName);
        }
        if ((dirtyFlags & 3200) != 0) {
            BudgetBindingAdapters2.setContent(this.tvMemo, viewModelContent);
        }
        if ((dirtyFlags & 3073) != 0) {
            BudgetBindingAdapters2.setContent(this.tvSubhead, viewModelAmountText);
        }
        if ((dirtyFlags & 3328) != 0) {
            BudgetBindingAdapters2.setContent(this.tvRemark, viewModelRemark);
        }
        if ((dirtyFlags & 3136) != 0) {
            BudgetBindingAdapters2.setContent(this.tvName, viewModelCashText);
        }
        // With no view model, every setContent call in this pass receives null.
        if ((dirtyFlags & 3104) != 0) {
            BudgetBindingAdapters2.setContent(this.tvTag, viewModelUserName);
        }
    }

    /**
     * Only a root carrying this layout's tag is accepted; any other view throws, and the message
     * names the tag that was found.
     */
    public static ViewBillRvItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/view_bill_rv_item_0".equals(view.getTag())) {
            return new ViewBillRvItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
