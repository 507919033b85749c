/*
 * Operate card that lays out entity items in a grid. applyGridEntity copies the title, ids and
 * link into fields and observables, and gives the card data to a GridOperateCardViewModel that has
 * this card as its listener. Setting a binding queues a non-forced refresh, and onAction queues a
 * forced one. Each refresh runs a GridRefreshAction on the main thread that rebuilds the grid
 * through GridCardView. Unlike the flow and pager cards, this class adds no visibility handling.
 */
package com.selravo.wjz.home.operatecard;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.selravo.wjz.binding.CardGridItemBinding;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.card.OperateCardViewModel;
import com.selravo.wjz.home.card2.GridCardView;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.operatecard2.GridOperateCardViewModel;
import com.lanrovan.wjz.databinding.ObservableString;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GridCard extends OperateCardViewModel {
    /**
     * These observables are set in applyGridEntity; hasSubtitle becomes true only for a non-empty
     * subtitle.
     */
    public ObservableString title = new ObservableString();
    public ObservableString subtitle = new ObservableString();
    public ObservableBoolean hasSubtitle = new ObservableBoolean(false);
    public GridOperateCardViewModel presenter;
    /**
     * Package-private so that GridRefreshAction can read them when it runs.
     */
    CardGridItemBinding binding;
    GridCardView dataLoader = new GridCardView();
    Context context;
    String cardLinkUrl;
    long entityId;
    private GridOperateEntity gridEntity;
    private int typeId;
    private boolean deletable;
    private int templateId;

    public GridCard(Context context) {
        this.context = context;
        presenter = new GridOperateCardViewModel();
        presenter.setListener(this);
    }

    @Override
    public HomeBaseManager getManager() {
        return getGridPresenter();
    }

    public GridOperateCardViewModel getGridPresenter() {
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

    @Override
    public int getOrder() {
        return templateId;
    }

    /**
     * Must run before a queued refresh, because GridRefreshAction calls
     * getGridEntity().getCardData() without a null check. CardFactory calls it right after
     * construction.
     */
    public void applyGridEntity(GridOperateEntity entity) {
        gridEntity = entity;
        typeId = gridEntity.getTypeId();
        deletable = gridEntity.supportDelete();
        title.setValue(gridEntity.getTypeName());
        subtitle.setValue(gridEntity.getSubTitle());
        templateId = gridEntity.getTemplateId();
        cardLinkUrl = gridEntity.getCardLinkUrl();
        entityId = gridEntity.getId();
        // A null subtitle and an empty subtitle both leave hasSubtitle false.
        hasSubtitle.set(!TextUtils.isEmpty(gridEntity.getSubTitle()));

        // The view model receives the card data, and the refresh action later reads its gridCards
        // and logo.
        getGridPresenter().setCardData(gridEntity.getCardData());
    }

    public GridOperateEntity getGridEntity() {
        return gridEntity;
    }

    @Override
    public void bindBinding(ViewDataBinding obj) {
        // The cast throws ClassCastException for a binding of another type.
        setBinding((CardGridItemBinding) obj);
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        applyGridEntity((GridOperateEntity) entity);
    }

    @Override
    public BaseCardEntity getEntity() {
        return getGridEntity();
    }

    @Override
    public int getViewType() {
        return com.selravo.wjz.R.layout.view_rv_item_card_grid;
    }


    public void setBinding(CardGridItemBinding binding) {
        this.binding = binding;
        // Each new binding queues a non-forced refresh; a null binding turns that refresh into a
        // no-op.
        scheduleUpdate(false);
    }

    private void scheduleUpdate(boolean forceRefresh) {
        // The completion of the empty Flowable is delivered on the main thread, where the grid
        // action runs. The subscription is discarded, so the refresh cannot be cancelled.
        Flowable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(GridRefreshAction.create(this, forceRefresh)).subscribe();
    }

    @Override
    public void onAction() {
        // View-model actions queue a refresh with forceRefresh set to true.
        scheduleUpdate(true);
    }
}
