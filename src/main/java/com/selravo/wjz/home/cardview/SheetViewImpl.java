/*
 * Forwards user sheet presenter results to an attached UserSheetCache: label maps go to bind and
 * sheet records to onSheetChanged. showSheetItem attaches the cache, hideSheetItem detaches it,
 * and both show calls do nothing while none is attached.
 */
package com.selravo.wjz.home.cardview;

import android.content.Context;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.LabelProvider;
import com.selravo.wjz.home.contract.card.UserSheetContract;
import com.selravo.wjz.home.card3.UserSheetCache;
import com.selravo.wjz.mvp.base.PresenterContract;

import java.util.Map;

public class SheetViewImpl implements UserSheetContract.UserSheetView {
    private UserSheetContract.UserSheetPresenter presenter;
    /**
     * Despite its name, this holds the cache that receives output, not an Android view.
     */
    private UserSheetCache view;

    @Override
    public void attachPresenter(UserSheetContract.UserSheetPresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void onToastShow(CharSequence message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void setPresenter(UserSheetContract.UserSheetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSheetItem(UserSheetCache view) {
        this.view = view;
    }

    @Override
    public void hideSheetItem(UserSheetCache view) {
        // Only the attached instance can detach itself, so a late hide from an old cache leaves a
        // newer one bound.
        if(this.view == view){
            this.view = null;
        }
    }

    @Override
    public void showSheetMap(Map<String, LabelProvider> map) {
        if(view!=null) {
            view.bind(map);
        }
    }

    @Override
    public void showSheet(UserSheetDb sheetDb) {
        if(view!=null){
            view.onSheetChanged(sheetDb);
        }
    }
}
