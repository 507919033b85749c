/*
 * Connects a BudgetSetViewModel to the budget setup layout. showHint decides which of two toggle
 * texts and the prompt text are visible, budgetSetVisible hides or shows the set button, and
 * buttonText supplies that button's content. The three observables and the model variable set bits
 * in mDirtyFlags. executeBindings takes and clears those bits under the lock and updates only the
 * views whose masks they meet. Four inverse listeners copy view visibility and the button content
 * back into the model, a click on the set button calls viewModel.onSetClick, and bind checks the
 * root's layout tag before building an instance.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.lanrovan.wjz.databinding.ObservableString;

public class ActivityBudgetSetV2Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits start set until invalidateAll writes 16. Bit 1 is budgetSetVisible, 2 buttonText, 4
     * showHint, 8 the model variable and 16 a full rebind.
     */
    private long mDirtyFlags = -1L;

    /**
     * 空白页图片
     */
    public final ImageView emptyImage;

    /**
     * prompt
     */
    public final RelativeLayout promptLayout;

    /**
     * root of view
     */
    private final LinearLayout rootLayout;

    private final TextView toggleText1;

    private final TextView toggleText2;

    public final TextView promptText;

    /**
     * 设置预算按钮
     */
    public final ThemeTextView setButton;

    private BudgetSetViewModel viewModel;

    /**
     * Callback id 1; clicks on the set button arrive in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback1;
    
    static {
        // ly_budget_prompt and iv_empty_budget go to slots 5 and 6 and are exposed as fields only;
        // no values are bound to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_budget_prompt, 5);
        sViewsWithIds.put(R.id.iv_empty_budget, 6);
    }
    public ActivityBudgetSetV2Binding(DataBindingComponent bindingComponent, View root) {
        // Observable slots: 0 budgetSetVisible, 1 buttonText, 2 showHint. Of the seven view slots,
        // 0 is the root, 1 to 4 are the tagged texts and button, and 5 and 6 come from
        // sViewsWithIds.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyImage = (ImageView) bindings[6];
        this.promptLayout = (RelativeLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleText1 = (TextView) bindings[2];
        this.toggleText1.setTag(null);
        this.toggleText2 = (TextView) bindings[3];
        this.toggleText2.setTag(null);
        this.promptText = (TextView) bindings[1];
        this.promptText.setTag(null);
        this.setButton = (ThemeTextView) bindings[4];
        this.setButton.setTag(null);
        // Once each tagged view is mapped its tag is cleared, and setRootTag then ties the root to
        // this binding.
        setRootTag(root);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Writes 16 over all bits. Every mask below contains 16, so the next pass rebinds every view
     * and reattaches all five listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit waits for a pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is accepted; other ids return false. A value of another type fails
        // in the cast with ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setViewModel((BudgetSetViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
    
    /**
     * Bit 8 is in masks 25, 26 and 28, so the next pass rereads all three observables and moves
     * the registrations to the new model. With null, the set button is shown and showHint is
     * treated as false.
     */
    public void setViewModel(BudgetSetViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; true makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelButtonText((ObservableString) object, fieldId);
            case 2 :
                return onChangeViewModelShowHint((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisible(ObservableBoolean viewModelVisible, int fieldId) {
        // Only fieldId 0 marks bit 1; other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(ObservableString viewModelButtonText, int fieldId) {
        // Only fieldId 0 marks bit 2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowHint(ObservableBoolean viewModelShowHint, int fieldId) {
        // Only fieldId 0 marks bit 4.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a notice during the pass sets bits for the
        // next one and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableString viewModelButtonText = null;
        ObservableBoolean viewModelShowHint = null;
        BudgetSetViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelVisible = null;
        boolean viewModelVisibleBooleanInverse = false;
        boolean viewModelShowHintGet = false;
        boolean viewModelShowHintInverse = false;

        // Mask 25 is bits 16, 8 and 1. Example: budgetSetVisible turning true gives dirtyFlags 1.
        // Only this block and the last setVisible call run, and they pass false, so the button
        // hides while the flag is true.
        if ((dirtyFlags & 25L) != 0) {

                if (viewModel != null) {
                    // read viewModel.budgetSetVisible
                    viewModelVisible = viewModel.budgetSetVisible;
                }
            // A null observable is registered when the model is missing, which drops the listener
            // on any earlier one.
            updateRegistration(0, viewModelVisible);


                // read !viewModel.budgetSetVisible.get(), shown when the observable is missing
                viewModelVisibleBooleanInverse = viewModelVisible != null ? !viewModelVisible.get() : true;
        }
        // Mask 26 covers buttonText. Only the observable is registered here; its value is read by
        // the adapter it is passed to.
        if (((dirtyFlags & 26L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.buttonText
                    viewModelButtonText = viewModel.buttonText;
                }
            updateRegistration(1, viewModelButtonText);
        }
        // Mask 28 covers showHint. With no model or no observable, showHintGet stays false and
        // showHintInverse becomes true.
        if (((dirtyFlags & 28L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.showHint
                    viewModelShowHint = viewModel.showHint;
                }
            updateRegistration(2, viewModelShowHint);


                if (viewModelShowHint != null) {
                    // read viewModel.showHint.get()
                    viewModelShowHintGet = viewModelShowHint.get();
                }


                // read !viewModel.showHint.get()
                viewModelShowHintInverse = !viewModelShowHintGet;
        }
        // toggleText2 always gets the opposite of the other two. Example: with showHint true,
        // toggleText2 is passed true, and toggleText1 and promptText are passed false.
        if ((dirtyFlags & 28L) != 0) {
            BindingAdapters.setVisible(this.toggleText1, viewModelShowHintInverse);
            BindingAdapters.setVisible(this.toggleText2, viewModelShowHintGet);
            BindingAdapters.setVisible(this.promptText, viewModelShowHintInverse);
        }
        // Bit 16 only: all listeners are attached once per full rebind, not on each value change.
        if ((dirtyFlags & 16L) != 0) {
            BindingAdapters.setVisibleAttrListener(this.toggleText1, toggleText1androidVisible);
            BindingAdapters.setVisibleAttrListener(this.toggleText2, toggleText2androidVisible);
            BindingAdapters.setVisibleAttrListener(this.promptText, promptTextandroidVisible);
            this.setButton.setOnClickListener(mCallback1);
            BudgetBindingAdapters2.setContentAttrChanged(this.setButton, setButtontextAttrChanged);
            BindingAdapters.setVisibleAttrListener(this.setButton, setButtonandroidVisible);
        }
        if ((dirtyFlags & 26L) != 0) {
            // The ObservableString object itself is handed over, not its text. A change notice
            // from it sets bit 2, and the same object is handed over again.
            BudgetBindingAdapters2.setContent(this.setButton, viewModelButtonText);
        }
        if ((dirtyFlags & 25L) != 0) {
            // Example: with no model, the inverse is true and the button is shown.
            BindingAdapters.setVisible(this.setButton, viewModelVisibleBooleanInverse);
        }
    }
    // Writes the inverse of toggleText1's visibility back to viewModel.showHint
    private InverseBindingListener toggleText1androidVisible = new InverseBindingListener() {

        @Override
        public void onChange() {
            // A hidden toggleText1 means showHint is true, mirroring the forward binding.
            boolean toggleText1androidVisiblefalse = BindingAdapters.getVisible(ActivityBudgetSetV2Binding.this.toggleText1);

            BudgetSetViewModel viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetSetViewModel viewModel1 = viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no model or no showHint observable, the visibility is dropped.
            if (viewModelJavaLangObjectNull) {

                // viewModel.showHint
                ObservableBoolean viewModelShowHint = viewModel1.showHint;
                // viewModel.showHint != null
                boolean viewModelShowHintJavaLangObjectNull = false;

                viewModelShowHintJavaLangObjectNull = (viewModelShowHint) != (null);
                // ObservableBoolean.set notifies only on a real change. The pass that follows sets
                // all three texts from the new value, so they stay consistent whichever of the
                // three listeners wrote it.
                if (viewModelShowHintJavaLangObjectNull) {

                    // viewModel.showHint.set(boolean)
                    viewModelShowHint.set(!toggleText1androidVisiblefalse);
                }
            }
        }
    };
    // Writes toggleText2's visibility back to viewModel.showHint
    private InverseBindingListener toggleText2androidVisible = new InverseBindingListener() {

        @Override
        public void onChange() {
            // toggleText2 follows showHint directly, so its visibility is stored unchanged.
            boolean toggleText2androidVisiblefalse = BindingAdapters.getVisible(ActivityBudgetSetV2Binding.this.toggleText2);

            BudgetSetViewModel viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetSetViewModel viewModel1 = viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no model or no showHint observable, nothing is written.
            if (viewModelJavaLangObjectNull) {

                // viewModel.showHint
                ObservableBoolean viewModelShowHint = viewModel1.showHint;
                // viewModel.showHint != null
                boolean viewModelShowHintJavaLangObjectNull = false;

                viewModelShowHintJavaLangObjectNull = (viewModelShowHint) != (null);
                if (viewModelShowHintJavaLangObjectNull) {

                    // viewModel.showHint.set(boolean)
                    viewModelShowHint.set(((toggleText2androidVisiblefalse)));
                }
            }
        }
    };
    // Writes the inverse of promptText's visibility back to viewModel.showHint
    private InverseBindingListener promptTextandroidVisible = new InverseBindingListener() {

        @Override
        public void onChange() {
            // A hidden prompt text means showHint is true, the same rule as for toggleText1.
            boolean promptTextandroidVisiblefalse = BindingAdapters.getVisible(ActivityBudgetSetV2Binding.this.promptText);

            BudgetSetViewModel viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetSetViewModel viewModel1 = viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no model or no showHint observable, nothing is written.
            if (viewModelJavaLangObjectNull) {

                // viewModel.showHint
                ObservableBoolean viewModelShowHint = viewModel1.showHint;
                // viewModel.showHint != null
                boolean viewModelShowHintJavaLangObjectNull = false;

                viewModelShowHintJavaLangObjectNull = (viewModelShowHint) != (null);
                if (viewModelShowHintJavaLangObjectNull) {

                    // viewModel.showHint.set(boolean)
                    viewModelShowHint.set(!promptTextandroidVisiblefalse);
                }
            }
        }
    };
    // Writes the button's text back to viewModel.buttonText
    private InverseBindingListener setButtontextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            // getContent yields an ObservableString, which replaces the model's buttonText field
            // by reference.
            ObservableString viewModelButtonText = BudgetBindingAdapters2.getContent(ActivityBudgetSetV2Binding.this.setButton);
            // viewModel
            BudgetSetViewModel viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // A plain field assignment sends no change notice. Slot 1 stays registered on the
                // earlier object until a pass whose bits meet 26 reads the field again.
                viewModel.buttonText = viewModelButtonText;
            }
        }
    };
    // Writes the inverse of the button's visibility back to viewModel.budgetSetVisible
    private InverseBindingListener setButtonandroidVisible = new InverseBindingListener() {

        @Override
        public void onChange() {
            // A visible button stores false in budgetSetVisible, matching the forward binding that
            // shows the button while the flag is false.
            boolean setButtonandroidVisiblefalse = BindingAdapters.getVisible(ActivityBudgetSetV2Binding.this.setButton);

            BudgetSetViewModel viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetSetViewModel viewModel1 = viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no model or no budgetSetVisible observable, the visibility is dropped.
            if (viewModelJavaLangObjectNull) {

                // viewModel.budgetSetVisible
                ObservableBoolean viewModelVisible = viewModel1.budgetSetVisible;
                // viewModel.budgetSetVisible != null
                boolean viewModelVisibleJavaLangObjectNull = false;

                viewModelVisibleJavaLangObjectNull = (viewModelVisible) != (null);
                if (viewModelVisibleJavaLangObjectNull) {

                    // viewModel.budgetSetVisible.set(boolean)
                    viewModelVisible.set(!setButtonandroidVisiblefalse);
                }
            }
        }
    };
    /**
     * callbackId is not checked; mCallback1 is the only callback.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        BudgetSetViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click while no model is set does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.onSetClick(callbackArg_0);
        }
    }
    /**
     * @param root The root.
     * @return The new instance.
     */
    public static ActivityBudgetSetV2Binding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or none, throws RuntimeException
        // naming the tag found.
        if (!"layout/activity_budget_set_v2_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityBudgetSetV2Binding(bindingComponent, root);
    }
}
