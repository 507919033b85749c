/*
 * Light card view model that shows budget advice pages on the home feed. The constructor builds a
 * view and a model, hands this object to the view through showCards and showCardAction, and joins
 * the view and model in a presenter. When data arrives through onCardLoaded, it is stored on the
 * entity. refreshAdvices then copies the advice list, binds it to the pager once a binding exists,
 * and passes the presenter a height derived from the advice count. applyEntity must run before
 * data arrives, because both methods dereference the entity.
 */
package com.selravo.wjz.home.lightcard;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.selravo.wjz.binding.LightCardBinding;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.CardDataCallback;
import com.selravo.wjz.home.base.HomePresenter;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.contract.card.LightCardContract;
import com.selravo.wjz.home.card.CardViewModel;
import com.selravo.wjz.home.card.LightCardViewModel;
import com.selravo.wjz.home.cardview.BudgetHelper;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.LightCardEntity;
import com.selravo.wjz.home.entity.data.LightCardDATA;

import java.util.ArrayList;
import java.util.List;

public class LightCard extends LightCardViewModel implements CardDataCallback<LightCardDATA>, LightCardListener {
    /**
     * One list is reused across loads: refreshAdvices clears and refills it, and the same list
     * object is handed to presenter.loadCards and the budget helper.
     */
    List<BudgetAdviceDb> budgetAdvices = new ArrayList<>();
    private LightCardEntity entity;
    private Context context;
    private LightCardBinding binding;
    private LightCardContract.LightCardPresenter presenter;
    private LightCardContract.LightCardView dataProvider;
    private LightCardContract.LightCardModel dataModel;
    /**
     * These values are cached from the entity in applyEntity, so getCardId and getCardType return
     * them without touching the entity.
     */
    private int typeId;
    private long entityId;
    private boolean supportBudget;
    private boolean onlySupportBudget;
    private long layoutHeight;
    /**
     * True when the last refreshAdvices found at least one advice; reportExposure sends this
     * value.
     */
    private boolean hasAdvice;
    private CardViewModel.CardActionListener cardListener;

    private BudgetHelper budgetHelper = new BudgetHelper();

    public LightCard(Context context) {
        this.context = context;

        // Two different classes are both named LightCardPresenter. The one from the presenter
        // package acts as the model, and the presenter2 one acts as the presenter.
        dataModel = new com.selravo.wjz.home.presenter.LightCardPresenter();
        dataProvider = new com.selravo.wjz.home.cardview.LightCardViewImpl();
        // The view is given this card before the presenter is built around it.
        dataProvider.showCards(this);
        dataProvider.showCardAction(this);

        presenter = new com.selravo.wjz.home.presenter2.LightCardPresenter(dataProvider, dataModel);
    }

    @Override
    public void onCardLoaded(LightCardDATA data) {
        // Requires applyEntity to have run first. The data is kept on the entity, so getEntity
        // callers see it as well.
        entity.setCardData(data);
        refreshAdvices();
    }

    @Override
    public HomePresenter getPresenter() {
        return presenter;
    }

    @Override
    public long getCardId() {
        return entityId;
    }

    @Override
    public int getCardType() {
        return typeId;
    }

    /**
     * Copies the id, the type and the two budget flags into fields; refreshAdvices later passes
     * the flags to the budget helper.
     */
    public void applyEntity(LightCardEntity lightEntity) {
        this.entity = lightEntity;
        entityId = entity.getId();
        typeId = entity.getTypeId();
        onlySupportBudget = entity.isOnlySupportBudget();
        supportBudget = entity.isSupportBudget();
    }

    public LightCardEntity getLightCardEntity() {
        return entity;
    }

    @Override
    public void bindBinding(ViewDataBinding obj) {
        // The cast throws ClassCastException if it is given a binding of another type.
        setBinding((LightCardBinding) obj);
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        applyEntity((LightCardEntity) entity);
    }

    @Override
    public BaseCardEntity getEntity() {
        return getLightCardEntity();
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public int getViewType() {
        return com.selravo.wjz.R.layout.view_rv_item_card_light;
    }

    public void setBinding(LightCardBinding binding) {
        this.binding = binding;
    }

    @Override
    public void refresh() {
        // Loads only after an action listener has been set; before that, the call does nothing.
        if (cardListener != null) {
            presenter.loadCards(budgetAdvices);
        }
    }

    @Override
    public void reportExposure() {
        // Sends the fixed values -2L and -111 together with hasAdvice. cardListener must already
        // be set.
        cardListener.onItemClick(-2L, -111, hasAdvice);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each lifecycle hook calls the superclass first and then the matching presenter call:
     * reloadCards on stop, refreshCards on pause and clearCards on destroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.reloadCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.refreshCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearCards();
    }

    /**
     * Rebuilds budgetAdvices from the entity's current data. Null data leaves the list empty and
     * hasAdvice false.
     */
    private void refreshAdvices() {
        LightCardDATA data = entity.getCardData();
        // Clearing first stops advices from an earlier load from piling up in the shared list.
        budgetAdvices.clear();
        if (data != null) {
            budgetAdvices.addAll(data.getBudgetAdviceDbs());
        }
        hasAdvice = budgetAdvices.size() > 0;
        // Without a binding, only the list and hasAdvice change, and the view is left as it is.
        if (binding != null) {
            if (budgetAdvices.size() > 0) {
                budgetHelper.bindAdvices(binding.lightIndicator, binding.lightViewPager, budgetAdvices, context, supportBudget, onlySupportBudget, presenter);
                // The height grows by 10000 for each advice beyond two. One advice gives 2000, two
                // give 12000 and three give 22000.
                layoutHeight = (budgetAdvices.size() - 2) * 10000 + 12000;
                presenter.loadCard(layoutHeight);
                if (cardListener != null) {
                    // Passes the bound root view and this card to the listener after the pager is
                    // filled.
                    cardListener.onCardViewClick(binding.getRoot(), this);
                }
            } else {
                // With no advice, the presenter gets the now-empty list instead of a height.
                presenter.loadCards(budgetAdvices);
            }
        }
    }

    @Override
    public void setActionListener(CardViewModel.CardActionListener cardActionListener) {
        cardListener = cardActionListener;
    }

    @Override
    public void setCardCallback(IdSelectionListener callback) {

    }
}
