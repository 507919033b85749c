/*
 * Binds a SheetEditModel and an EditSheetPresenter to a sheet-editing screen. Four
 * ObservableField<String> values from the model (theme name, sheet name, currency name and date)
 * are registered under local ids 0 to 3 and copied into text views, while the model itself is
 * registered under id 4. Changes only OR bits into mDirtyFlags under the lock, and executeBindings
 * takes and clears them, then updates just the matching views. Four click callbacks, created in
 * the constructor, route through _internalCallbackOnClick to presenter methods, which read the
 * presenter at click time.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.SheetEditModel;
import com.selravo.wjz.mvp.presenter2.EditSheetPresenter;
import com.selravo.wjz.ui.tint.TintLimitEditText;

public class ActivityEditSheetBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds ids of views with no binding expression, giving them slots 9 to 17 in the bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Each callback's source id is the number given to it in the constructor, and that id alone
     * decides which presenter method runs.
     */
    private final View.OnClickListener mCallbackTwo;
    private final View.OnClickListener mCallbackOne;
    private final View.OnClickListener mCallbackFour;
    private final View.OnClickListener mCallbackThree;
    public final TintLimitEditText etSheetName;
    public final ImageView ivArrow;
    public final LinearLayout llCurrency;
    public final LinearLayout llSheetName;
    public final RelativeLayout lyBudgetSet;
    public final RelativeLayout rlDate;
    public final RelativeLayout rlTheme;
    public final View root;
    public final View rootBackground;
    /**
     * Bitmask of pending work: 1 is themeName, 2 sheetName, 4 currencyName, 8 date, 16 the model,
     * 32 the presenter and 64 full invalidation.
     */
    private long mDirtyFlags = -1;
    private EditSheetPresenter mPresenter;
    private SheetEditModel mEditSheetViewModel;
    private final RelativeLayout rootLayout;
    public final SwitchCompat swBudgetSet;
    public final TextView textView;
    public final TextView tvBudgetSettingViewTips;
    public final TextView tvCurrencyName;
    public final TextView tvDate;
    public final TextView tvSave;
    public final TextView tvSheetName;
    public final TextView tvSheetSetting;
    public final TextView tvTheme;
    public final TextView tvTitle;

    static {
        sViewsWithIds.put(R.id.tv_sheet_name, 9);
        sViewsWithIds.put(R.id.ll_sheet_name, 10);
        sViewsWithIds.put(R.id.tv_sheet_setting, 11);
        sViewsWithIds.put(R.id.textView, 12);
        sViewsWithIds.put(R.id.tv_theme, 13);
        sViewsWithIds.put(R.id.v_to, 14);
        sViewsWithIds.put(R.id.ly_budget_set, 15);
        sViewsWithIds.put(R.id.switch_budget_set, 16);
        sViewsWithIds.put(R.id.tv_budget_setting_view_tips, 17);
    }

    public ActivityEditSheetBinding(DataBindingComponent bindingComponent, View root) {
        // Five observable slots, local ids 0 to 4, as dispatched in onFieldChange.
        super(bindingComponent, root, 5);
        // Eighteen slots: 0 to 8 are bound views whose tags are cleared below, and 9 to 17 come
        // from sViewsWithIds and keep their tags.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.root = (View) bindings[0];
        this.root.setTag(null);
        this.etSheetName = (TintLimitEditText) bindings[1];
        this.etSheetName.setTag(null);
        this.llCurrency = (LinearLayout) bindings[4];
        this.llCurrency.setTag(null);
        this.rlTheme = (RelativeLayout) bindings[2];
        this.rlTheme.setTag(null);
        this.llSheetName = (LinearLayout) bindings[10];
        this.rlDate = (RelativeLayout) bindings[6];
        this.rlDate.setTag(null);
        this.lyBudgetSet = (RelativeLayout) bindings[15];
        // Slot 0 is the root, so root, rootLayout and rootBackground all hold the same view.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootBackground = (View) bindings[0];
        this.rootBackground.setTag(null);
        this.swBudgetSet = (SwitchCompat) bindings[16];
        this.textView = (TextView) bindings[12];
        this.tvDate = (TextView) bindings[5];
        this.tvDate.setTag(null);
        this.tvBudgetSettingViewTips = (TextView) bindings[17];
        this.tvCurrencyName = (TextView) bindings[3];
        this.tvCurrencyName.setTag(null);
        this.tvSave = (TextView) bindings[8];
        this.tvSave.setTag(null);
        this.tvSheetName = (TextView) bindings[9];
        this.tvSheetSetting = (TextView) bindings[11];
        this.tvTitle = (TextView) bindings[13];
        this.tvTheme = (TextView) bindings[7];
        this.tvTheme.setTag(null);
        this.ivArrow = (ImageView) bindings[14];
        setRootTag(root);
        // The callbacks must exist before the first executeBindings pass, which attaches them
        // under bit 64.
        this.mCallbackTwo = new OnClickListener(this, 2);
        this.mCallbackOne = new OnClickListener(this, 1);
        this.mCallbackFour = new OnClickListener(this, 4);
        this.mCallbackThree = new OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with 64, which the click-listener mask and every text mask (81,
            // 82, 84 and 88) include.
            this.mDirtyFlags = 64;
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
            // Id 9 sets the model and id 5 the presenter; any other id returns false.
            case 9:
                setEditSheetViewModel((SheetEditModel) variable);
                return true;
            case 5:
                setPresenter((EditSheetPresenter) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(EditSheetPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Bit 32 appears in no mask in executeBindings. The presenter is read when a click
            // arrives instead, so a new one takes effect without rebinding any view.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setEditSheetViewModel(SheetEditModel EditSheetViewModel) {
        // Registering the model under local id 4 means a change it reports with field id 0 sets
        // bit 16, which re-reads all four text fields.
        updateRegistration(4, EditSheetViewModel);
        this.mEditSheetViewModel = EditSheetViewModel;
        synchronized (this) {
            // Bit 16 is in masks 81, 82, 84 and 88, so each field is re-registered from the new
            // model; with a null model, null is registered for each field and passed to each
            // setText.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local ids match the updateRegistration calls: 0 is themeName, 1 sheetName, 2
            // currencyName and 3 date in executeBindings, and 4 is the model in
            // setEditSheetViewModel.
            case 0:
                return onChangeViewModelThemeName((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelSheetName((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelCurrencyName((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelDate((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModel((SheetEditModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelThemeName(ObservableField<String> viewModelThemeName, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts; the same rule holds in the handlers below, each of which
            // sets its own bit.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelSheetName(ObservableField<String> viewModelSheetName, int fieldId) {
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

    private boolean onChangeViewModelCurrencyName(ObservableField<String> viewModelCurrencyName, int fieldId) {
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

    private boolean onChangeViewModelDate(ObservableField<String> viewModelDate, int fieldId) {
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

    private boolean onChangeViewModel(SheetEditModel viewModel, int fieldId) {
        switch (fieldId) {
            // A change reported by the model itself sets bit 16, which widens the next pass to all
            // four fields.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        String viewModelCurrencyNameGet = null;
        String viewModelThemeNameGet = null;
        String viewModelSheetNameGet = null;
        String viewModelDateGet = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the mask in one locked step lets changes that arrive during this
            // pass set new bits for a later pass.
            this.mDirtyFlags = 0;
        }
        EditSheetPresenter presenter = this.mPresenter;
        SheetEditModel viewModel = this.mEditSheetViewModel;
        // 95 covers every bit except 32, so a presenter change alone reads nothing from the model.
        if ((95 & dirtyFlags) != 0) {
            // This local is reused in turn for themeName, sheetName, currencyName and date.
            ObservableField<String> viewModelTextField;
            // Each block re-registers its field, which drops the old observable when the model or
            // field is null, and then reads the current string.
            if ((81 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelTextField = viewModel.themeName;
                } else {
                    viewModelTextField = null;
                }
                updateRegistration(0, viewModelTextField);
                if (viewModelTextField != null) {
                    viewModelThemeNameGet = viewModelTextField.get();
                }
            }
            // Example: a sheetName change sets bit 2; 2 & 81 is zero but 2 & 82 is not, so only
            // sheetName is re-read and only etSheetName is updated below.
            if ((82 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelTextField = viewModel.sheetName;
                } else {
                    viewModelTextField = null;
                }
                updateRegistration(1, viewModelTextField);
                if (viewModelTextField != null) {
                    viewModelSheetNameGet = viewModelTextField.get();
                }
            }
            if ((84 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelTextField = viewModel.currencyName;
                } else {
                    viewModelTextField = null;
                }
                updateRegistration(2, viewModelTextField);
                if (viewModelTextField != null) {
                    viewModelCurrencyNameGet = viewModelTextField.get();
                }
            }
            if ((88 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelTextField = viewModel.date;
                } else {
                    viewModelTextField = null;
                }
                updateRegistration(3, viewModelTextField);
                if (viewModelTextField != null) {
                    viewModelDateGet = viewModelTextField.get();
                }
            }
        }
        // Locals left null for fields that were not re-read do no harm, because each setText runs
        // only under its own field's mask.
        if ((82 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.etSheetName, viewModelSheetNameGet);
        }
        if ((64 & dirtyFlags) != 0) {
            // Listeners are attached only on full invalidation (bit 64). They stay in place
            // afterwards because each click looks up the presenter when it happens.
            this.llCurrency.setOnClickListener(this.mCallbackTwo);
            this.rlTheme.setOnClickListener(this.mCallbackOne);
            this.rlDate.setOnClickListener(this.mCallbackThree);
            this.tvSave.setOnClickListener(this.mCallbackFour);
        }
        if ((88 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvDate, viewModelDateGet);
        }
        if ((84 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvCurrencyName, viewModelCurrencyNameGet);
        }
        if ((dirtyFlags & 81) != 0) {
            TextViewBindingAdapter.setText(this.tvTheme, viewModelThemeNameGet);
        }
    }

    // Dispatches the click callbacks created in the constructor by their source id.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The flag starts true and is cleared only when the presenter is null, in which case the
        // click does nothing.
        boolean presenterNotNull1 = true;
        EditSheetPresenter presenter;
        switch (sourceId) {
            // Source ids map to presenter methods: 1 to onCurrencyClick, 2 to
            // showBeginOfMonthPicker, 3 to openThemePicker and 4 to saveSheet; an unknown id is
            // ignored.
            case 1:
                presenter = this.mPresenter;
                if (presenter == null) {
                    presenterNotNull1 = false;
                }
                if (presenterNotNull1) {
                    presenter.onCurrencyClick();
                    return;
                }
                return;
            case 2:
                presenter = this.mPresenter;
                if (presenter == null) {
                    presenterNotNull1 = false;
                }
                if (presenterNotNull1) {
                    presenter.showBeginOfMonthPicker();
                    return;
                }
                return;
            case 3:
                presenter = this.mPresenter;
                if (presenter == null) {
                    presenterNotNull1 = false;
                }
                if (presenterNotNull1) {
                    presenter.openThemePicker();
                    return;
                }
                return;
            case 4:
                presenter = this.mPresenter;
                if (presenter == null) {
                    presenterNotNull1 = false;
                }
                if (presenterNotNull1) {
                    presenter.saveSheet();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static ActivityEditSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout string; a different or null tag throws
        // RuntimeException.
        if ("layout/activity_edit_sheet_0".equals(view.getTag())) {
            return new ActivityEditSheetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
