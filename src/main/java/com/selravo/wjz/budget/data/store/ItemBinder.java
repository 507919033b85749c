package com.selravo.wjz.budget.data.store;

import android.databinding.ViewDataBinding;

/**
 * 绑定数据
 */
public interface ItemBinder<ViewModel, T extends ViewDataBinding> {

    /**
     * 获取布局文件 resId
     *
     * @param viewModel 数据
     * @return layoutId
     */
    int getItemLayout(ViewModel viewModel);

    /**
     * 绑定数据
     *
     * @param binding 绑定到的 ViewDataBinding
     * @param b       数据
     */
    void bind(T binding, ViewModel b);

    /**
     * The id returned is the binding variable that the item is set on before bind runs.
     */
    int getItemViewType(ViewModel viewModel);
}
