/*
 * Operate card that shows an auto-scrolling pager. applyPagerEntity copies the title, ids and link
 * into fields and observables, and passes the card data to a PagerOperateCardViewModel that has
 * this card as its listener. Setting a binding queues a non-forced refresh, and onAction queues a
 * forced one. Each refresh runs a PagerRefreshAction on the main thread that binds the pager, its
 * indicator and the arrow through PagerCardView. Visibility changes start or stop auto-scroll.
 */
package com.selravo.wjz.home.operatecard;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.selravo.wjz.binding.PagerCardBinding;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.card.OperateCardViewModel;
import com.selravo.wjz.home.card2.PagerCardView;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.home.operatecard2.PagerOperateCardViewModel;
import com.lanrovan.wjz.databinding.ObservableString;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PagerCard extends OperateCardViewModel{

    /**
     * These observables are set in applyPagerEntity; hasSubtitle becomes true only for a non-empty
     * subtitle.
     */
    public ObservableString title = new ObservableString();
    public ObservableString subtitle = new ObservableString();
    public ObservableBoolean hasSubtitle = new ObservableBoolean(false);
    public PagerOperateCardViewModel presenter;

    /**
     * Package-private so that PagerRefreshAction can read them when it runs.
     */
    Context context;
    PagerCardBinding binding;
    PagerCardView dataLoader = new PagerCardView();

    private int typeId;
    private PagerOperateEntity pagerEntity;
    private boolean deletable;
    long entityId;
    private int templateId;
    String cardLinkUrl;

    public PagerCard(Context context) {
        this.context = context;
        presenter = new PagerOperateCardViewModel();
        presenter.setListener(this);
    }

    @Override
    public HomeBaseManager getManager() {
        return getPagerPresenter();
    }

    public PagerOperateCardViewModel getPagerPresenter() {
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
     * Must run before a queued refresh reads cardLinkUrl and entityId. It is called by CardFactory
     * right after construction and by bindEntity.
     */
    public void applyPagerEntity(PagerOperateEntity entity) {
        this.pagerEntity = entity;
        typeId = pagerEntity.getTypeId();
        deletable = pagerEntity.supportDelete();
        title.setValue(pagerEntity.getTypeName());
        subtitle.setValue(pagerEntity.getSubTitle());
        templateId = pagerEntity.getTemplateId();
        cardLinkUrl = pagerEntity.getCardLinkUrl();
        entityId = pagerEntity.getId();
        // A null subtitle and an empty subtitle both leave hasSubtitle false.
        hasSubtitle.set(!TextUtils.isEmpty(pagerEntity.getSubTitle()));

        // The view model receives the card data, and the refresh action later reads its
        // pagerCards.
        getPagerPresenter().setCardData(pagerEntity.getCardData());
    }

    public PagerOperateEntity getPagerEntity() {
        return pagerEntity;
    }

    @Override
    public void bindBinding(ViewDataBinding obj) {
        // The cast throws ClassCastException for a binding of another type.
        setBinding((PagerCardBinding) obj);
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        applyPagerEntity((PagerOperateEntity) entity);
    }

    @Override
    public BaseCardEntity getEntity() {
        return getPagerEntity();
    }

    @Override
    public int getViewType() {
        return com.selravo.wjz.R.layout.view_rv_item_card_pager;
    }


    public void setBinding(PagerCardBinding binding) {
        this.binding = binding;
        // Each new binding queues a non-forced refresh; a null binding makes that refresh do
        // nothing.
        scheduleUpdate(false);
    }

    private void scheduleUpdate(boolean forceRefresh) {
        // The empty Flowable completes at once, and observeOn delivers that completion on the
        // Android main thread, where the pager action runs. The subscription is not kept.
        Flowable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(PagerRefreshAction.create(this, forceRefresh)).subscribe();
    }

    @Override
    public void onAction() {
        // View-model actions queue a refresh with forceRefresh set to true.
        scheduleUpdate(true);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Auto-scroll runs only while the card is visible.
        if (isVisible) {
            dataLoader.startAutoScroll();
        } else {
            dataLoader.stopAutoScroll();
        }
    }
}
