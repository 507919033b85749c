/*
 * Accumulates sheet catalog entries in one list; each addCatelogs call appends, and getCatelogs
 * returns that same list.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.model.view.VUserSheetCatelog;

import java.util.ArrayList;
import java.util.List;

public class SheetCatelogPresenter extends BaseModel2{

    private List<VUserSheetCatelog> catelogs = new ArrayList<>();

    public void addCatelogs(List<VUserSheetCatelog> tmps){
        catelogs.addAll(tmps);
    }

    public List<VUserSheetCatelog> getCatelogs() {
        return catelogs;
    }
}
