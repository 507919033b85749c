/*
 * Holds observable title and action text plus an observable list of named view models, for a list
 * page to bind to.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;

public class ListPageViewModel<T extends NamedViewModel> extends BaseModel2{

    public final ObservableField<String> title = new ObservableField<String>();
    public final ObservableField<String> action = new ObservableField<String>();

    public final ObservableArrayList<T> dataList = new ObservableArrayList<>();

}
