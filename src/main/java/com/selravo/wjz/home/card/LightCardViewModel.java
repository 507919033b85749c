/*
 * Base for light cards. It reloads by restarting its presenter, and does nothing when no presenter
 * is held. It reports order 0 and the Product category, the same values that product cards report.
 */
package com.selravo.wjz.home.card;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.PresenterHolder;
import com.selravo.wjz.home.card.category.CardCategory;
import com.selravo.wjz.home.entity.LightEntity;

public abstract class LightCardViewModel<T extends LightEntity,R extends ViewDataBinding> extends CardViewModel<T,R> implements PresenterHolder {

    @Override
    public void reloadData() {
        if(getPresenter()!=null){
            getPresenter().start();
        }
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public CardCategory getCardStyle() {
        return CardCategory.Product;
    }
}
