/*
 * Fills FlowCard's state from the server's card data. The base class binds the logo and the
 * pictures into cards, which flowCards shares. bindMore then replaces the articles before the
 * listener is told.
 */
package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowCardResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;

/**
 * Holds what FlowCard shows from the server's card data: the logo, the FlowCardResObj pictures and the articles.
 */
public class FlowOperateCardViewModel extends OperateCardResViewModel<FlowOperateCardDATA, FlowCardResObj> {
    /**
     * This is the same list object as the base class's cards, so each rebind refills it in place.
     */
    public final ObservableArrayList<FlowCardResObj> flowCards = cards;
    public final ObservableArrayList<ArticalResObj> articles = new ObservableArrayList<>();

    public FlowOperateCardViewModel() {
        super(FlowCardResObj::new);
    }

    @Override
    protected void bindMore(FlowOperateCardDATA data) {
        // The list is cleared first, so data without articles leaves an empty list rather than the
        // earlier card's articles.
        articles.clear();
        if (data.getArtical_resource_list() != null) {
            articles.addAll(data.getArtical_resource_list());
        }
    }
}
