/*
 * Base for bindable view models: observable for data binding, serializable, with a per-class TAG.
 */
package com.selravo.wjz.model.view;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 *View 所用实体类
 */
public class BaseViewModel<T,U> extends BaseObservable implements Serializable {
    protected final String TAG = getClass().getSimpleName();
}
