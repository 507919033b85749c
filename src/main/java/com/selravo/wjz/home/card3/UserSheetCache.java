/*
 * Keeps a local copy of a string-keyed map of label providers. It tells a listener when the map is
 * replaced or when one sheet record changes. bind clears the map and copies in a non-empty input.
 * It then calls onSheetsLoaded even for a null or empty map.
 */
package com.selravo.wjz.home.card3;

import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.LabelProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:数据源
 */

public class UserSheetCache extends BaseBindViewModel<Map<String,LabelProvider>>{
    private HashMap<String,LabelProvider>sheetMap=new HashMap<>();
    private UserSheetListener listener;
    public UserSheetCache(UserSheetListener listener){
        this.listener=listener;
    }
    public void onSheetChanged(UserSheetDb sheetDb){
        if(listener!=null){
            listener.onSheetChanged(sheetDb);
        }
    }
    public HashMap<String, LabelProvider> getSheets() {
        // Returns the live map rather than a copy, so callers see later binds.
        return sheetMap;
    }
    @Override
    public void bind(Map<String, LabelProvider> providerMap) {
        sheetMap.clear();
        if(providerMap!=null&&providerMap.size()>0){
            sheetMap.putAll(providerMap);
        }
        if(listener!=null){
            listener.onSheetsLoaded();
        }
    }
    public interface UserSheetListener{
        void onSheetChanged(UserSheetDb sheetDb);
        void onSheetsLoaded();
    }
}
