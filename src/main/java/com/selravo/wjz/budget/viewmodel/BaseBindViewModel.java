package com.selravo.wjz.budget.viewmodel;

/**
 * MVVM 模式View要展示的Model
 */
public abstract class BaseBindViewModel<Model> {

    // 绑定model
    public abstract void bind(Model data);

}
