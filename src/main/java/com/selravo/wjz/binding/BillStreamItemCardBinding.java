/*
 * Binds one bill row card to a BillItemViewModel. setItem stores the model, and observable fields
 * of the model report changes through onFieldChange. executeBindings later pushes the dirty values
 * into the thirteen mapped views. Every change is recorded as a bit in mDirtyFlags under the
 * instance lock, and executeBindings snapshots and clears those bits before reading the model. The
 * row's section visibilities are worked out from the model's emptiness checks only when the model
 * is set or everything is invalidated. Four InverseBindingListener fields carry values edited in
 * the views back into the model.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.lanrovan.wjz.databinding.ObservableString;

public class BillStreamItemCardBinding extends ViewDataBinding {

    /**
     * Both tables are null, so mapBindings maps no included layouts and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView mIconView;
    public final ImageView mArrowView;
    private BillItemViewModel mItem;
    /**
     * Inverse listener for mAmountText's visibility. It reads the visibility back through
     * BindingAdapters.getVisible and stores it into the item's baoxiaoAllow, so the view and that
     * ObservableBoolean are bound both ways. It does nothing while the item or its baoxiaoAllow is
     * null.
     */
    private InverseBindingListener mOpenCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean visible = BindingAdapters.getVisible(mAmountText);
            BillItemViewModel billItemViewModel = mItem;
            if (billItemViewModel != null) {
                ObservableBoolean itemBaoxiaoAllow = billItemViewModel.baoxiaoAllow;
                if (itemBaoxiaoAllow != null) {
                    itemBaoxiaoAllow.set(visible);
                }
            }
        }
    };
    /**
     * Reads mStatusText's content back and assigns that ObservableString to the item's content
     * field, replacing the reference. It is skipped while the item is null, and executeBindings
     * attaches it to mStatusText only on a full rebind (bit 0x400).
     */
    private InverseBindingListener mDateCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString content = BudgetBindingAdapters2.getContent(mStatusText);
            BillItemViewModel billItemViewModel = mItem;
            if (billItemViewModel != null) {
                billItemViewModel.content = content;
            }
        }
    };
    /**
     * Same pattern for mTagText: its content is written to the item's remark field, or ignored
     * while no item is set.
     */
    private InverseBindingListener mTagCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString content = BudgetBindingAdapters2.getContent(mTagText);
            BillItemViewModel billItemViewModel = mItem;
            if (billItemViewModel != null) {
                billItemViewModel.remark = content;
            }
        }
    };
    /**
     * Same pattern for mDescText: its content is written to the item's userName field, or ignored
     * while no item is set.
     */
    private InverseBindingListener mSummaryCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString content = BudgetBindingAdapters2.getContent(mDescText);
            BillItemViewModel billItemViewModel = mItem;
            if (billItemViewModel != null) {
                billItemViewModel.userName = content;
            }
        }
    };
    // Bits 0x1-0x100 mark changed observable fields, 0x200 a new item, 0x400 a full rebind;
    // higher bits are set while evaluating the bindings.
    private long mDirtyFlags = -1L;
    /**
     * These views are changed only in executeBindings, and only their visibility is set.
     */
    private final LinearLayout mRootLayout;
    private final LinearLayout mContainerLayout;
    private final LinearLayout mPanelLayout;
    private final LinearLayout mFooterLayout;
    private final ImageView mStatusIcon;
    /**
     * executeBindings feeds this view the item's baoxiaoHad status through setTextStatus, and
     * binds its visibility both ways with baoxiaoAllow.
     */
    public final BaoxiaoTextView mAmountText;
    public final TextView mTitleText;
    public final TextView mSubtitleText;
    public final TextView mStatusText;
    public final TextView mTagText;
    public final TextView mDescText;

    /**
     * The 9 given to super is the number of observed fields, matching local ids 0-8 in
     * onFieldChange. mapBindings returns the 13 tagged views in an array. The casts below depend
     * on these exact indexes, so moving a view in the layout changes them.
     */
    public BillStreamItemCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 9);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.mIconView = ((ImageView) bindings[1]);
        // Each mapped view's binding tag is cleared once the view has been found.
        this.mIconView.setTag(null);
        this.mArrowView = ((ImageView) bindings[11]);
        this.mArrowView.setTag(null);
        this.mRootLayout = ((LinearLayout) bindings[0]);
        this.mRootLayout.setTag(null);
        this.mContainerLayout = ((LinearLayout) bindings[10]);
        this.mContainerLayout.setTag(null);
        this.mPanelLayout = ((LinearLayout) bindings[5]);
        this.mPanelLayout.setTag(null);
        this.mFooterLayout = ((LinearLayout) bindings[7]);
        this.mFooterLayout.setTag(null);
        this.mStatusIcon = ((ImageView) bindings[8]);
        this.mStatusIcon.setTag(null);
        this.mAmountText = ((BaoxiaoTextView) bindings[4]);
        this.mAmountText.setTag(null);
        this.mTitleText = ((TextView) bindings[2]);
        this.mTitleText.setTag(null);
        this.mSubtitleText = ((TextView) bindings[3]);
        this.mSubtitleText.setTag(null);
        this.mStatusText = ((TextView) bindings[9]);
        this.mStatusText.setTag(null);
        this.mTagText = ((TextView) bindings[12]);
        this.mTagText.setTag(null);
        this.mDescText = ((TextView) bindings[6]);
        this.mDescText.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then replaces the all-ones
        // starting flags with 0x400, so the first pass binds every view and attaches the inverse
        // listeners.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts only a root whose tag equals this layout's tag string. Any other tag, including
     * null, throws RuntimeException with the tag found.
     */
    public static BillStreamItemCardBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_rv_item_card_bill_stream_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BillStreamItemCardBinding(bindingComponent, view);
    }

    /**
     * Sets the flags to exactly 0x400, dropping pending field bits. Every field mask tested in
     * executeBindings includes 0x400, so the next pass refreshes all views.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                setItem((BillItemViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The model is stored before bit 0x200 is set, so the scheduled executeBindings reads the new
     * item. A null item is accepted: the pass then unregisters every field and binds defaults.
     */
    public void setItem(BillItemViewModel billItemViewModel) {
        this.mItem = billItemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Local ids follow the updateRegistration calls in executeBindings: 0
     * photoPickerVisible, 1 catelogIcon, 2 cashSpannable, 3 catelogName, 4 baoxiaoHad, 5 userName,
     * 6 content, 7 remark, 8 baoxiaoAllow.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only for a handled local id and field, telling the base class that a rebind
        // is needed. Ids outside 0-8 return false.
        switch (localFieldId) {
            case 0:
                return onChangeItemPhotoPickerVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItemCatelogIcon((ObservableInt) object, fieldId);
            case 2:
                return onChangeItemCashSpannable((ObservableField<SpannableStringBuilder>) object, fieldId);
            case 3:
                return onChangeItemCatelogName((ObservableString) object, fieldId);
            case 4:
                return onChangeItemBaoxiaoHad((ObservableInt) object, fieldId);
            case 5:
                return onChangeItemUserName((ObservableString) object, fieldId);
            case 6:
                return onChangeItemContent((ObservableString) object, fieldId);
            case 7:
                return onChangeItemRemark((ObservableString) object, fieldId);
            case 8:
                return onChangeItemBaoxiaoAllow((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Marks bit 0x1 only for fieldId 0, the id an ObservableBoolean reports when its whole value
     * changes. Any other fieldId returns false and leaves the flags alone. The handlers below
     * repeat this with bits 0x2 through 0x100 for local ids 1 through 8.
     */
    private boolean onChangeItemPhotoPickerVisible(ObservableBoolean mItemPhotoPickerVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemCatelogIcon(ObservableInt mItemCatelogIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemCashSpannable(ObservableField<SpannableStringBuilder> mItemCashSpannable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemCatelogName(ObservableString mItemCatelogName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemBaoxiaoHad(ObservableInt mItemBaoxiaoHad, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemUserName(ObservableString mItemUserName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemContent(ObservableString mItemContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemRemark(ObservableString mItemRemark, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x100 re-runs only the baoxiaoAllow block and the mAmountText visibility setter.
     * Toggling it recomputes none of the section visibilities.
     */
    private boolean onChangeItemBaoxiaoAllow(ObservableBoolean mItemBaoxiaoAllow, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works in three stages. First it reads and registers each model field whose own bit, or 0x200
     * or 0x400, is set. Then it derives the section visibilities, using extra high bits as branch
     * markers. Last it calls setters only for views whose masks match. Visibility needs 0x600, so
     * a later change to userName, content or remark alone updates text but not which parts are
     * shown.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and clear happen under the lock, so flags set while this pass runs survive
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BillItemViewModel item = mItem;
        boolean itemPhotoPickerVisible = false;
        int itemBaoxiaoHadGetInt = 0;
        int catelogIcon = 0;
        int photoVisibility = 0;
        ObservableBoolean itemPhotoPickerVisible1 = null;
        ObservableString itemCatelogName = null;
        int remarkVisibility = 0;
        int userNameVisibility = 0;
        ObservableString itemUserName = null;
        SpannableStringBuilder itemCashSpannableValue = null;
        ObservableString itemContent = null;
        ObservableString itemRemark = null;
        boolean photoHidden;
        boolean userNameHidden;
        boolean baoxiaoAllow;
        boolean remarkHidden;
        // 0x7ff covers all field, item and rebind bits. Without any of them, every value keeps the
        // defaults in the else branch.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x601L) != 0) {
                // Each block follows one pattern. It takes the observable from the item (null when
                // the item is null), then re-registers it under its local id so a replaced or null
                // observable stops reporting. Then it reads the current value.
                if (item != null) {
                    itemPhotoPickerVisible1 = item.photoPickerVisible;
                }
                // A null observable here removes any earlier registration under id 0.
                updateRegistration(0, itemPhotoPickerVisible1);
                if (itemPhotoPickerVisible1 != null) {
                    itemPhotoPickerVisible = itemPhotoPickerVisible1.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableInt itemCatelogIcon;
                if (item != null) {
                    itemCatelogIcon = item.catelogIcon;
                } else {
                    itemCatelogIcon = null;
                }
                updateRegistration(1, itemCatelogIcon);
                if (itemCatelogIcon != null) {
                    catelogIcon = itemCatelogIcon.get();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableField<SpannableStringBuilder> itemCashSpannable;
                if (item != null) {
                    itemCashSpannable = item.cashSpannable;
                } else {
                    itemCashSpannable = null;
                }
                updateRegistration(2, itemCashSpannable);
                if (itemCashSpannable != null) {
                    itemCashSpannableValue = itemCashSpannable.get();
                }
            }
            // The emptiness checks run only when the item is new (0x200) or on a full rebind
            // (0x400). With a null item nothing counts as empty, so the user name, remark and
            // photo parts are shown.
            if ((dirtyFlags & 0x600L) != 0) {
                if (item != null) {
                    userNameHidden = item.isUserNameEmpty();
                    remarkHidden = item.isRemarkEmpty();
                    photoHidden = item.isPicEmpty();
                } else {
                    photoHidden = false;
                    remarkHidden = false;
                    userNameHidden = false;
                }
                // The high bits set here record which branch was taken, and later stages test
                // these bits. For example, 0x4000 and 0x10000 mean the user name is empty, so the
                // content check at the next stage must run.
                if ((dirtyFlags & 0x600L) != 0) {
                    if (userNameHidden) {
                        dirtyFlags |= 0x4000L | 0x10000L;
                    } else {
                        dirtyFlags |= 0x2000L | 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x600L) != 0) {
                    if (remarkHidden) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x600L) != 0) {
                    if (photoHidden) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                boolean userNameShown = !userNameHidden;
                remarkVisibility = remarkHidden ? View.GONE : View.VISIBLE;
                photoVisibility = photoHidden ? View.GONE : View.VISIBLE;
                if ((dirtyFlags & 0x600L) != 0) {
                    if (userNameShown) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                userNameVisibility = userNameShown ? View.VISIBLE : View.GONE;
            } else {
                photoHidden = false;
                remarkHidden = false;
                userNameVisibility = 0;
                remarkVisibility = 0;
                userNameHidden = false;
                photoVisibility = 0;
            }
            // Only the ObservableString itself is registered and later handed to setContent, not
            // its current value. The userName, content and remark blocks work the same way.
            if ((dirtyFlags & 0x608L) != 0) {
                if (item != null) {
                    itemCatelogName = item.catelogName;
                } else {
                    itemCatelogName = null;
                }
                updateRegistration(3, itemCatelogName);
            }
            // A missing item or baoxiaoHad yields status 0 for setTextStatus.
            if ((dirtyFlags & 0x610L) != 0) {
                ObservableInt itemBaoxiaoHad;
                if (item != null) {
                    itemBaoxiaoHad = item.baoxiaoHad;
                } else {
                    itemBaoxiaoHad = null;
                }
                updateRegistration(4, itemBaoxiaoHad);
                if (itemBaoxiaoHad != null) {
                    itemBaoxiaoHadGetInt = itemBaoxiaoHad.get();
                } else {
                    itemBaoxiaoHadGetInt = 0;
                }
            } else {
                itemBaoxiaoHadGetInt = 0;
            }
            if ((dirtyFlags & 0x620L) != 0) {
                if (item != null) {
                    itemUserName = item.userName;
                } else {
                    itemUserName = null;
                }
                updateRegistration(5, itemUserName);
            }
            if ((dirtyFlags & 0x640L) != 0) {
                if (item != null) {
                    itemContent = item.content;
                } else {
                    itemContent = null;
                }
                updateRegistration(6, itemContent);
            }
            if ((dirtyFlags & 0x680L) != 0) {
                if (item != null) {
                    itemRemark = item.remark;
                } else {
                    itemRemark = null;
                }
                updateRegistration(7, itemRemark);
            }
            // A missing item or baoxiaoAllow yields false, which hides mAmountText.
            if ((dirtyFlags & 0x700L) != 0) {
                ObservableBoolean itemBaoxiaoAllow;
                if (item != null) {
                    itemBaoxiaoAllow = item.baoxiaoAllow;
                } else {
                    itemBaoxiaoAllow = null;
                }
                updateRegistration(8, itemBaoxiaoAllow);
                if (itemBaoxiaoAllow != null) {
                    baoxiaoAllow = itemBaoxiaoAllow.get();
                } else {
                    baoxiaoAllow = false;
                }
            } else {
                baoxiaoAllow = false;
            }
        } else {
            remarkHidden = false;
            itemRemark = null;
            photoHidden = false;
            itemContent = null;
            baoxiaoAllow = false;
            itemCashSpannableValue = null;
            itemUserName = null;
            itemCatelogName = null;
            userNameHidden = false;
        }
        boolean contentHidden;
        boolean showContent;
        // Runs only when the user name was found empty (bits 0x4000/0x10000). Then showContent is
        // whether the item has content, and contentHidden is its opposite. With a non-empty name,
        // both stay false.
        if ((dirtyFlags & 0x14000L) != 0) {
            if (item != null) {
                showContent = !item.isContentEmpty();
            } else {
                showContent = false;
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                contentHidden = !showContent;
            } else {
                contentHidden = false;
            }
        } else {
            contentHidden = false;
            showContent = false;
        }
        int footerVisibility;
        // Net rule: the footer is VISIBLE only when both the user name and the content are empty.
        // For example, an empty name with empty content gives contentHidden true, so mFooterLayout
        // shows. Any non-empty name forces both flags false and the footer GONE.
        if ((dirtyFlags & 0x600L) != 0) {
            if (!userNameHidden) {
                contentHidden = false;
            }
            if (!userNameHidden) {
                showContent = false;
            }
            if ((dirtyFlags & 0x600L) != 0) {
                if (contentHidden) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x600L) != 0) {
                if (showContent) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            footerVisibility = contentHidden ? View.VISIBLE : View.GONE;
        } else {
            footerVisibility = 0;
            showContent = false;
        }
        boolean photoShown;
        // Bit 0x1000000 means the name is empty and content is present. Only then is the photo
        // state consulted, and 0x80000 marks the no-photo branch.
        if ((dirtyFlags & 0x1000000L) != 0) {
            photoShown = !photoHidden;
            if ((dirtyFlags & 0x1000000L) != 0) {
                if (photoShown) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            photoShown = false;
        }
        boolean containerShown;
        // With no photo, the container instead depends on whether a remark exists, rechecking
        // isRemarkEmpty on the item.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (item != null) {
                remarkHidden = item.isRemarkEmpty();
            }
            if ((dirtyFlags & 0x600L) != 0) {
                if (remarkHidden) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            containerShown = !remarkHidden;
        } else {
            containerShown = false;
        }
        // A photo forces the container shown. Without bit 0x1000000 the container is hidden.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (photoShown) {
                containerShown = true;
            }
        } else {
            containerShown = false;
        }
        int containerVisibility;
        // Net rule: mContainerLayout is VISIBLE only if the name is empty, content is present, and
        // a photo or a remark exists. Example: empty name, content, no photo and a remark gives
        // showContent true and photoShown false. containerShown then comes from !remarkHidden,
        // which is true, so the layout is VISIBLE.
        if ((dirtyFlags & 0x600L) != 0) {
            if (!showContent) {
                containerShown = false;
            }
            if ((dirtyFlags & 0x600L) != 0) {
                if (containerShown) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            containerVisibility = containerShown ? View.VISIBLE : View.GONE;
        } else {
            containerVisibility = 0;
        }
        // The icon id is 0 when the item or catelogIcon is null.
        if ((dirtyFlags & 0x602L) != 0) {
            BudgetBindingAdapters2.setIcon(this.mIconView, catelogIcon);
        }
        // mArrowView and mStatusIcon share photoVisibility, and mPanelLayout and mDescText share
        // userNameVisibility.
        if ((dirtyFlags & 0x600L) != 0) {
            this.mArrowView.setVisibility(photoVisibility);
            this.mContainerLayout.setVisibility(containerVisibility);
            this.mPanelLayout.setVisibility(userNameVisibility);
            this.mFooterLayout.setVisibility(footerVisibility);
            this.mStatusIcon.setVisibility(photoVisibility);
            this.mTagText.setVisibility(remarkVisibility);
            this.mDescText.setVisibility(userNameVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The root layout follows photoPickerVisible, which is false when the item or field is
            // null.
            BindingAdapters.setVisible(this.mRootLayout, itemPhotoPickerVisible);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            BudgetBindingAdapters2.setTextStatus(this.mAmountText, itemBaoxiaoHadGetInt);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            BindingAdapters.setVisible(this.mAmountText, baoxiaoAllow);
        }
        // Inverse listeners are attached only on a full rebind. The constructor's invalidateAll
        // sets this bit, so the first pass attaches them once.
        if ((dirtyFlags & 0x400L) != 0) {
            BindingAdapters.setVisibleAttrListener(this.mAmountText, mOpenCallback);
            BudgetBindingAdapters2.setContentAttrChanged(this.mStatusText, mDateCallback);
            BudgetBindingAdapters2.setContentAttrChanged(this.mTagText, mTagCallback);
            BudgetBindingAdapters2.setContentAttrChanged(this.mDescText, mSummaryCallback);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // mTitleText receives the cashSpannable value, which is null when the item or field is
            // null.
            BudgetBindingAdapters2.setContentText(this.mTitleText, itemCashSpannableValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            BudgetBindingAdapters2.setContent(this.mSubtitleText, itemCatelogName);
        }
        // This is the forward half of the mStatusText/content pair; mDateCallback carries the
        // reverse direction.
        if ((dirtyFlags & 0x640L) != 0) {
            BudgetBindingAdapters2.setContent(this.mStatusText, itemContent);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            BudgetBindingAdapters2.setContent(this.mTagText, itemRemark);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            BudgetBindingAdapters2.setContent(this.mDescText, itemUserName);
        }
    }
}
