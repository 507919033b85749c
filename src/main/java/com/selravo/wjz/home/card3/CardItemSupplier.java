/*
 * Defers building card construction parameters by capturing a presenter and one entity. Each get
 * call builds a fresh CardFactory.CardParams from the presenter's context, the entity and the
 * presenter itself. HomeCardPresenter.createCard hands this supplier to CardFactory.createCard.
 */
package com.selravo.wjz.home.card3;

import com.selravo.wjz.home.cardfactory.CardFactory;
import com.selravo.wjz.home.cardfactory.CardParamsProvider;
import com.selravo.wjz.home.entity.BaseCardEntity;

/**
 * Description:卡片供应商，用于创建卡片
 */
final class CardItemSupplier implements CardParamsProvider {
    private final HomeCardPresenter presenter;
    private final BaseCardEntity entity;

    private CardItemSupplier(HomeCardPresenter presenter, BaseCardEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }

    public static CardParamsProvider create(HomeCardPresenter presenter, BaseCardEntity entity) {
        return new CardItemSupplier(presenter, entity);
    }

    @Override
    public Object get() {
        return CardFactory.CardParams.create(presenter.context, entity, presenter);
    }
}
