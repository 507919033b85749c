/*
 * Binds a CatelogExpenseViewModel to the budget detail view tree. It maps the inflated views and
 * two nested ViewBudgetResultBinding instances, watches fourteen observable fields of the view
 * model, and copies their values into text, visibility, color, progress, chart and list adapters.
 * A change on a watched field sets one bit in dirtyFlags through onFieldChange, setViewModel sets
 * 0x4000 and invalidateAll sets 0x8000. executeBindings then takes and clears the flags and
 * updates only the views whose group mask matches. Inverse listeners, attached on a full rebind,
 * run the other way: they read a view's text or visibility and write it back into the view model,
 * and a click on actionText reaches the view model's onOpenNewClick.
 */
package com.selravo.wjz.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.binding.BudgetBindingAdapters;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.chart.SuitLineView;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.viewmodel.BudgetItemViewModel;
import com.selravo.wjz.budget.viewmodel.BudgetStatus;
import com.selravo.wjz.budget.viewmodel.CatelogExpenseViewModel;
import com.selravo.wjz.budget.viewmodel.ForecastChartBuilder;
import com.selravo.wjz.budget.widget.AutoSizeFitTextView;
import com.selravo.wjz.budget.widget.CircleProgressBar;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.lanrovan.wjz.databinding.ObservableString;

public class BudgetDetailDisplayBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Shared by every instance; filled once in the static block and read only by the constructor's
     * mapBindings call.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Tells mapBindings which slots host an included layout and which binding slot each
        // include's binding lands in.
        sIncludes =
                new android.databinding.ViewDataBinding.IncludedLayouts(25);
        // The include inside binding slot 1, relativeContainer, becomes binding slot 19, which the
        // constructor casts to budgetResultInclude.
        sIncludes.setIncludes(
                1, new String[]{"view_budget_result"}, new int[]{19}, new int[]{com.selravo.wjz.R.layout.view_budget_result});
        // The same layout is included again under slot 7, moreRelative, landing at slot 20 as
        // secondResultInclude; the two includes are separate binding objects that are fed the same
        // budgetStatus.
        sIncludes.setIncludes(
                7, new String[]{"view_budget_result"}, new int[]{20}, new int[]{com.selravo.wjz.R.layout.view_budget_result});
        // Views found by resource id rather than by binding tag, mapped to slots 21 to 23. Their
        // constructor assignments skip setTag(null), unlike the tagged views, and no binding
        // expression in executeBindings writes to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.ly_budget, 21);
        sViewsWithIds.put(com.selravo.wjz.R.id.line_budget_stats, 22);
        sViewsWithIds.put(com.selravo.wjz.R.id.tv_budget_stats, 23);
    }
    // views
    public final SuitLineView chartLineView;
    public final View lineBudgetStats;
    public final LinearLayout layoutResult;
    public final LinearLayout budgetLayout;
    private final RelativeLayout rootRelative;
    public final CircleProgressBar progressBar;
    private final RelativeLayout relativeContainer;
    public final RecyclerView recyclerList;
    private final TextView titleText;
    private final TextView subtitleText;
    /**
     * Nested binding for the include inside relativeContainer; its pending work is flushed from
     * executeBindings and counted in hasPendingBindings.
     */
    private final ViewBudgetResultBinding budgetResultInclude;
    private final ThemeTextView actionText;
    private final LinearLayout rowLayout;
    private final TextView amountText;
    public final AutoSizeFitTextView valueText;
    public final TextView statsText;
    private final LinearLayout barLayout;
    private final TextView statusText;
    private final TextView nameText;
    private final TextView dateText;
    private final RelativeLayout moreRelative;
    /**
     * Second include, inside moreRelative. relativeContainer and moreRelative receive opposite
     * visibility values from openNewVisible, while both includes receive the same status.
     */
    private final ViewBudgetResultBinding secondResultInclude;
    private final TextView remarkText;
    public final TextView headerText;
    public final View rootView;
    /**
     * Single click callback built in the constructor with id 1; attached to actionText on a full
     * rebind and dispatched to _internalCallbackOnClick.
     */
    private final View.OnClickListener clickListener;
    /**
     * Current view model, possibly null. The inverse listeners and the click callback read this
     * field when they fire, not a copy taken at bind time, so they act on the model last passed to
     * setViewModel.
     */
    private CatelogExpenseViewModel viewModel;
    // OnAttrListener
    private android.databinding.InverseBindingListener
            lyBudgetVisibleListener =
            new android.databinding.InverseBindingListener() {
                // Pushes layoutResult's visibility back into emptyVisible, the field
                // executeBindings uses to set that same visibility. A missing view model or a null
                // emptyVisible drops the value. ObservableBoolean.set notifies only on an actual
                // change, so echoing back the value just bound does not schedule another pass.
                @Override
                public void onChange() {
                    // set data
                    boolean oldValue = BindingAdapters.getVisible(layoutResult);
                    // Read once into a local so the null check and the write use the same object
                    // even if setViewModel runs meanwhile; each listener below follows the same
                    // pattern.
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // check data field
                        final ObservableBoolean emptyVisibleObj = vm.emptyVisible;
                        final boolean nullEmptyVisibleObj = emptyVisibleObj != null;
                        if (nullEmptyVisibleObj) {
                            // set data field
                            emptyVisibleObj.set(oldValue);
                        }
                    }
                }
            };
    private android.databinding.InverseBindingListener
            layoutEnabledListener =
            new android.databinding.InverseBindingListener() {
                // Example: relativeContainer reported as visible gives isSet true, so
                // openNewVisible is set to false, matching how executeBindings derived that
                // visibility from the negated flag.
                @Override
                public void onChange() {
                    // set data
                    boolean isSet = BindingAdapters.getVisible(relativeContainer);
                    // The value is negated because this view's visibility is bound to the inverse
                    // of openNewVisible (see relativeContainer in executeBindings).
                    boolean oldValue = !isSet;
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // check data field
                        final ObservableBoolean openNewVisibleObj = vm.openNewVisible;
                        final boolean nullOpenNewVisibleObj = openNewVisibleObj != null;
                        if (nullOpenNewVisibleObj) {
                            // set data field
                            openNewVisibleObj.set(oldValue);
                        }
                    }
                }
            };
    /**
     * Writing to vm.openNewText swaps the field reference itself and sets no dirty bit. The views
     * pick up the new object only on a later pass that rereads bit 0x8 or 0xc000.
     */
    private android.databinding.InverseBindingListener
            titleTextListener =
            new android.databinding.InverseBindingListener() {
                // titleText and nameText both show openNewText, and both listeners replace that
                // field, so whichever view reports last wins. Unlike the boolean listeners, there
                // is no null check on the value: whatever getContent returns, null included, is
                // stored.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(titleText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.openNewText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            subtitleTextListener =
            new android.databinding.InverseBindingListener() {
                // subtitleText and dateText share hintText in both directions; this listener
                // replaces the field object and, like titleTextListener, sets no dirty bit.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(subtitleText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.hintText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            actionTextListener =
            new android.databinding.InverseBindingListener() {
                // actionText carries both this content listener and the click listener, both
                // attached in the same 0x8000 block; only differenceText is written here.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(actionText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.differenceText = oldValue;
                    }
                }
            };
    /**
     * rowLayout, moreRelative, relativeContainer and recyclerList all write openNewVisible. rowLayout
     * and moreRelative write it directly; the other two write it negated.
     */
    private android.databinding.InverseBindingListener
            rowVisibleListener =
            new android.databinding.InverseBindingListener() {
                // Example: rowLayout reported hidden writes false into openNewVisible; on the next
                // pass relativeContainer and recyclerList receive true and rowLayout and
                // moreRelative receive false.
                @Override
                public void onChange() {
                    // set data
                    boolean oldValue = BindingAdapters.getVisible(rowLayout);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // check data field
                        final ObservableBoolean openNewVisibleObj = vm.openNewVisible;
                        final boolean nullOpenNewVisibleObj = openNewVisibleObj != null;
                        if (nullOpenNewVisibleObj) {
                            // set data field
                            openNewVisibleObj.set(oldValue);
                        }
                    }
                }
            };
    private android.databinding.InverseBindingListener
            amountTextListener =
            new android.databinding.InverseBindingListener() {
                // Replaces expenseText, the field that fills amountText under mask 0xc040.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(amountText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.expenseText = oldValue;
                    }
                }
            };
    /**
     * amountText has two inverse listeners: this one negates its visibility into empty, and
     * amountTextListener pushes its content.
     */
    private android.databinding.InverseBindingListener
            amountEnabledListener =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    // set data
                    boolean isSet = BindingAdapters.getVisible(amountText);
                    // Negated because executeBindings binds amountText's visibility to the negated
                    // empty flag; an amountText reported visible therefore writes empty = false.
                    boolean oldValue = !isSet;
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // check data field
                        final ObservableBoolean emptyObj = vm.empty;
                        final boolean nullEmptyObj = emptyObj != null;
                        if (nullEmptyObj) {
                            // set data field
                            emptyObj.set(oldValue);
                        }
                    }
                }
            };
    private android.databinding.InverseBindingListener
            statusTextListener =
            new android.databinding.InverseBindingListener() {
                // statusText and headerText both display forecastText and both listeners write it
                // back, so the later report replaces the earlier one.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(statusText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.forecastText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            nameTextListener =
            new android.databinding.InverseBindingListener() {
                // Mirrors titleTextListener: the same openNewText field is the target.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(nameText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.openNewText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            dateTextListener =
            new android.databinding.InverseBindingListener() {
                // Mirrors subtitleTextListener, writing hintText.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(dateText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.hintText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            moreVisibleListener =
            new android.databinding.InverseBindingListener() {
                // Writes moreRelative's visibility straight into openNewVisible, the same value
                // that set it in executeBindings.
                @Override
                public void onChange() {
                    // set data
                    boolean oldValue = BindingAdapters.getVisible(moreRelative);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // check data field
                        final ObservableBoolean openNewVisibleObj = vm.openNewVisible;
                        final boolean nullOpenNewVisibleObj = openNewVisibleObj != null;
                        if (nullOpenNewVisibleObj) {
                            // set data field
                            openNewVisibleObj.set(oldValue);
                        }
                    }
                }
            };
    private android.databinding.InverseBindingListener
            remarkTextListener =
            new android.databinding.InverseBindingListener() {
                // remarkText and valueText share budgetText, read under mask 0xc001, and both
                // write it back, here and in valueTextListener.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(remarkText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.budgetText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            recyclerEnabledListener =
            new android.databinding.InverseBindingListener() {
                // Negated like layoutEnabledListener because recyclerList is bound to the negated
                // openNewVisible.
                @Override
                public void onChange() {
                    // set data
                    boolean isSet = BindingAdapters.getVisible(recyclerList);
                    boolean oldValue = !isSet;
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // check data field
                        final ObservableBoolean openNewVisibleObj = vm.openNewVisible;
                        final boolean nullOpenNewVisibleObj = openNewVisibleObj != null;
                        if (nullOpenNewVisibleObj) {
                            // set data field
                            openNewVisibleObj.set(oldValue);
                        }
                    }
                }
            };
    private android.databinding.InverseBindingListener
            valueTextListener =
            new android.databinding.InverseBindingListener() {
                // valueText is an AutoSizeFitTextView but is read through the same getContent
                // adapter as the plain TextViews.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(valueText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.budgetText = oldValue;
                    }
                }
            };
    private android.databinding.InverseBindingListener
            headerTextListener =
            new android.databinding.InverseBindingListener() {
                // Second writer of forecastText, alongside statusTextListener.
                @Override
                public void onChange() {
                    // set data
                    ObservableString oldValue =
                            BudgetBindingAdapters2.getContent(headerText);
                    final CatelogExpenseViewModel vm = viewModel;
                    final boolean nullVmObj = vm != null;
                    // set data
                    if (nullVmObj) {

                        // set data field
                        vm.forecastText = oldValue;
                    }
                }
            };
    // bits 0x1-0x2000 track the observable fields, 0x4000 the view model, 0x8000 a full rebind
    private long dirtyFlags = -1;

    /**
     * Needs a root whose tree mapBindings resolves into 24 slots; the casts below throw
     * ClassCastException if a view in the layout has a different type.
     */
    public BudgetDetailDisplayBinding(android.databinding.DataBindingComponent bindingComponent,
                                      View root) {
        // 14 is the number of observable slots; it matches local field ids 0 to 13 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 14);
        final Object[] bindings = mapBindings(bindingComponent, root, 24,
                sIncludes, sViewsWithIds);
        // Slot 0 is the root and is stored twice, as a plain View and as rootRelative.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.chartLineView = (SuitLineView) bindings[17];
        this.chartLineView.setTag(null);
        // Slots 21 to 23 come from sViewsWithIds; these views are located by id, so their tags are
        // left untouched.
        this.lineBudgetStats = (View) bindings[22];
        this.layoutResult = (LinearLayout) bindings[12];
        this.layoutResult.setTag(null);
        this.budgetLayout = (LinearLayout) bindings[21];
        this.rootRelative = (RelativeLayout) bindings[0];
        this.rootRelative.setTag(null);
        this.relativeContainer = (RelativeLayout) bindings[1];
        this.relativeContainer.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.budgetResultInclude = (ViewBudgetResultBinding) bindings[19];
        // Registering the include as contained forwards any rebind it requests to this binding;
        // its views refresh when executeBindings calls executeBindingsOn.
        setContainedBinding(this.budgetResultInclude);
        this.subtitleText = (TextView) bindings[11];
        this.subtitleText.setTag(null);
        this.actionText = (ThemeTextView) bindings[13];
        this.actionText.setTag(null);
        this.rowLayout = (LinearLayout) bindings[14];
        this.rowLayout.setTag(null);
        this.amountText = (TextView) bindings[15];
        this.amountText.setTag(null);
        this.barLayout = (LinearLayout) bindings[16];
        this.barLayout.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.dateText = (TextView) bindings[6];
        this.dateText.setTag(null);
        this.moreRelative = (RelativeLayout) bindings[7];
        this.moreRelative.setTag(null);
        this.secondResultInclude = (ViewBudgetResultBinding) bindings[20];
        setContainedBinding(this.secondResultInclude);
        this.remarkText = (TextView) bindings[9];
        this.remarkText.setTag(null);
        this.progressBar = (CircleProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.recyclerList = (RecyclerView) bindings[18];
        this.recyclerList.setTag(null);
        this.valueText = (AutoSizeFitTextView) bindings[3];
        this.valueText.setTag(null);
        this.statsText = (TextView) bindings[23];
        this.headerText = (TextView) bindings[8];
        this.headerText.setTag(null);
        // Tags the root so later lookups on it find this binding.
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Leaves dirtyFlags at 0x8000 and schedules the first pass, which reads every field and
        // attaches all listeners.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags. 0x8000 alone is enough because every group mask includes
     * it, so one pass rereads all fields and reattaches listeners. Both includes are invalidated
     * too, so their next executeBindingsOn is a full pass as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8000L;
        }
        budgetResultInclude.invalidateAll();
        secondResultInclude.invalidateAll();
        // Schedules executeBindings; nothing is rebound synchronously here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or either include has unflushed work; the lock covers only this
        // binding's own flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (budgetResultInclude.hasPendingBindings()) {
            return true;
        }
        if (secondResultInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is accepted, the same id setViewModel announces. Under that id the
        // cast throws ClassCastException for an object of another type, a null value clears the
        // view model, and any other id reports false.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setViewModel((CatelogExpenseViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x4000 reruns every group on the next pass, so each field is read from the new model and
     * updateRegistration moves the listeners off the old model's observables. Until that pass
     * runs, changes on the old model's observables can still set dirty bits. Passing null makes
     * the next pass bind null texts, false flags, and color and progress 0.
     */
    public void setViewModel(CatelogExpenseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding about id 10 before the rebind is scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Called when an observable registered under localFieldId changes. Each case casts to the type
     * registered for that slot in executeBindings and sets bit 1 << localFieldId, for example id 9
     * to 0x200. Returning true tells the base class a rebind is needed; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelBudgetText((ObservableString) object, fieldId);
            case 1:
                return onChangeViewModelExpanded((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelOpenNewText((ObservableString) object, fieldId);
            case 4:
                return onChangeViewModelItems((android.databinding.ObservableList<BudgetItemViewModel>) object, fieldId);
            case 5:
                return onChangeViewModelHintColor((ObservableInt) object, fieldId);
            case 6:
                return onChangeViewModelExpenseText((ObservableString) object, fieldId);
            case 7:
                return onChangeViewModelEmptyVisible((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeViewModelDifferenceText((ObservableString) object, fieldId);
            case 9:
                return onChangeViewModelOpenNewVisible((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeViewModelHintText((ObservableString) object, fieldId);
            case 11:
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            case 12:
                return onChangeViewModelSheetItems((android.databinding.ObservableField<ForecastChartBuilder>) object, fieldId);
            case 13:
                return onChangeViewModelForecastText((ObservableString) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the field dirty; notifications with any other fieldId return false here
     * and in every handler below. Bit 0x1 reruns the budgetText group, refreshing remarkText and
     * valueText.
     */
    private boolean onChangeViewModelBudgetText(ObservableString localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 rereads expanded, which drives setEnableItemChanged on recyclerList.
     */
    private boolean onChangeViewModelExpanded(ObservableBoolean localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 rereads empty and updates chartLineView, amountText and barLayout together.
     */
    private boolean onChangeViewModelEmpty(ObservableBoolean localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 refreshes titleText and nameText.
     */
    private boolean onChangeViewModelOpenNewText(ObservableString localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 makes the next pass hand items to setItems again.
     */
    private boolean onChangeViewModelItems(android.databinding.ObservableList<BudgetItemViewModel> localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 updates only the text color of statusText and headerText.
     */
    private boolean onChangeViewModelHintColor(ObservableInt localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 refreshes amountText's content.
     */
    private boolean onChangeViewModelExpenseText(ObservableString localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x80 updates layoutResult's visibility.
     */
    private boolean onChangeViewModelEmptyVisible(ObservableBoolean localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x100 refreshes actionText's content.
     */
    private boolean onChangeViewModelDifferenceText(ObservableString localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x200 updates four visibilities at once: rowLayout, moreRelative, relativeContainer and
     * recyclerList.
     */
    private boolean onChangeViewModelOpenNewVisible(ObservableBoolean localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x400 refreshes subtitleText and dateText.
     */
    private boolean onChangeViewModelHintText(ObservableString localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x800 redraws progressBar.
     */
    private boolean onChangeViewModelProgress(ObservableInt localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1000 hands a new ForecastChartBuilder, or null, to chartLineView.
     */
    private boolean onChangeViewModelSheetItems(android.databinding.ObservableField<ForecastChartBuilder> localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2000 refreshes the content of statusText and headerText, but not their color.
     */
    private boolean onChangeViewModelForecastText(ObservableString localFieldObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and clears them under the lock, so a field change during the
     * pass sets a fresh bit and leads to another pass instead of being lost. All reads happen
     * first and view writes afterwards, each gated by the same group mask, so a view is touched
     * only when its source may have changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Local copy so one pass sees a single view model even if setViewModel runs concurrently.
        CatelogExpenseViewModel viewModel = this.viewModel;
        ObservableString viewModelBudgetText = null;
        ObservableString viewModelExpenseText = null;
        ObservableString viewModelDifferenceText = null;
        ObservableString viewModelHintText = null;
        boolean viewModelExpandedGet = false;
        ObservableString viewModelForecastText = null;
        ItemBinder viewModelCatelogAdapter;
        BudgetStatus viewModelBudgetStatus;
        int viewModelHintColorGet;
        boolean viewModelEmptyVisibleGet;
        ItemClickListener<BudgetItemViewModel> viewModelItemClickListener;
        boolean viewModelOpenNewVisibleGet;
        int viewModelProgressGet;
        boolean viewModelEmptyGet;
        ForecastChartBuilder viewModelSheetItemsGet;
        boolean viewModelOpenNewHidden;
        boolean viewModelNotEmpty;
        ObservableString viewModelOpenNewText;
        android.databinding.ObservableList<BudgetItemViewModel> viewModelItems;

        // When no bit in the low 16 is set, no read group runs and the else branch below supplies
        // defaults.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // Each group mask is its own field bit plus 0xc000. For example, 0xc001 reruns this
            // group on a budgetText change (0x1), a new view model (0x4000) or a full rebind
            // (0x8000). A lone change to local field 5 (0x20) matches only 0xc020, so only the
            // text colors update.
            if ((dirtyFlags & 0xc001L) != 0L) {
                // With no view model the local stays null, and updateRegistration(0, null) drops
                // any listener left on a previous model's budgetText.
                if (viewModel != null) {
                    // read viewModel.budgetText
                    viewModelBudgetText = viewModel.budgetText;
                }
                updateRegistration(0, viewModelBudgetText);
            } else {
                viewModelBudgetText = null;
            }
            // viewModelExpandedGet keeps its false initializer unless expanded exists and is read.
            if ((dirtyFlags & 0xc002L) != 0L) {
                ObservableBoolean viewModelExpanded;
                if (viewModel != null) {
                    // read viewModel.expanded
                    viewModelExpanded = viewModel.expanded;
                } else {
                    viewModelExpanded = null;
                }
                updateRegistration(1, viewModelExpanded);
                if (viewModelExpanded != null) {
                    viewModelExpandedGet = viewModelExpanded.get();
                }
            }
            if ((dirtyFlags & 0xc004L) != 0L) {
                ObservableBoolean viewModelEmpty;
                if (viewModel != null) {
                    // read viewModel.empty
                    viewModelEmpty = viewModel.empty;
                } else {
                    viewModelEmpty = null;
                }
                updateRegistration(2, viewModelEmpty);
                if (viewModelEmpty != null) {
                    viewModelEmptyGet = viewModelEmpty.get();
                } else {
                    viewModelEmptyGet = false;
                }
                // Example: empty.get() true gives notEmpty false, so chartLineView and amountText
                // get false and barLayout true; with no empty field, empty reads false and
                // notEmpty true.
                viewModelNotEmpty = !viewModelEmptyGet;
            } else {
                // These defaults are never used, since the setters guarded by 0xc004 cannot run
                // when this group is skipped.
                viewModelEmptyGet = false;
                viewModelNotEmpty = false;
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.openNewText
                    viewModelOpenNewText = viewModel.openNewText;
                } else {
                    viewModelOpenNewText = null;
                }
                // updateRegistration compares the object with the one already held in slot 3 and
                // moves the listener only if it differs.
                updateRegistration(3, viewModelOpenNewText);
            } else {
                viewModelOpenNewText = null;
            }
            // itemClickListener, budgetStatus and catelogAdapter are plain fields with no registration
            // slot. They are reread only on a new view model or a full rebind, so later
            // assignments to them stay invisible until then.
            if ((dirtyFlags & 0xc000L) != 0L && viewModel != null) {
                // read viewModel.itemClickListener, budgetStatus and catelogAdapter
                viewModelItemClickListener = viewModel.itemClickListener;
                viewModelBudgetStatus = viewModel.budgetStatus;
                viewModelCatelogAdapter = viewModel.catelogAdapter;
            } else {
                viewModelCatelogAdapter = null;
                viewModelItemClickListener = null;
                viewModelBudgetStatus = null;
            }
            if ((dirtyFlags & 0xc010L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                } else {
                    viewModelItems = null;
                }
                // Registering the list lets changes reported by items set bit 0x10.
                updateRegistration(4, viewModelItems);
            } else {
                viewModelItems = null;
            }
            if ((dirtyFlags & 0xc020L) != 0L) {
                ObservableInt viewModelHintColor;
                if (viewModel != null) {
                    // read viewModel.hintColor
                    viewModelHintColor = viewModel.hintColor;
                } else {
                    viewModelHintColor = null;
                }
                updateRegistration(5, viewModelHintColor);
                if (viewModelHintColor != null) {
                    viewModelHintColorGet = viewModelHintColor.get();
                } else {
                    viewModelHintColorGet = 0;
                }
            } else {
                viewModelHintColorGet = 0;
            }
            // No else branch: viewModelExpenseText keeps its null initializer, and its only reader
            // is guarded by the same 0xc040 mask.
            if ((dirtyFlags & 0xc040L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.expenseText
                    viewModelExpenseText = viewModel.expenseText;
                } else {
                    viewModelExpenseText = null;
                }
                updateRegistration(6, viewModelExpenseText);
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                ObservableBoolean viewModelEmptyVisible;
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelEmptyVisible = viewModel.emptyVisible;
                } else {
                    viewModelEmptyVisible = null;
                }
                updateRegistration(7, viewModelEmptyVisible);
                if (viewModelEmptyVisible != null) {
                    viewModelEmptyVisibleGet = viewModelEmptyVisible.get();
                } else {
                    viewModelEmptyVisibleGet = false;
                }
            } else {
                viewModelEmptyVisibleGet = false;
            }
            if ((dirtyFlags & 0xc100L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.differenceText
                    viewModelDifferenceText = viewModel.differenceText;
                } else {
                    viewModelDifferenceText = null;
                }
                updateRegistration(8, viewModelDifferenceText);
            }
            // Read once and split into a visible and a hidden copy, so the four views in the
            // 0xc200 block get opposite values from a single read.
            if ((dirtyFlags & 0xc200L) != 0L) {
                ObservableBoolean viewModelOpenNewVisible;
                if (viewModel != null) {
                    // read viewModel.openNewVisible
                    viewModelOpenNewVisible = viewModel.openNewVisible;
                } else {
                    viewModelOpenNewVisible = null;
                }
                updateRegistration(9, viewModelOpenNewVisible);
                if (viewModelOpenNewVisible != null) {
                    viewModelOpenNewVisibleGet = viewModelOpenNewVisible.get();
                } else {
                    viewModelOpenNewVisibleGet = false;
                }
                // The same applies here for openNewVisible: the negated copy drives relativeContainer
                // and recyclerList.
                viewModelOpenNewHidden = !viewModelOpenNewVisibleGet;
            } else {
                viewModelOpenNewVisibleGet = false;
                viewModelOpenNewHidden = false;
            }
            if ((dirtyFlags & 0xc400L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.hintText
                    viewModelHintText = viewModel.hintText;
                } else {
                    viewModelHintText = null;
                }
                updateRegistration(10, viewModelHintText);
            }
            // The 0 default that reaches setCircleProgress comes only from a missing model or
            // field, because skipping this group also skips that setter.
            if ((dirtyFlags & 0xc800L) != 0L) {
                ObservableInt viewModelProgress;
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.progress;
                } else {
                    viewModelProgress = null;
                }
                updateRegistration(11, viewModelProgress);
                if (viewModelProgress != null) {
                    viewModelProgressGet = viewModelProgress.get();
                } else {
                    viewModelProgressGet = 0;
                }
            } else {
                viewModelProgressGet = 0;
            }
            // Mask 0xd000 is bit 0x1000 plus 0xc000; a change to forecastText alone (0x2000) does
            // not match and leaves the chart untouched.
            if ((dirtyFlags & 0xd000L) != 0L) {
                android.databinding.ObservableField<ForecastChartBuilder> viewModelSheetItems;
                if (viewModel != null) {
                    // read viewModel.sheetItems
                    viewModelSheetItems = viewModel.sheetItems;
                } else {
                    viewModelSheetItems = null;
                }
                updateRegistration(12, viewModelSheetItems);
                if (viewModelSheetItems != null) {
                    viewModelSheetItemsGet = viewModelSheetItems.get();
                } else {
                    viewModelSheetItemsGet = null;
                }
            } else {
                viewModelSheetItemsGet = null;
            }
            // forecastText uses bit 0x2000 plus 0xc000.
            if ((dirtyFlags & 0xe000L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.forecastText
                    viewModelForecastText = viewModel.forecastText;
                } else {
                    viewModelForecastText = null;
                }
                updateRegistration(13, viewModelForecastText);
            }
        } else {
            // Gives every local a value so the setter blocks below see nulls, zeros and false.
            // None of those blocks can run on this path, because every mask they test lies inside
            // 0xffff.
            viewModelEmptyGet = false;
            viewModelSheetItemsGet = null;
            viewModelOpenNewHidden = false;
            viewModelExpenseText = null;
            viewModelCatelogAdapter = null;
            viewModelBudgetStatus = null;
            viewModelHintColorGet = 0;
            viewModelProgressGet = 0;
            viewModelItems = null;
            viewModelItemClickListener = null;
            viewModelNotEmpty = false;
            viewModelBudgetText = null;
            viewModelOpenNewVisibleGet = false;
            viewModelEmptyVisibleGet = false;
            viewModelExpandedGet = false;
            viewModelOpenNewText = null;
        }
        // batch bindings
        if ((dirtyFlags & 0xd000L) != 0L) {
            // Receives null when there is no view model or no sheetItems; how the chart handles
            // that is up to setSuitLineData.
            BudgetBindingAdapters2.setSuitLineData(this.chartLineView, viewModelSheetItemsGet);
        }
        // chartLineView and amountText show when empty is false, and barLayout when it is
        // true. One side is always visible, and with no view model the flag reads false.
        if ((dirtyFlags & 0xc004L) != 0L) {
            BindingAdapters.setVisible(this.chartLineView, viewModelNotEmpty);
            BindingAdapters.setVisible(this.amountText, viewModelNotEmpty);
            BindingAdapters.setVisible(this.barLayout, viewModelEmptyGet);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            // layoutResult takes emptyVisible directly, which reads false when the model or the
            // field is missing.
            BindingAdapters.setVisible(this.layoutResult, viewModelEmptyVisibleGet);
        }
        // Listener attachment is gated by 0x8000 alone, so setViewModel's 0x4000 never reattaches
        // them; they still reach a new model because they read the viewModel field when they fire.
        if ((dirtyFlags & 0x8000L) != 0L) {
            // one-time setup on a full rebind
            BindingAdapters.setVisibleAttrListener(this.layoutResult, lyBudgetVisibleListener);
            BindingAdapters.setVisibleAttrListener(this.relativeContainer, layoutEnabledListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.titleText, titleTextListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.subtitleText, subtitleTextListener);
            // The click listener is set directly on actionText, not through a binding adapter.
            this.actionText.setOnClickListener(this.clickListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.actionText, actionTextListener);
            BindingAdapters.setVisibleAttrListener(this.rowLayout, rowVisibleListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.amountText, amountTextListener);
            // amountText gets two adapters, content and visibility, each with its own inverse
            // listener.
            BindingAdapters.setVisibleAttrListener(this.amountText, amountEnabledListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.statusText, statusTextListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.nameText, nameTextListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.dateText, dateTextListener);
            BindingAdapters.setVisibleAttrListener(this.moreRelative, moreVisibleListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.remarkText, remarkTextListener);
            BindingAdapters.setVisibleAttrListener(this.recyclerList, recyclerEnabledListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.valueText, valueTextListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.headerText, headerTextListener);
        }
        // relativeContainer and recyclerList show when openNewVisible is false; rowLayout and
        // moreRelative show when it is true.
        if ((dirtyFlags & 0xc200L) != 0L) {
            BindingAdapters.setVisible(this.relativeContainer, viewModelOpenNewHidden);
            BindingAdapters.setVisible(this.rowLayout, viewModelOpenNewVisibleGet);
            BindingAdapters.setVisible(this.moreRelative, viewModelOpenNewVisibleGet);
            BindingAdapters.setVisible(this.recyclerList, viewModelOpenNewHidden);
        }
        // titleText and nameText receive the same ObservableString object.
        if ((dirtyFlags & 0xc008L) != 0L) {
            BudgetBindingAdapters2.setContent(this.titleText, viewModelOpenNewText);
            BudgetBindingAdapters2.setContent(this.nameText, viewModelOpenNewText);
        }
        // Mask 0xc000 has no field bit, so these run only for a new view model or a full rebind;
        // with no view model they pass a null status, click handler and item binder.
        if ((dirtyFlags & 0xc000L) != 0L) {
            // Sets the includes' variable before executeBindingsOn below, so the includes render
            // the new status in this same pass.
            this.budgetResultInclude.setBudgetResult(viewModelBudgetStatus);
            this.secondResultInclude.setBudgetResult(viewModelBudgetStatus);
            BudgetBindingAdapters.setClickHandler(this.recyclerList, viewModelItemClickListener);
            BudgetBindingAdapters.setItemViewBinder(this.recyclerList, viewModelCatelogAdapter);
        }
        if ((dirtyFlags & 0xc400L) != 0L) {
            BudgetBindingAdapters2.setContent(this.subtitleText, viewModelHintText);
            BudgetBindingAdapters2.setContent(this.dateText, viewModelHintText);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            BudgetBindingAdapters2.setContent(this.actionText, viewModelDifferenceText);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            BudgetBindingAdapters2.setContent(this.amountText, viewModelExpenseText);
        }
        if ((dirtyFlags & 0xc020L) != 0L) {
            // With no view model or no hintColor this is 0, which as an ARGB int is fully
            // transparent text.
            this.statusText.setTextColor(viewModelHintColorGet);
            this.headerText.setTextColor(viewModelHintColorGet);
        }
        // statusText and headerText take forecastText here and hintColor in the block above; the
        // masks are independent, so a color change does not rewrite the text.
        if ((dirtyFlags & 0xe000L) != 0L) {
            BudgetBindingAdapters2.setContent(this.statusText, viewModelForecastText);
            BudgetBindingAdapters2.setContent(this.headerText, viewModelForecastText);
        }
        // Both views receive budgetText; valueText is the auto-sizing one.
        if ((dirtyFlags & 0xc001L) != 0L) {
            BudgetBindingAdapters2.setContent(this.remarkText, viewModelBudgetText);
            BudgetBindingAdapters2.setContent(this.valueText, viewModelBudgetText);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            // The progress value defaults to 0 when there is no view model or no progress.
            BudgetBindingAdapters2.setCircleProgress(this.progressBar, viewModelProgressGet);
        }
        // Receives false when there is no model or no expanded field.
        if ((dirtyFlags & 0xc002L) != 0L) {
            BudgetBindingAdapters.setEnableItemChanged(this.recyclerList, viewModelExpandedGet);
        }
        // Null items are passed on when there is no view model; how a null list is shown is left
        // to setItems.
        if ((dirtyFlags & 0xc010L) != 0L) {
            BudgetBindingAdapters.setItems(this.recyclerList, viewModelItems);
        }
        // Runs each include's own pending bindings after this binding's writes, including the
        // setBudgetResult calls above.
        executeBindingsOn(this.budgetResultInclude);
        executeBindingsOn(this.secondResultInclude);
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackViewId, View callbackArg_0) {
        // localize variables for thread safety
        CatelogExpenseViewModel catelogExpenseViewModel = viewModel;
        // The callback id is not checked: clickListener, with id 1, is the only callback routed
        // here.
        boolean catelogExpenseViewModelJavaLangObjectNull = false;
        catelogExpenseViewModelJavaLangObjectNull = (catelogExpenseViewModel) != (null);
        // A click with no view model set does nothing; otherwise the clicked view is passed on to
        // onOpenNewClick.
        if (catelogExpenseViewModelJavaLangObjectNull) {
            catelogExpenseViewModel.onOpenNewClick(callbackArg_0);
        }
    }

    /**
     * Creates a binding for an already inflated view after checking its tag against this layout's
     * tag string; any other tag, null included, throws RuntimeException before the constructor
     * runs.
     */
    public static BudgetDetailDisplayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_budget_detail_display_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor schedules a full first pass through invalidateAll before returning.
        return new BudgetDetailDisplayBinding(bindingComponent, view);
    }
}
