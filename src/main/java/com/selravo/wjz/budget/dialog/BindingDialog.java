/*
 * Shows a data-bound layout in a dialog whose window fills the screen, set up through the nested
 * builder. The builder inflates the layout with DataBindingUtil and copies its settings straight
 * into the dialog's private fields. onCreate then calls setupWindow, which binds the view model,
 * sets the content view and applies gravity, dim, the cancel flags and an outside-tap listener.
 * Settings are read only at that point, so they must be in place before the dialog is first
 * created. A dialog made with the constructor alone has no binding and gets no content or window
 * settings.
 */
package com.selravo.wjz.budget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.op.dialog.BaseDialog;

/**
 *
 * @param <T> 泛型1为{@link ViewDataBinding}
 * @param <VM> 泛型2为{@link BaseBindViewModel}
 */
public class BindingDialog<T extends ViewDataBinding, VM extends BaseBindViewModel> extends
    BaseDialog {

    /**
     * @uml "has"
     * @supplierCardinality 1
     */
    private T binding;
    /**
     * @uml "has"
     * @supplierCardinality 1
     */
    private VM viewModel;
    /**
     * Default window gravity. build() always overwrites it with the builder's value, which is 0
     * unless setGravity was called.
     */
    private int gravity = Gravity.TOP;
    /**
     * Returned by isSticky. It is false here, but the builder defaults it to true and always
     * copies it in.
     */
    private boolean sticky;

    //region 关于窗口

    /**
     * 实例化Dialog
     */
    public BindingDialog(@NonNull final Context context) {
        super(context);
    }

    @Override public boolean isSticky() {
        return sticky;
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局和LayoutParams
        setupWindow();
    }

    /**
     * setupWindow
     */
    private void setupWindow() {
        // Everything below is skipped when no binding was inflated, for example when the dialog
        // was created with the constructor instead of the builder.
        if (binding != null) {
            // Dialog初始化时设置的属性在这里起效
            // 10 为布局中 ViewModel 变量的 BR id
            binding.setVariable(10, viewModel);
            setContentView(binding.getRoot());
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 悬浮 窗口位置
            params.gravity = gravity;
            // With dim disabled, the amount is forced to 0, so the stored dimAmount is ignored but
            // left unchanged.
            if (dimEnabled) {
                //模糊值
                params.dimAmount = dimAmount;
            } else {
                params.dimAmount = 0;
            }
            // 是否可以 关闭 对话框
            setCancelable(cancelable);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Because the window covers the screen, outside taps reach the root view. The root
            // listener dismisses on a down touch that lands outside the child views.
            if (canceledOnTouchOutside) {
                // That listener dismisses on ACTION_DOWN and always returns false, so the combined
                // handler below never consumes the touch.
                final View.OnTouchListener outside = OutsideTouchListener.create(this);
                binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(final View v, final MotionEvent event) {
                        // The order matters: the dismiss listener runs only when isOnChild is
                        // false, so a down touch on a visible child never closes the dialog.
                        return !isOnChild(v, event) && outside.onTouch(v, event);
                    }
                });
            }
        }
    }

    /**
     * Tests only the root's direct children, comparing their left, top, right and bottom in root
     * coordinates with the event's x and y. Edges are half-open: a child spanning x 100 to 400
     * contains x 100 but not x 400. Children that are not VISIBLE are ignored. A root that is not
     * a ViewGroup has no children, so every touch on it counts as outside.
     */
    private static boolean isOnChild(final View root, final MotionEvent event) {
        if (root instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                    && event.getX() >= child.getLeft() && event.getX() < child.getRight()
                    && event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null unless the dialog came from the builder.
     */
    public T getBinding() {
        return binding;
    }
    //endregion 提供方法来更新view

    //region 关于背景DIM
    private float dimAmount = 0.4f;
    /**
     * 是否启用背景模糊
     */
    private boolean dimEnabled = true;
    /**
     * The builder defaults cancelable and dimEnabled to false and dimAmount to 0, and always
     * copies them in. The field defaults here only hold for dialogs made without the builder.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    ////endregion 关于背景DIM

    /**
     * 创建Builder
     */
    public static class BindingDialogBuilder {

        /**
         * Set together with context by setContext; build() uses it to inflate the layout.
         */
        private LayoutInflater inflater;
        private Context context;
        /**
         * Layout resource that build() inflates with no parent and without attaching it.
         */
        private int layoutId;
        private BaseBindViewModel viewModel;
        private int gravity;
        private boolean cancelable;
        private boolean canceledOnTouchOutside = true;
        private float dimAmount;
        private boolean dimEnabled;

        /**
         * Unlike the other flags, this one defaults to true.
         */
        private boolean sticky = true;

        public BindingDialogBuilder setContext(final Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            return this;
        }

        public BindingDialogBuilder setLayoutId(final int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public BindingDialogBuilder setViewModel(final BaseBindViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public BindingDialogBuilder setGravity(final int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BindingDialogBuilder setCancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BindingDialogBuilder setCanceledOnTouchOutside(
            final boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BindingDialogBuilder setDimEnabled(final boolean dimEnabled) {
            this.dimEnabled = dimEnabled;
            return this;
        }

        public BindingDialogBuilder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public BindingDialogBuilder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        /**
         * Returns null if setContext was never called. The binding is inflated here, so each call
         * gives a new dialog with its own binding, while every dialog shares the same view model
         * instance.
         */
        public BindingDialog build() {
            // 弹窗Dialog参数构造
            BindingDialog bindingDialog = null;
            if (context != null) {
                bindingDialog = new BindingDialog(context);
                bindingDialog.binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
                bindingDialog.viewModel = viewModel;
                bindingDialog.cancelable = cancelable;
                bindingDialog.dimAmount = dimAmount;
                bindingDialog.dimEnabled = dimEnabled;
                bindingDialog.cancelable = cancelable;
                bindingDialog.canceledOnTouchOutside = canceledOnTouchOutside;
                bindingDialog.gravity = gravity;
                bindingDialog.sticky = sticky;
            }
            return bindingDialog;
        }
    }
}
