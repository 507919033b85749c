/*
 * Base view model that adds one bindable name field, used by the member and pay channel models.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableField;

import com.selravo.wjz.model.view.BaseViewModel;

public class NamedViewModel extends BaseViewModel {

    public final ObservableField<String> name;

    public NamedViewModel() {
        name = new ObservableField<>();
    }
}
