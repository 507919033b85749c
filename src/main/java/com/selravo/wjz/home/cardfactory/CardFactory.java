/*
 * Turns a card entity supplied through a CardParamsProvider into the matching home-feed card view
 * model, or returns null when no card applies. The provider is read once, and the entity's runtime
 * class picks the branch; for product entities the numeric type id then picks the card. Product
 * cards build a fresh typed entity, hand it the generic entity through apply, and bind it to a new
 * card. Operate and light cards receive the entity itself through a cast. The presenter from the
 * params is used only by the bill-stream card, and only when it implements that card's listener
 * interface.
 */
package com.selravo.wjz.home.cardfactory;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.HomeMarker;
import com.selravo.wjz.home.card.CardViewModel;
import com.selravo.wjz.home.card.expense.BillStreamCard;
import com.selravo.wjz.home.card.expense.ConsumeTrendCard;
import com.selravo.wjz.home.card.expense.ExpenseCatelogCard;
import com.selravo.wjz.home.lightcard.LightCard;
import com.selravo.wjz.home.operatecard.FlowCard;
import com.selravo.wjz.home.operatecard.GridCard;
import com.selravo.wjz.home.operatecard.PagerCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.BillStreamCardEntity;
import com.selravo.wjz.home.entity.ConsumeTredCardEntity;
import com.selravo.wjz.home.entity.ExpenseCatelogCardEntity;
import com.selravo.wjz.home.entity.LightCardEntity;
import com.selravo.wjz.home.entity.LightEntity;
import com.selravo.wjz.home.entity.OperateEntity;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;

public class CardFactory {
    /**
     * Returns null when the provider is null, when a product entity has a type id not handled
     * below, or when the entity matches none of the listed classes, so callers must handle null.
     * The params returned by provider.get() are used without a null check.
     */
    public CardViewModel<? extends BaseCardEntity, ? extends ViewDataBinding> createCard(
            CardParamsProvider<CardParams> provider) {
        if (provider != null) {
            CardParams params = provider.get();
            BaseCardEntity entity = params.getEntity();
            Context context = params.getContext();
            HomeMarker presenter = params.getPresenter();
            // A null entity fails every instanceof test and falls through to the final null.
            if (entity instanceof BaseProductEntity) {
                // Any type id other than 101, 102, 103, 104 and 106 leaves the switch without
                // returning and ends at the final null.
                switch (entity.getTypeId()) {
                    case 101:
                        BillStreamCardEntity billStreamCardEntity = new BillStreamCardEntity();
                        billStreamCardEntity.apply(entity);
                        BillStreamCard billStreamCard = new BillStreamCard(context);
                        // The listener is attached only when the presenter implements
                        // BillStreamCard.Listener. A null presenter or any other presenter leaves
                        // the card without one.
                        if (presenter instanceof BillStreamCard.Listener) {
                            billStreamCard.setBillStreamListener((BillStreamCard.Listener)presenter);
                        }
                        billStreamCard.setBillStreamCard(billStreamCardEntity);
                        return billStreamCard;

                    // Types 106 and 102 both build an ExpenseCatelogCard and differ only in the
                    // constructor flag, which is true for 106 and false for 102.
                    case 106:
                        ExpenseCatelogCardEntity expenseCatelogCardEntity = new ExpenseCatelogCardEntity();
                        expenseCatelogCardEntity.apply(entity);
                        ExpenseCatelogCard compactCatelogCard = new ExpenseCatelogCard(context, true);
                        compactCatelogCard.bindCard(expenseCatelogCardEntity);
                        return compactCatelogCard;

                    case 102:
                        ExpenseCatelogCardEntity expenseCatelogCardEntity2 = new ExpenseCatelogCardEntity();
                        expenseCatelogCardEntity2.apply(entity);
                        ExpenseCatelogCard catelogCard = new ExpenseCatelogCard(context, false);
                        catelogCard.bindCard(expenseCatelogCardEntity2);
                        return catelogCard;

                    // Types 103 and 104 share ConsumeTrendCard and differ only in the flag: 103
                    // passes true and 104 passes false.
                    case 103:
                        ConsumeTredCardEntity tredCardEntity = new ConsumeTredCardEntity();
                        tredCardEntity.apply(entity);
                        ConsumeTrendCard expenseTrendCard = new ConsumeTrendCard(context, true);
                        expenseTrendCard.setConsumeCard(tredCardEntity);
                        return expenseTrendCard;

                    case 104:
                        ConsumeTredCardEntity tredCardEntity2 = new ConsumeTredCardEntity();
                        tredCardEntity2.apply(entity);
                        ConsumeTrendCard incomeTrendCard = new ConsumeTrendCard(context, false);
                        incomeTrendCard.setConsumeCard(tredCardEntity2);
                        return incomeTrendCard;
                }
            } else if (entity instanceof OperateEntity) {
                // Operate entities are matched in the order pager, grid, flow. An operate entity
                // of any other class falls through to null.
                if (entity instanceof PagerOperateEntity) {
                    PagerCard pager = new PagerCard(context);
                    pager.applyPagerEntity((PagerOperateEntity) entity);
                    return pager;
                } else if (entity instanceof GridOperateEntity) {
                    GridCard grid = new GridCard(context);
                    grid.applyGridEntity((GridOperateEntity) entity);
                    return grid;
                } else if (entity instanceof FlowOperateEntity) {
                    FlowCard flow = new FlowCard(context);
                    flow.applyFlowEntity((FlowOperateEntity) entity);
                    return flow;
                }
            } else if (entity instanceof LightEntity) {
                // Among LightEntity types, only LightCardEntity yields a card.
                if (entity instanceof LightCardEntity) {
                    LightCard lightCard = new LightCard(context);
                    lightCard.applyEntity((LightCardEntity) entity);
                    return lightCard;
                }
            }
        }
        return null;
    }

    /**
     * Bundle of the three inputs the factory reads. Its fields can only be set through create.
     */
    public static class CardParams {
        private Context context;
        private BaseCardEntity entity;
        private HomeMarker presenter;

        /**
         * No argument is checked, so a null context, entity or presenter passes straight through
         * to createCard.
         */
        public static CardParams create(Context context, BaseCardEntity entity, HomeMarker presenter) {
            CardParams params = new CardParams();
            params.context = context;
            params.entity = entity;
            params.presenter = presenter;
            return params;
        }

        public BaseCardEntity getEntity() {
            return entity;
        }

        public Context getContext() {
            return context;
        }

        public HomeMarker getPresenter() {
            return presenter;
        }
    }
}
