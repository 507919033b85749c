package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.entity.data.gridcard.GridCardResObj;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;

/**
 * Holds what GridCard shows from the server's card data: the logo and the GridCardResObj pictures.
 */
public class GridOperateCardViewModel extends OperateCardResViewModel<GridOperateCardDATA, GridCardResObj> {
    public final ObservableArrayList<GridCardResObj> gridCards = cards;

    public GridOperateCardViewModel() {
        super(GridCardResObj::new);
    }
}
