/*
 * Base fragment that inflates its view through DataBinding and binds a ViewModel supplied by a
 * subclass. Subclasses create the ViewModel in initPrepare, which onCreate calls, and give the
 * layout in getBindingLayoutId. onCreateView then inflates that layout and sets the ViewModel on
 * the binding variable named by getBindingVariableId.
 */
package com.selravo.wjz.home.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.fragment.BaseFragment;

/**
 * 通过 DataBinding 加载布局并绑定 ViewModel 的 Fragment 基类
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding,VM extends BaseBindViewModel>
        extends BaseFragment{

    protected LayoutInflater inflater;

    /**
     * Binding 根View
     */
    protected T binding;
    /**
     * vm
     */
    private VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initBeforeCreate and initPrepare run before super.onCreate, so the ViewModel exists
        // before the base class's onCreate and before onCreateView binds it.
        initBeforeCreate();
        viewModel = initPrepare();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = null;
        this.inflater = inflater;
        int layoutId = getBindingLayoutId();
        // A layout id of 0 skips inflation: the method returns null, and binding and rootView stay
        // unset.
        if (layoutId != 0) {
            binding = DataBindingUtil.inflate(inflater, layoutId, container,false);
            binding.setVariable(getBindingVariableId(), viewModel);
            // The root view is also stored in the inherited rootView field.
            inflate = rootView = binding.getRoot();
        }
        return inflate;
    }

    /**
     * 第一次显示
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * 不用 父类默认的
     */
    @Override
    protected int getLayoutId(){
        // The layout comes from getBindingLayoutId instead, so this always returns 0.
        return 0;
    }
    /**
     * 获取布局 id
     * @return layoutId
     */
    protected abstract int getBindingLayoutId();

    //绑定 ViewModel 所用的变量 id
    protected int getBindingVariableId() {
        return 10;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    protected void initBeforeCreate(){

    }

    protected abstract VM initPrepare() ;
}
