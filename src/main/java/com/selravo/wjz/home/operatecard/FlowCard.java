/*
 * Operate card that shows flipping flow content. applyFlowEntity copies the title, ids and link
 * from the entity into fields and observables, and hands the card data to a
 * FlowOperateCardViewModel that has this card as its listener. Setting a binding queues a
 * non-forced refresh, and onAction queues a forced one. Each refresh runs a FlowRefreshAction on
 * the main thread, which reads this card's package-private fields and binds the views through a
 * HomeOperationCardView. Visibility changes start or stop the loader's flipping.
 */
package com.selravo.wjz.home.operatecard;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.selravo.wjz.binding.FlowCardBinding;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.card.OperateCardViewModel;
import com.selravo.wjz.home.card2.HomeOperationCardView;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.operatecard2.FlowOperateCardViewModel;
import com.lanrovan.wjz.databinding.ObservableString;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FlowCard extends OperateCardViewModel {
    /**
     * These observables are set in applyFlowEntity; hasSubtitle becomes true only for a non-empty
     * subtitle.
     */
    public ObservableString title = new ObservableString();
    public ObservableString subtitle = new ObservableString();
    public ObservableBoolean hasSubtitle = new ObservableBoolean(false);
    public FlowOperateCardViewModel presenter;
    /**
     * Package-private so that FlowRefreshAction can read them when it runs.
     */
    FlowCardBinding binding;
    HomeOperationCardView dataLoader = new HomeOperationCardView();
    Context context;
    String cardLinkUrl;
    long entityId;
    private FlowOperateEntity flowEntity;
    private int typeId;
    private boolean deletable;
    private int templateId;

    public FlowCard(Context context) {
        this.context = context;
        presenter = new FlowOperateCardViewModel();
        // Registers this card with the view model as its listener.
        presenter.setListener(this);
    }

    @Override
    public HomeBaseManager getManager() {
        return getFlowPresenter();
    }

    public FlowOperateCardViewModel getFlowPresenter() {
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
    public void applyFlowEntity(FlowOperateEntity entity) {
        this.flowEntity = entity;
        typeId = flowEntity.getTypeId();
        deletable = flowEntity.supportDelete();
        title.setValue(flowEntity.getTypeName());
        subtitle.setValue(flowEntity.getSubTitle());
        templateId = flowEntity.getTemplateId();
        cardLinkUrl = flowEntity.getCardLinkUrl();
        entityId = flowEntity.getId();
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves
        // hasSubtitle false.
        hasSubtitle.set(!TextUtils.isEmpty(flowEntity.getSubTitle()));

        // The card data goes to the view model, whose flowCards, articles and logo the refresh
        // action reads later.
        getFlowPresenter().setCardData(flowEntity.getCardData());
    }

    public FlowOperateEntity getFlowEntity() {
        return flowEntity;
    }

    @Override
    public void bindBinding(ViewDataBinding obj) {
        // The cast throws ClassCastException for a binding of another type.
        setBinding((FlowCardBinding) obj);
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        applyFlowEntity((FlowOperateEntity) entity);
    }

    @Override
    public BaseCardEntity getEntity() {
        return getFlowEntity();
    }

    @Override
    public int getViewType() {
        return com.selravo.wjz.R.layout.view_rv_item_card_flow;
    }


    public void setBinding(FlowCardBinding binding) {
        this.binding = binding;
        // Every new binding queues a non-forced refresh. If the binding is null, that refresh does
        // nothing.
        scheduleUpdate(false);
    }

    private void scheduleUpdate(boolean forceRefresh) {
        // Flowable.empty completes at once, and observeOn moves that completion onto the Android
        // main thread, where doOnComplete runs the action. The subscription is not kept, so a
        // queued refresh cannot be cancelled.
        Flowable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(FlowRefreshAction.create(this, forceRefresh)).subscribe();
    }

    @Override
    public void onAction() {
        // View-model actions queue a refresh with forceRefresh set to true for the loader.
        scheduleUpdate(true);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Flipping runs only while the card is visible.
        if (isVisible) {
            dataLoader.startFlipping();
        } else {
            dataLoader.stopFlipping();
        }
    }
}
