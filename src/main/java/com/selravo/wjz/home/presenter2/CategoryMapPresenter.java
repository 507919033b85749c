/*
 * Presenter for a sheet's category map. It asks its model for a map from string keys to
 * LabelProvider for a given sheet and month and shows that map on the view. The constructor runs
 * the model and attaches itself to the view, each only when non-null.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.LabelProvider;
import com.selravo.wjz.home.contract.card.UserSheetContract;

import java.util.Map;

/**
 * 某 sheet 首页
 * 的 CategoryMapPresenter
 */

public class CategoryMapPresenter implements UserSheetContract.UserSheetPresenter{

    private UserSheetContract.UserSheetModel model;

    private UserSheetContract.UserSheetView view;

    public CategoryMapPresenter(UserSheetContract.UserSheetModel model, UserSheetContract.UserSheetView view) {
        this.model = model;
        if (this.model != null) {
            this.model.run();
        }
        this.view = view;
        if (this.view != null) {
            this.view.attachPresenter(this);
        }
    }


    /**
     * Shows the given sheet directly without going through the model, and the type argument is not
     * used.
     */
    @Override
    public void updateSheet(UserSheetDb sheet, int type) {
        if(null!=this.view){
            this.view.showSheet(sheet);
        }
    }

    @Override
    public void loadSheet(long sheetId, String monthKey) {
        if (model != null) {
            model.querySheetMap(sheetId, monthKey, new UserSheetContract.UserSheetMapCallback() {
                @Override
                public void onSheetMapLoaded(Map<String, LabelProvider> data) {
                    if (view != null) view.showSheetMap(data);
                }
            });
        }
    }

    /**
     * Differs from loadSheet only in calling refreshSheetMap instead of querySheetMap, and both
     * deliver their result to showSheetMap.
     */
    @Override
    public void refreshSheet(long sheetId, String monthKey) {
        if (model != null) {
            model.refreshSheetMap(sheetId,monthKey, new UserSheetContract.UserSheetMapCallback() {
                @Override
                public void onSheetMapLoaded(Map<String, LabelProvider> data) {
                    if (view != null) view.showSheetMap(data);
                }
            });
        }
    }
}
