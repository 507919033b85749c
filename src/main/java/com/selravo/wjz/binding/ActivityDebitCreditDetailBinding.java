/*
 * Connects the bill-detail screen's views to a BillEditViewModel and a BillEditPresenter. The
 * constructor stores the layout's views in fields, creates twelve click listeners and requests a
 * first full pass. After that, setters and observable callbacks only OR bits into mDirtyFlags and
 * ask for a rebind. executeBindings takes and clears those bits under the lock, re-reads only the
 * view-model fields whose masks are hit, re-registers each observable in its slot, and pushes
 * text, visibility and enabled state to the views. Clicks come back through
 * _internalCallbackOnClick, which forwards each one to a presenter method chosen by the listener's
 * source id.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.BillEditPresenter;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.DateHelper;

/**
 * Implements OnClickListener.Listener so that each of the twelve OnClickListener instances made in
 * the constructor can call back into this object with its own source id.
 */
public class ActivityDebitCreditDetailBinding extends ViewDataBinding
        implements OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings receives null for the include table.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to their slots in the bindings array, for views that carry no binding tag. The
     * twelve entries fill slots 22 to 33, after the tagged views in slots 0 to 21.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views found through this table have no binding expressions, so the constructor never
        // clears a tag on them and executeBindings never writes to them.
        sViewsWithIds.put(R.id.ll_bottom, 22);
        sViewsWithIds.put(R.id.slv_content, 23);
        sViewsWithIds.put(R.id.ll_cash, 24);
        sViewsWithIds.put(R.id.rl_currency_setting, 25);
        sViewsWithIds.put(R.id.rl_catelog_list, 26);
        sViewsWithIds.put(R.id.v_line, 27);
        sViewsWithIds.put(R.id.v_line2, 28);
        sViewsWithIds.put(R.id.iv_poi, 29);
        sViewsWithIds.put(R.id.ll_remark, 30);
        sViewsWithIds.put(R.id.iv_photo_logo, 31);
        sViewsWithIds.put(R.id.tv_photo, 32);
        sViewsWithIds.put(R.id.rv_photo_select, 33);
    }

    /**
     * The 17 passed to super is the number of observable slots, 0 to 16, that updateRegistration
     * and onFieldChange share. The 34 passed to mapBindings is the size of the bindings array,
     * covering slots 0 to 33.
     */
    public ActivityDebitCreditDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 17);
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        // rootView and rootLayout both receive bindings[0], so they refer to the same view object.
        this.rootView = (View) bindings[0];
        // Tags are cleared only on views that were located through binding tags. Views found by
        // id, such as photoLogoImage or scrollView, keep whatever tag they already had.
        this.rootView.setTag(null);
        this.amountLayout = (AutoTextSizeEditTextLayout) bindings[5];
        this.amountLayout.setTag(null);
        this.remarkEdit = (TintEditText) bindings[20];
        this.remarkEdit.setTag(null);
        this.backButton = (ImageView) bindings[3];
        this.backButton.setTag(null);
        this.deletePoiImage = (ImageView) bindings[15];
        this.deletePoiImage.setTag(null);
        this.photoLogoImage = (AppCompatImageView) bindings[31];
        this.poiImage = (ImageView) bindings[29];
        this.bottomLayout = (LinearLayout) bindings[22];
        this.cashLayout = (LinearLayout) bindings[24];
        this.categoryLayout = (LinearLayout) bindings[9];
        this.categoryLayout.setTag(null);
        this.poiLayout = (RelativeLayout) bindings[14];
        this.poiLayout.setTag(null);
        this.remarkLayout = (LinearLayout) bindings[30];
        this.memberLayout = (LinearLayout) bindings[10];
        this.memberLayout.setTag(null);
        this.remindImage = (ImageView) bindings[18];
        this.remindImage.setTag(null);
        this.catelogRecyclerView = (RecyclerView) bindings[26];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.currencySettingLayout = (RelativeLayout) bindings[25];
        this.photoLayout = (RelativeLayout) bindings[21];
        this.photoLayout.setTag(null);
        this.photoRecyclerView = (RecyclerView) bindings[33];
        this.scrollView = (MyScrollView) bindings[23];
        this.categoryLabel = (TextView) bindings[4];
        this.categoryLabel.setTag(null);
        this.currencySymbolText = (TextView) bindings[6];
        this.currencySymbolText.setTag(null);
        this.dateText = (TextView) bindings[12];
        this.dateText.setTag(null);
        this.sheetCurrencyCashText = (TextView) bindings[7];
        this.sheetCurrencyCashText.setTag(null);
        this.sheetCurrencySymbolText = (TextView) bindings[8];
        this.sheetCurrencySymbolText.setTag(null);
        this.memberText = (TextView) bindings[11];
        this.memberText.setTag(null);
        this.payChannelText = (TextView) bindings[17];
        this.payChannelText.setTag(null);
        this.photoText = (TextView) bindings[32];
        this.poiText = (TextView) bindings[16];
        this.poiText.setTag(null);
        this.deleteText = (TextView) bindings[1];
        this.deleteText.setTag(null);
        this.remarkText = (TextView) bindings[2];
        this.remarkText.setTag(null);
        this.remindText = (TextView) bindings[19];
        this.remindText.setTag(null);
        this.timeText = (TextView) bindings[13];
        this.timeText.setTag(null);
        this.dividerLine1 = (View) bindings[27];
        this.dividerLine2 = (View) bindings[28];
        // Every view field is assigned before this call and before the listeners are created.
        setRootTag(root);
        // listeners
        mCallback53 = new OnClickListener(this, 11);
        // The second argument is the source id that comes back to _internalCallbackOnClick, and it
        // does not match the number in the field name; mCallback51, for example, carries 9. The
        // switch there has cases only for ids 1 to 12.
        mCallback51 = new OnClickListener(this, 9);
        mCallback52 = new OnClickListener(this, 10);
        mCallback49 = new OnClickListener(this, 7);
        mCallback50 = new OnClickListener(this, 8);
        mCallback47 = new OnClickListener(this, 5);
        mCallback48 = new OnClickListener(this, 6);
        mCallback45 = new OnClickListener(this, 2);
        mCallback46 = new OnClickListener(this, 4);
        mCallback44 = new OnClickListener(this, 3);
        mCallback54 = new OnClickListener(this, 12);
        mCallback43 = new OnClickListener(this, 1);
        // The first rebind runs with only bit 0x40000 set. Every update mask in executeBindings
        // includes that bit, so all bound views get filled once, and all observables get
        // registered, before any change arrives.
        invalidateAll();
    }

    /**
     * Assigns the field rather than ORing into it, so any pending bits are dropped. Nothing is
     * lost, because the full-rebind bit 0x40000 on its own selects every read block and every view
     * update in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, whether it came from a setter, an observable change or
     * invalidateAll. It goes back to false once executeBindings clears the field to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter: 9 goes to setViewModel and 5 to setPresenter. Any
     * other id returns false and changes nothing. A matched id given an object of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 9:
                setViewModel((BillEditViewModel) variable);
                break;
            case 5:
                setPresenter((BillEditPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the model itself in slot 8 and sets 0x100, which every view-model block mask
     * contains, so all sixteen fields are re-read on the next pass. With a null model each read
     * keeps its default: null text, GONE visibility, timestamp 0 and editing disabled. The
     * category label then falls back to the R.string.category text.
     */
    public void setViewModel(BillEditViewModel ViewModel) {
        updateRegistration(8, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners of this binding using the same id, 9, that setVariable maps to the
        // view model.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * The presenter is not registered as an observable, so a later change inside it is not seen.
     * getEntryType() is read again only when a presenter is set again or on a full rebind. Bit 0x20000
     * drives only the category-visibility block.
     */
    public void setPresenter(BillEditPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration, 0 to 16. Each slot maps to one handler,
     * and each handler sets the bit 1 << slot. For example, slot 10 is cash_timestamp, which sets
     * 0x400. An unknown slot returns false, and no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Each cast depends on the slot holding the type that executeBindings registered
            // there. Slot 8 is the only slot that holds the view model object itself.
            case 0:
                return onChangeIsDelPoiVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeSheetCurrencySymbol((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeIsDomesticShow((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeUserMember((ObservableField<String>) object, fieldId);
            case 4:
                return onChangePoi((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeIsMemberVisible((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeCurrencyCash((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeSheetCurrencyCash((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeViewModel((BillEditViewModel) object, fieldId);
            case 9:
                return onChangeCatelogName((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeCashTimestamp((ObservableLong) object, fieldId);
            case 11:
                return onChangeCurrencySymbol((ObservableField<String>) object, fieldId);
            case 12:
                return onChangeUserPayChannelName((ObservableField<String>) object, fieldId);
            case 13:
                return onChangeIsPoiVisible((ObservableBoolean) object, fieldId);
            case 14:
                return onChangeRemark((ObservableField<String>) object, fieldId);
            case 15:
                return onChangeIsRemindVisible((ObservableBoolean) object, fieldId);
            case 16:
                return onChangeIsEdit((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit and returns true. Any other id returns false, so no rebind
     * follows. Each handler below repeats this pattern with its own bit, from 0x2 up to 0x10000.
     */
    private boolean onChangeIsDelPoiVisible(ObservableBoolean IsDelPoiVisible, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSheetCurrencySymbol(ObservableField<String> SheetCurrencySymbol, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsDomesticShow(ObservableBoolean IsDomesticShow, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserMember(ObservableField<String> UserMember, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePoi(ObservableField<String> Poi, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsMemberVisible(ObservableBoolean IsMemberVisible, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCurrencyCash(ObservableField<String> CurrencyCash, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSheetCurrencyCash(ObservableField<String> SheetCurrencyCash, int fieldId) {
        switch (fieldId) {
            case 0:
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
     * Bit 0x100 is part of every view-model read mask. A notification from the model object itself
     * therefore re-reads and re-registers all sixteen observable fields, not just one.
     */
    private boolean onChangeViewModel(BillEditViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCatelogName(ObservableField<String> CatelogName, int fieldId) {
        switch (fieldId) {
            case 0:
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
     * One bit covers both dateText and timeText, because both strings are formatted from the same
     * timestamp value.
     */
    private boolean onChangeCashTimestamp(ObservableLong CashTimestamp, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCurrencySymbol(ObservableField<String> CurrencySymbol, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserPayChannelName(ObservableField<String> UserPayChannelName, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsPoiVisible(ObservableBoolean IsPoiVisible, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRemark(ObservableField<String> Remark, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsRemindVisible(ObservableBoolean IsRemindVisible, int fieldId) {
        switch (fieldId) {
            case 0:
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
     * Bit 0x10000 drives the enabled state of the input views and every click-listener assignment
     * except the one on deleteText.
     */
    private boolean onChangeIsEdit(ObservableBoolean IsEdit, int fieldId) {
        switch (fieldId) {
            case 0:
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
     * Copies mDirtyFlags and zeroes it inside the lock. A change that arrives during this pass
     * therefore sets a fresh bit and triggers another rebind instead of being lost. Each read
     * block runs when its mask shares a bit with the copy. Example: a remark change sets 0x4000.
     * Since 0x4000 & 0x44100 is nonzero, the remark block and remarkEdit's setText run. Since
     * 0x4000 & 0x40101 is zero, isDelPoiVisible is left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass works with one pair even if
        // a setter runs on another thread meanwhile.
        BillEditViewModel ViewModel = mViewModel;
        BillEditPresenter Presenter = mPresenter;
        // These defaults stay in place when a block is skipped or the model is null. A skipped
        // block's value is never written out, because each view update below is gated by the same
        // mask as its read.
        int IsDelPoiVisibleVisibility = 0;
        String SheetCurrencySymbolGet = null;
        int IsDomesticShowVisibility = 0;
        String UserMemberGet = null;
        String PoiGet = null;
        int IsMemberVisibleVisibility = 0;
        String CurrencyCashGet = null;
        String SheetCurrencyCashGet = null;
        String CatelogNameGet = null;
        boolean CatelogNameIsNull = false;
        String CashDateText = null;
        String CashTimeText = null;
        String CurrencySymbolGet = null;
        String UserPayChannelNameGet = null;
        int IsPoiVisibleVisibility = 0;
        String RemarkGet = null;
        int IsRemindVisibleVisibility = 0;
        boolean IsEditGet = false;
        // 0x5ffff covers bits 0 to 16 plus 0x40000 but leaves out 0x20000. A pass caused only by
        // setPresenter therefore skips every view-model read.
        if ((dirtyFlags & 0x5ffffL) != 0) {
            if ((dirtyFlags & 0x40101L) != 0) {
                ObservableBoolean IsDelPoiVisible = null;
                if (ViewModel != null) {
                    // read ViewModel.isDelPoiVisible
                    IsDelPoiVisible = ViewModel.isDelPoiVisible;
                }
                // Registering on every pass keeps slot 0 tied to whatever observable the model
                // holds now. If the model swaps in a new ObservableBoolean, the registration moves
                // to the new one.
                updateRegistration(0, IsDelPoiVisible);
                boolean IsDelPoiVisibleGet = false;
                if (IsDelPoiVisible != null) {
                    // read ViewModel.isDelPoiVisible.get()
                    IsDelPoiVisibleGet = IsDelPoiVisible.get();
                }
                if ((dirtyFlags & 0x40101L) != 0) {
                    if (IsDelPoiVisibleGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // read ViewModel.isDelPoiVisible.get() ? View.VISIBLE : View.GONE
                IsDelPoiVisibleVisibility = IsDelPoiVisibleGet ? View.VISIBLE : View.GONE;
            }
            // Text blocks like this one read the current string and carry it to a setText call at
            // the end. A null model or a null observable yields null text.
            if ((dirtyFlags & 0x40102L) != 0) {
                ObservableField<String> SheetCurrencySymbol = null;
                if (ViewModel != null) {
                    // read ViewModel.sheetCurrencySymbol
                    SheetCurrencySymbol = ViewModel.sheetCurrencySymbol;
                }
                updateRegistration(1, SheetCurrencySymbol);
                if (SheetCurrencySymbol != null) {
                    // read ViewModel.sheetCurrencySymbol.get()
                    SheetCurrencySymbolGet = SheetCurrencySymbol.get();
                }
            }
            // The visibility computed here is applied to both sheet-currency views. Their texts
            // come from the separate blocks with masks 0x40102 and 0x40180, so text and visibility
            // update independently.
            if ((dirtyFlags & 0x40104L) != 0) {
                ObservableBoolean IsDomesticShow = null;
                if (ViewModel != null) {
                    // read ViewModel.isDomesticShow
                    IsDomesticShow = ViewModel.isDomesticShow;
                }
                updateRegistration(2, IsDomesticShow);
                boolean IsDomesticShowGet = false;
                if (IsDomesticShow != null) {
                    // read ViewModel.isDomesticShow.get()
                    IsDomesticShowGet = IsDomesticShow.get();
                }
                if ((dirtyFlags & 0x40104L) != 0) {
                    if (IsDomesticShowGet) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // read ViewModel.isDomesticShow.get() ? View.VISIBLE : View.GONE
                IsDomesticShowVisibility = IsDomesticShowGet ? View.VISIBLE : View.GONE;
            }
            // user_member fills memberText, while isMemberVisible, in its own block, controls
            // memberLayout. Either one can change without the other being re-read.
            if ((dirtyFlags & 0x40108L) != 0) {
                ObservableField<String> UserMember = null;
                if (ViewModel != null) {
                    // read ViewModel.user_member
                    UserMember = ViewModel.user_member;
                }
                updateRegistration(3, UserMember);
                if (UserMember != null) {
                    // read ViewModel.user_member.get()
                    UserMemberGet = UserMember.get();
                }
            }
            if ((dirtyFlags & 0x40110L) != 0) {
                ObservableField<String> Poi = null;
                if (ViewModel != null) {
                    // read ViewModel.poi
                    Poi = ViewModel.poi;
                }
                updateRegistration(4, Poi);
                if (Poi != null) {
                    // read ViewModel.poi.get()
                    PoiGet = Poi.get();
                }
            }
            if ((dirtyFlags & 0x40120L) != 0) {
                ObservableBoolean IsMemberVisible = null;
                if (ViewModel != null) {
                    // read ViewModel.isMemberVisible
                    IsMemberVisible = ViewModel.isMemberVisible;
                }
                updateRegistration(5, IsMemberVisible);
                boolean IsMemberVisibleGet = false;
                if (IsMemberVisible != null) {
                    // read ViewModel.isMemberVisible.get()
                    IsMemberVisibleGet = IsMemberVisible.get();
                }
                if ((dirtyFlags & 0x40120L) != 0) {
                    if (IsMemberVisibleGet) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // read ViewModel.isMemberVisible.get() ? View.VISIBLE : View.GONE
                IsMemberVisibleVisibility = IsMemberVisibleGet ? View.VISIBLE : View.GONE;
            }
            // currencyCash feeds amountLayout's text. sheetCurrencyCash, in the next block, feeds
            // sheetCurrencyCashText.
            if ((dirtyFlags & 0x40140L) != 0) {
                ObservableField<String> CurrencyCash = null;
                if (ViewModel != null) {
                    // read ViewModel.currencyCash
                    CurrencyCash = ViewModel.currencyCash;
                }
                updateRegistration(6, CurrencyCash);
                if (CurrencyCash != null) {
                    // read ViewModel.currencyCash.get()
                    CurrencyCashGet = CurrencyCash.get();
                }
            }
            if ((dirtyFlags & 0x40180L) != 0) {
                ObservableField<String> SheetCurrencyCash = null;
                if (ViewModel != null) {
                    // read ViewModel.sheetCurrencyCash
                    SheetCurrencyCash = ViewModel.sheetCurrencyCash;
                }
                updateRegistration(7, SheetCurrencyCash);
                if (SheetCurrencyCash != null) {
                    // read ViewModel.sheetCurrencyCash.get()
                    SheetCurrencyCashGet = SheetCurrencyCash.get();
                }
            }
            // The null test on the name is kept so that the label can fall back to a resource
            // string instead of showing empty text.
            if ((dirtyFlags & 0x40300L) != 0) {
                ObservableField<String> CatelogName = null;
                if (ViewModel != null) {
                    // read ViewModel.catelogName
                    CatelogName = ViewModel.catelogName;
                }
                // Slot 9 comes after slot 7 because slot 8 belongs to the model itself, which is
                // registered in setViewModel.
                updateRegistration(9, CatelogName);
                if (CatelogName != null) {
                    // read ViewModel.catelogName.get()
                    CatelogNameGet = CatelogName.get();
                }
                // read ViewModel.catelogName.get() == null
                CatelogNameIsNull = CatelogNameGet == null;
                if ((dirtyFlags & 0x40300L) != 0) {
                    if (CatelogNameIsNull) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            }
            // Both strings are derived from one read of the timestamp, so date and time always
            // describe the same instant.
            if ((dirtyFlags & 0x40500L) != 0) {
                ObservableLong CashTimestamp = null;
                if (ViewModel != null) {
                    // read ViewModel.cash_timestamp
                    CashTimestamp = ViewModel.cash_timestamp;
                }
                updateRegistration(10, CashTimestamp);
                // A missing model or observable leaves the value at 0, and 0 is still formatted
                // rather than leaving the views blank.
                long CashTimestampGet = 0L;
                if (CashTimestamp != null) {
                    // read ViewModel.cash_timestamp.get()
                    CashTimestampGet = CashTimestamp.get();
                }
                // The two pattern strings are passed unchanged to DateHelper.formatTime. They give
                // dateText a date string and timeText an HH:mm string.
                CashDateText = DateHelper.formatTime(CashTimestampGet, "yyyy年M月d日");
                CashTimeText = DateHelper.formatTime(CashTimestampGet, "HH:mm");
            }
            if ((dirtyFlags & 0x40900L) != 0) {
                ObservableField<String> CurrencySymbol = null;
                if (ViewModel != null) {
                    // read ViewModel.currencySymbol
                    CurrencySymbol = ViewModel.currencySymbol;
                }
                updateRegistration(11, CurrencySymbol);
                if (CurrencySymbol != null) {
                    // read ViewModel.currencySymbol.get()
                    CurrencySymbolGet = CurrencySymbol.get();
                }
            }
            // user_pay_channel_name fills payChannelText, which also becomes a click target when
            // editing is on.
            if ((dirtyFlags & 0x41100L) != 0) {
                ObservableField<String> UserPayChannelName = null;
                if (ViewModel != null) {
                    // read ViewModel.user_pay_channel_name
                    UserPayChannelName = ViewModel.user_pay_channel_name;
                }
                updateRegistration(12, UserPayChannelName);
                if (UserPayChannelName != null) {
                    // read ViewModel.user_pay_channel_name.get()
                    UserPayChannelNameGet = UserPayChannelName.get();
                }
            }
            // isPoiVisible controls poiLayout. The delete icon deletePoiImage has its own flag,
            // isDelPoiVisible, read in the first block.
            if ((dirtyFlags & 0x42100L) != 0) {
                ObservableBoolean IsPoiVisible = null;
                if (ViewModel != null) {
                    // read ViewModel.isPoiVisible
                    IsPoiVisible = ViewModel.isPoiVisible;
                }
                updateRegistration(13, IsPoiVisible);
                boolean IsPoiVisibleGet = false;
                if (IsPoiVisible != null) {
                    // read ViewModel.isPoiVisible.get()
                    IsPoiVisibleGet = IsPoiVisible.get();
                }
                if ((dirtyFlags & 0x42100L) != 0) {
                    if (IsPoiVisibleGet) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // read ViewModel.isPoiVisible.get() ? View.VISIBLE : View.GONE
                IsPoiVisibleVisibility = IsPoiVisibleGet ? View.VISIBLE : View.GONE;
            }
            // The remark read here goes into remarkEdit. remarkText, the other remark-named view,
            // only receives a click listener from this class.
            if ((dirtyFlags & 0x44100L) != 0) {
                ObservableField<String> Remark = null;
                if (ViewModel != null) {
                    // read ViewModel.remark
                    Remark = ViewModel.remark;
                }
                updateRegistration(14, Remark);
                if (Remark != null) {
                    // read ViewModel.remark.get()
                    RemarkGet = Remark.get();
                }
            }
            // One visibility value is applied to both remindImage and remindText.
            if ((dirtyFlags & 0x48100L) != 0) {
                ObservableBoolean IsRemindVisible = null;
                if (ViewModel != null) {
                    // read ViewModel.isRemindVisible
                    IsRemindVisible = ViewModel.isRemindVisible;
                }
                updateRegistration(15, IsRemindVisible);
                boolean IsRemindVisibleGet = false;
                if (IsRemindVisible != null) {
                    // read ViewModel.isRemindVisible.get()
                    IsRemindVisibleGet = IsRemindVisible.get();
                }
                if ((dirtyFlags & 0x48100L) != 0) {
                    if (IsRemindVisibleGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // read ViewModel.isRemindVisible.get() ? View.VISIBLE : View.GONE
                IsRemindVisibleVisibility = IsRemindVisibleGet ? View.VISIBLE : View.GONE;
            }
            // IsEditGet is declared outside the blocks because the update step uses it directly as
            // the enabled and clickable value.
            if ((dirtyFlags & 0x50100L) != 0) {
                ObservableBoolean IsEdit = null;
                if (ViewModel != null) {
                    // read ViewModel.isEdit
                    IsEdit = ViewModel.isEdit;
                }
                updateRegistration(16, IsEdit);
                if (IsEdit != null) {
                    // read ViewModel.isEdit.get()
                    IsEditGet = IsEdit.get();
                }
                if ((dirtyFlags & 0x50100L) != 0) {
                    if (IsEditGet) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
            }
        }
        // Both keep their defaults when the presenter bit and the full bit are clear. Category
        // visibility is then not written, so these defaults never reach the view.
        int PresenterType = 0;
        boolean IsTypeThree = false;
        // 0x60000 is the presenter bit plus the full-rebind bit. getEntryType() is read only on those
        // passes.
        if ((dirtyFlags & 0x60000L) != 0) {
            // A null presenter gives a type of 0, which fails both the 3 and the -4 test, so
            // categoryLayout becomes GONE.
            if (Presenter != null) {
                // read Presenter.getEntryType()
                PresenterType = Presenter.getEntryType();
            }
            // read Presenter.getEntryType() == 3
            IsTypeThree = PresenterType == 3;
            // Bit 0x2000000, set only when the type is not 3, is the bit the -4 test below checks
            // before it compares.
            if ((dirtyFlags & 0x60000L) != 0) {
                if (IsTypeThree) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }
        // read Presenter.getEntryType() == -4, only evaluated when the type is not 3
        boolean IsTypeThreeOrMinusFour = (dirtyFlags & 0x2000000L) != 0 ? PresenterType == -4 : false;
        // read ViewModel.catelogName.get() == null ? @string/category : ViewModel.catelogName.get()
        String CategoryLabelText = (dirtyFlags & 0x40300L) != 0
                ? CatelogNameIsNull ? categoryLabel.getResources().getString(R.string.category) : CatelogNameGet : null;
        // Type 3 sets 0x4000000, so the -4 comparison is skipped and IsTypeThree forces the
        // combined flag to true. Any other type sets 0x2000000, and the combined flag then equals
        // the -4 comparison.
        int CategoryLayoutVisibility = 0;
        // categoryLayout is shown only for type 3 or -4. For example, getEntryType() of -4 gives
        // VISIBLE, 3 gives VISIBLE, and 5 gives GONE.
        if ((dirtyFlags & 0x60000L) != 0) {
            if (IsTypeThree) {
                IsTypeThreeOrMinusFour = true;
            }
            if ((dirtyFlags & 0x60000L) != 0) {
                if (IsTypeThreeOrMinusFour) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            // read Presenter.getEntryType() == 3 || Presenter.getEntryType() == -4 ? View.VISIBLE : View.GONE
            CategoryLayoutVisibility = IsTypeThreeOrMinusFour ? View.VISIBLE : View.GONE;
        }
        // Input and clicks are switched on or off together. ViewBindingAdapter.setOnClick attaches
        // the listener and sets clickable to the same flag, so in read-only mode these views are
        // not clickable.
        if ((dirtyFlags & 0x50100L) != 0) {
            this.amountLayout.setEnabled(IsEditGet);
            this.remarkEdit.setEnabled(IsEditGet);
            this.remarkEdit.setFocusableInTouchMode(IsEditGet);
            ViewBindingAdapter.setOnClick(this.backButton, mCallback44, IsEditGet);
            ViewBindingAdapter.setOnClick(this.deletePoiImage, mCallback51, IsEditGet);
            ViewBindingAdapter.setOnClick(this.poiLayout, mCallback50, IsEditGet);
            ViewBindingAdapter.setOnClick(this.memberLayout, mCallback47, IsEditGet);
            ViewBindingAdapter.setOnClick(this.photoLayout, mCallback54, IsEditGet);
            ViewBindingAdapter.setOnClick(this.categoryLabel, mCallback46, IsEditGet);
            // Only the clickable state of currencySymbolText is toggled; this class attaches no
            // listener to it.
            this.currencySymbolText.setClickable(IsEditGet);
            ViewBindingAdapter.setOnClick(this.dateText, mCallback48, IsEditGet);
            ViewBindingAdapter.setOnClick(this.payChannelText, mCallback52, IsEditGet);
            ViewBindingAdapter.setOnClick(this.remarkText, mCallback45, IsEditGet);
            ViewBindingAdapter.setOnClick(this.remindText, mCallback53, IsEditGet);
            ViewBindingAdapter.setOnClick(this.timeText, mCallback49, IsEditGet);
        }
        // Each update step below uses the same mask as the read step that produced its value, so a
        // view is written only when its value was just computed in this pass.
        if ((dirtyFlags & 0x40140L) != 0) {
            this.amountLayout.setText(CurrencyCashGet);
        }
        if ((dirtyFlags & 0x44100L) != 0) {
            // TextViewBindingAdapter.setText leaves the view unchanged when the text is the same,
            // so rebinding an unchanged remark does not disturb the field being typed in.
            TextViewBindingAdapter.setText(this.remarkEdit, RemarkGet);
        }
        if ((dirtyFlags & 0x40101L) != 0) {
            this.deletePoiImage.setVisibility(IsDelPoiVisibleVisibility);
        }
        // Written only on presenter passes or full passes. A view-model change never alters
        // category visibility.
        if ((dirtyFlags & 0x60000L) != 0) {
            this.categoryLayout.setVisibility(CategoryLayoutVisibility);
        }
        if ((dirtyFlags & 0x42100L) != 0) {
            this.poiLayout.setVisibility(IsPoiVisibleVisibility);
        }
        if ((dirtyFlags & 0x40120L) != 0) {
            this.memberLayout.setVisibility(IsMemberVisibleVisibility);
        }
        if ((dirtyFlags & 0x48100L) != 0) {
            this.remindImage.setVisibility(IsRemindVisibleVisibility);
            this.remindText.setVisibility(IsRemindVisibleVisibility);
        }
        if ((dirtyFlags & 0x40300L) != 0) {
            // A null category name shows the R.string.category resource instead of empty text.
            TextViewBindingAdapter.setText(this.categoryLabel, CategoryLabelText);
        }
        if ((dirtyFlags & 0x40900L) != 0) {
            TextViewBindingAdapter.setText(this.currencySymbolText, CurrencySymbolGet);
        }
        if ((dirtyFlags & 0x40500L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, CashDateText);
            TextViewBindingAdapter.setText(this.timeText, CashTimeText);
        }
        if ((dirtyFlags & 0x40180L) != 0) {
            TextViewBindingAdapter.setText(this.sheetCurrencyCashText, SheetCurrencyCashGet);
        }
        // Visibility comes from isDomesticShow alone. Texts are set under other bits, so a hidden
        // view can still receive new text.
        if ((dirtyFlags & 0x40104L) != 0) {
            this.sheetCurrencyCashText.setVisibility(IsDomesticShowVisibility);
            this.sheetCurrencySymbolText.setVisibility(IsDomesticShowVisibility);
        }
        if ((dirtyFlags & 0x40102L) != 0) {
            TextViewBindingAdapter.setText(this.sheetCurrencySymbolText, SheetCurrencySymbolGet);
        }
        if ((dirtyFlags & 0x40108L) != 0) {
            TextViewBindingAdapter.setText(this.memberText, UserMemberGet);
        }
        if ((dirtyFlags & 0x41100L) != 0) {
            TextViewBindingAdapter.setText(this.payChannelText, UserPayChannelNameGet);
        }
        if ((dirtyFlags & 0x40110L) != 0) {
            TextViewBindingAdapter.setText(this.poiText, PoiGet);
        }
        // The delete listener is attached with plain setOnClickListener, only on a full pass, and
        // is not gated by isEdit. deleteText therefore stays tappable in read-only mode.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.deleteText.setOnClickListener(mCallback43);
        }
    }

    /**
     * sourceId is the id given to OnClickListener in the constructor, not the number in the field
     * name. For example, mCallback46 carries 4 and mCallback43 carries 1. mPresenter is read at
     * click time, so a presenter set after binding is used without a rebind. While it is null,
     * every click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Views reach these cases as follows: 1 deleteText, 2 remarkText, 3 backButton, 4
        // categoryLabel, 5 memberLayout, 6 dateText, 7 timeText, 8 poiLayout, 9 deletePoiImage, 10
        // payChannelText, 11 remindText, 12 photoLayout. An id with no case does nothing.
        switch (sourceId) {
            case 2: {
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull = (presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    presenter.onInputChange();
                }
                break;
            }
            case 10: {
                // presenter != null
                boolean PresenterJavaLangObjectNull1 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull1 = (presenter) != (null);
                if (PresenterJavaLangObjectNull1) {
                    presenter.onRefresh();
                }
                break;
            }
            case 1: {
                // presenter != null
                boolean PresenterJavaLangObjectNull2 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull2 = (presenter) != (null);
                if (PresenterJavaLangObjectNull2) {
                    // Passes the id R.id.action_delete to the presenter rather than the tapped
                    // view.
                    presenter.shouldShowTip(com.selravo.wjz.R.id.action_delete);
                }
                break;
            }
            case 12: {
                // presenter != null
                boolean PresenterJavaLangObjectNull3 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull3 = (presenter) != (null);
                if (PresenterJavaLangObjectNull3) {
                    // Passes the tapped photoLayout view with a fixed second argument of 0.
                    presenter.onItemClick(callbackArg_0, 0);
                }
                break;
            }
            // Cases 3, 4 and 11 (backButton, categoryLabel and remindText) all call onEmptyData,
            // so those three views share one presenter action.
            case 3: {
                // presenter != null
                boolean PresenterJavaLangObjectNull4 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull4 = (presenter) != (null);
                if (PresenterJavaLangObjectNull4) {
                    presenter.onEmptyData();
                }
                break;
            }
            case 11: {
                // presenter != null
                boolean PresenterJavaLangObjectNull5 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull5 = (presenter) != (null);
                if (PresenterJavaLangObjectNull5) {
                    presenter.onEmptyData();
                }
                break;
            }
            case 4: {
                // presenter != null
                boolean PresenterJavaLangObjectNull6 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull6 = (presenter) != (null);
                if (PresenterJavaLangObjectNull6) {
                    presenter.onEmptyData();
                }
                break;
            }
            case 8: {
                // presenter != null
                boolean PresenterJavaLangObjectNull7 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull7 = (presenter) != (null);
                if (PresenterJavaLangObjectNull7) {
                    presenter.onResumeView();
                }
                break;
            }
            case 9: {
                // presenter != null
                boolean PresenterJavaLangObjectNull8 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull8 = (presenter) != (null);
                if (PresenterJavaLangObjectNull8) {
                    presenter.onShowLoading();
                }
                break;
            }
            case 5: {
                // presenter != null
                boolean PresenterJavaLangObjectNull9 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull9 = (presenter) != (null);
                if (PresenterJavaLangObjectNull9) {
                    presenter.onScrollEnd();
                }
                break;
            }
            case 7: {
                // presenter != null
                boolean PresenterJavaLangObjectNull10 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull10 = (presenter) != (null);
                if (PresenterJavaLangObjectNull10) {
                    presenter.onHideLoading();
                }
                break;
            }
            case 6: {
                // presenter != null
                boolean PresenterJavaLangObjectNull11 = false;
                // presenter
                BillEditPresenter presenter = mPresenter;

                PresenterJavaLangObjectNull11 = (presenter) != (null);
                if (PresenterJavaLangObjectNull11) {
                    presenter.onScrollStart();
                }
                break;
            }
        }
    }

    /**
     * Accepts only a root whose tag equals the layout tag string checked here. Any other tag,
     * including null, throws RuntimeException with the found tag in the message. No inflation
     * happens; the given view tree is wrapped as it is.
     */
    public static ActivityDebitCreditDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_debit_credit_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDebitCreditDetailBinding(bindingComponent, view);
    }
    /**
     * Read only in executeBindings. The model is also registered as an observable in slot 8.
     */
    private BillEditViewModel mViewModel;
    private BillEditPresenter mPresenter;
    public final View rootView;
    public final AutoTextSizeEditTextLayout amountLayout;
    public final TintEditText remarkEdit;
    public final ImageView backButton;
    public final ImageView deletePoiImage;
    public final AppCompatImageView photoLogoImage;
    public final ImageView poiImage;
    public final LinearLayout bottomLayout;
    public final LinearLayout cashLayout;
    public final LinearLayout categoryLayout;
    public final RelativeLayout poiLayout;
    public final LinearLayout remarkLayout;
    /**
     * memberLayout and remindImage are private, unlike the other view fields, so only this class
     * can reach them.
     */
    private final LinearLayout memberLayout;
    private final ImageView remindImage;
    public final RecyclerView catelogRecyclerView;
    public final RelativeLayout rootLayout;
    public final RelativeLayout currencySettingLayout;
    public final RelativeLayout photoLayout;
    public final RecyclerView photoRecyclerView;
    public final MyScrollView scrollView;
    public final TextView categoryLabel;
    public final TextView currencySymbolText;
    public final TextView dateText;
    public final TextView sheetCurrencyCashText;
    public final TextView sheetCurrencySymbolText;
    public final TextView memberText;
    public final TextView payChannelText;
    public final TextView photoText;
    public final TextView poiText;
    public final TextView deleteText;
    public final TextView remarkText;
    public final TextView remindText;
    public final TextView timeText;
    public final View dividerLine1;
    public final View dividerLine2;
    // listeners
    private final View.OnClickListener mCallback53;
    /**
     * The fields are final, so the same listener instance, with its fixed source id, is reattached
     * on every isEdit pass.
     */
    private final View.OnClickListener mCallback51;
    private final View.OnClickListener mCallback52;
    private final View.OnClickListener mCallback49;
    private final View.OnClickListener mCallback50;
    private final View.OnClickListener mCallback47;
    private final View.OnClickListener mCallback48;
    private final View.OnClickListener mCallback45;
    private final View.OnClickListener mCallback46;
    private final View.OnClickListener mCallback44;
    private final View.OnClickListener mCallback54;
    private final View.OnClickListener mCallback43;
    /**
     * After construction, only bits 0 to 18 are ever stored here: bits 0 to 16 mirror the
     * observable slots, 17 is the presenter and 18 is the full-rebind bit. Bits 19 and above are
     * added only to the local copy in executeBindings. The -1 initial value is replaced by 0x40000
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): ViewModel.isDelPoiVisible
        flag 1 (0x2L): ViewModel.sheetCurrencySymbol
        flag 2 (0x4L): ViewModel.isDomesticShow
        flag 3 (0x8L): ViewModel.user_member
        flag 4 (0x10L): ViewModel.poi
        flag 5 (0x20L): ViewModel.isMemberVisible
        flag 6 (0x40L): ViewModel.currencyCash
        flag 7 (0x80L): ViewModel.sheetCurrencyCash
        flag 8 (0x100L): ViewModel
        flag 9 (0x200L): ViewModel.catelogName
        flag 10 (0x400L): ViewModel.cash_timestamp
        flag 11 (0x800L): ViewModel.currencySymbol
        flag 12 (0x1000L): ViewModel.user_pay_channel_name
        flag 13 (0x2000L): ViewModel.isPoiVisible
        flag 14 (0x4000L): ViewModel.remark
        flag 15 (0x8000L): ViewModel.isRemindVisible
        flag 16 (0x10000L): ViewModel.isEdit
        flag 17 (0x20000L): Presenter
        flag 18 (0x40000L): null
        flag 19 (0x80000L): ViewModel.isDelPoiVisible.get() is false
        flag 20 (0x100000L): ViewModel.isDelPoiVisible.get() is true
        flag 21 (0x200000L): ViewModel.isMemberVisible.get() is false
        flag 22 (0x400000L): ViewModel.isMemberVisible.get() is true
        flag 23 (0x800000L): ViewModel.isRemindVisible.get() is false
        flag 24 (0x1000000L): ViewModel.isRemindVisible.get() is true
        flag 25 (0x2000000L): Presenter.getEntryType() == 3 is false
        flag 26 (0x4000000L): Presenter.getEntryType() == 3 is true
        flag 27 (0x8000000L): ViewModel.isEdit.get() is false
        flag 28 (0x10000000L): ViewModel.isEdit.get() is true
        flag 29 (0x20000000L): ViewModel.isPoiVisible.get() is false
        flag 30 (0x40000000L): ViewModel.isPoiVisible.get() is true
        flag 31 (0x80000000L): ViewModel.isDomesticShow.get() is false
        flag 32 (0x100000000L): ViewModel.isDomesticShow.get() is true
        flag 33 (0x200000000L): Presenter.getEntryType() == 3 || Presenter.getEntryType() == -4 is false
        flag 34 (0x400000000L): Presenter.getEntryType() == 3 || Presenter.getEntryType() == -4 is true
        flag 35 (0x800000000L): ViewModel.catelogName.get() == null is false
        flag 36 (0x1000000000L): ViewModel.catelogName.get() == null is true
    flag mapping end*/
}
