package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.entity.data.pagercard.PagerCardResObj;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;

/**
 * Holds what PagerCard shows from the server's card data: the logo and the PagerCardResObj pictures.
 */
public class PagerOperateCardViewModel extends OperateCardResViewModel<PagerOperateCardDATA, PagerCardResObj> {
    public final ObservableArrayList<PagerCardResObj> pagerCards = cards;

    public PagerOperateCardViewModel() {
        super(PagerCardResObj::new);
    }
}
