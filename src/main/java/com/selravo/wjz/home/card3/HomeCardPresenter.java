/*
 * Manages the home screen's cards. It turns card entities into card view models and keeps three
 * structures: the full ordered list in cardList, the shown subset in displayCards, and a
 * per-category index in cardsByType. It reports changes to a CardListView. Updates arrive through
 * postUpdateCards or postUpdateProductCards, which run updateCards or updateProductCards on the
 * Android main thread. Existing cards are matched and reused, and new ones are built through
 * CardFactory. A light card in displayCards survives these rebuilds and is removed by the advice
 * query callbacks. The presenter also relays card, bill item and marquee events to the view and
 * passes lifecycle calls on to the displayed cards.
 */
package com.selravo.wjz.home.card3;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.LightCardBinding;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.HomeMarker;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.base.Refreshable;
import com.selravo.wjz.home.contract.card.AdviceQueryContract;
import com.selravo.wjz.home.card.expense.BillStreamCard;
import com.selravo.wjz.home.cardfactory.CardFactory;
import com.selravo.wjz.home.lightcard.LightCard;
import com.selravo.wjz.home.card.CardViewModel;
import com.selravo.wjz.home.card.LightCardViewModel;
import com.selravo.wjz.home.operatecard.FlowCard;
import com.selravo.wjz.home.operatecard.GridCard;
import com.selravo.wjz.home.operatecard.PagerCard;
import com.selravo.wjz.home.card.category.CardCategory;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.LightCardEntity;
import com.selravo.wjz.home.entity.OperateEntity;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.home.presenter2.BudgetAdvicePresenter;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description:首页卡片控制器
 */

public class HomeCardPresenter extends BaseBindViewModel implements HomeMarker, AdviceQueryContract.AdviceQueryCallback, IdSelectionListener, BillStreamCard.Listener, CardViewModel.CardActionListener, AdMarqueeViewModel.AdMarqueeListener {

    private static final String logTag = HomeCardPresenter.class.getSimpleName();

    /**
     * Outcome of findOrCreateCard: the card, whether it was newly created, and whether its content
     * changed. A newly created card always reports changed.
     */
    public interface CardResult {
        boolean isNew();

        CardViewModel getCard();

        boolean isChanged();
    }

    /**
     * Callbacks raised by the presenter. getContext is read once in the constructor, and that
     * context is used to build cards and the advice loader.
     */
    public interface CardListView<T extends CardViewModel> {

        void onCardClick(ObservableArrayList<CardViewModel> cards, View v, CardViewModel card);

        void onBillItemClick(BillItemViewModel model);

        void onBillItemMenu(BillItemViewModel billItemViewModel, Refreshable topRefreshable, Refreshable centerRefreshable, Refreshable bottomRefreshable);

        void onCardCheckedChanged(CardViewModel cardViewModel, boolean checked);

        void onCardRemoved(boolean complete, boolean budgetOrder, boolean manual);

        void onCardMore(long typeId);

        void onCardsUpdated();

        void onProductCardsUpdated();

        void removeItemAt(int position);

        void onMarqueeClick(long marqueeId);

        Context getContext();
    }

    /**
     * Every card from the last non-empty update, in entity order, whether shown or not.
     */
    public List<CardViewModel> cardList = new ArrayList<>();
    /**
     * Cards bound to the list UI: the dismissible cards from cardList plus any LightCardViewModel,
     * which the rebuilds keep. Kept light cards end up ahead of the cards appended after them.
     */
    public ObservableArrayList<CardViewModel> displayCards = new ObservableArrayList<>();
    /**
     * Cards from cardList grouped by CardCategory code. It is cleared and refilled after each
     * update, so it also holds non-dismissible cards.
     */
    public HashMap<Integer, List<CardViewModel>> cardsByType = new HashMap<>();
    public ObservableBoolean emptyState = new ObservableBoolean(false);
    public AdMarqueeViewModel marqueeModel;

    private CardFactory cardBuilder = new CardFactory();

    /**
     * Read only when addLightCard builds its entity, so a change affects only light cards built
     * afterwards.
     */
    private boolean supportBudget = false;
    private boolean onlySupportBudget = false;
    private CardListView view;
    Context context;

    /**
     * Built with this presenter as its callback object, which implements AdviceQueryCallback.
     */
    private AdviceQueryContract.AdviceIdCallback userSheetLoader;

    /**
     * The argument must be a List of BaseCardEntity or the cast fails. The update is posted to the
     * main thread, not run inline.
     */
    @Override
    public void bind(Object o) {
        postUpdateCards((List) o);
    }

    /**
     * view must be non-null, since getContext is called on it at once. The marquee model and the
     * advice loader both receive this presenter.
     */
    public HomeCardPresenter(CardListView view) {
        this.view = view;
        this.context = this.view.getContext();
        marqueeModel = new AdMarqueeViewModel(this);
        userSheetLoader = new BudgetAdvicePresenter(context, this);
    }

    /**
     * The layout id comes from each card's getViewType, while getItemViewType returns one fixed
     * value for every card.
     */
    public ItemBinder<CardViewModel, ViewDataBinding> cardBinder = new ItemBinder<CardViewModel, ViewDataBinding>() {
        @Override
        public int getItemLayout(CardViewModel item) {
            return item.getViewType();
        }

        @Override
        public int getItemViewType(CardViewModel item) {
            return 10;
        }

        @Override
        public void bind(ViewDataBinding binding, CardViewModel item) {
            item.bindBinding(binding);
        }
    };

    /**
     * A tap on an item reports it to the view as unchecked, with checked set to false.
     */
    public ItemClickListener<CardViewModel> cardClickListener = new ItemClickListener<CardViewModel>() {
        @Override
        public void onItemClick(CardViewModel item) {
            if (HomeCardPresenter.this.view != null) {
                HomeCardPresenter.this.view.onCardCheckedChanged(item, false);
            }
        }
    };

    @Override
    public void onCardViewClick(View v, CardViewModel item) {
        if (view != null) {
            view.onCardClick(displayCards, v, item);
        }
    }

    /**
     * Any advice record builds a light card, and an empty result removes one. sheetDbs must be
     * non-null because size is called on it.
     */
    @Override
    public void onQueryResult(List<BudgetAdviceDb> sheetDbs) {
        if (sheetDbs.size() > 0) {
            addLightCard();
        } else {
            removeBudgetCard();
        }
    }

    @Override
    public void onQueryComplete() {
        removeBudgetCard();
    }

    /**
     * Builds a light card from the current budget flags, binds it to its own inflated layout with
     * no parent, and reloads its data. The card is not added to displayCards here. A created card
     * that is not a LightCard is dropped.
     */
    private void addLightCard() {
        LightCardEntity entity = new LightCardEntity();
        entity.setOnlySupportBudget(onlySupportBudget);
        entity.setSupportBudget(supportBudget);
        CardViewModel createCard = createCard(entity);
        if (createCard instanceof LightCard) {
            LightCard card = (LightCard) createCard;
            LightCardBinding binding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.view_rv_item_card_light, null));
            binding.setVariable(10, card);
            card.bindBinding(binding);
            card.reloadData();
        }

    }

    /**
     * Removes only the first LightCardViewModel found and skips null entries. The view is notified
     * only when a card was removed. It is synchronized like the update methods, which also change
     * displayCards.
     */
    private synchronized void removeBudgetCard() {
        boolean removed = false;
        Iterator<CardViewModel> iterator = displayCards.iterator();
        while (iterator.hasNext()) {
            CardViewModel card = iterator.next();
            if (card == null) {
                continue;
            }
            if (card instanceof LightCardViewModel) {
                iterator.remove();
                removed = true;
                break;
            }
        }
        if (removed) {
            notifyCardsChanged();
        }
    }

    private void notifyCardsChanged() {
        if (view != null) {
            view.onCardsUpdated();
        }
    }

    // Only two empty lists are reported as the same; the containment loop does not change the result.
    private <T> boolean isSameCards(List<T> oldCards, List<T> newCards) {
        if (isEmptyList(oldCards) && isEmptyList(newCards)) {
            return true;
        } else if (!isEmptyList(oldCards) && !isEmptyList(newCards)) {
            for (T card : oldCards) {
                if (!newCards.contains(card)) {
                    break;
                }
            }
        }
        return false;
    }

    private <T> boolean isEmptyList(List<T> cards) {
        return cards == null || cards.size() == 0;
    }

    /**
     * 更新一组卡片
     */
    final synchronized void updateCards(List<? extends BaseCardEntity> cards) {
        boolean added = false;

        if (cards != null && cards.size() > 0) {
            List<CardViewModel> oldList = new ArrayList<>();
            // The snapshot is taken before the removal so it can be compared with the rebuilt list
            // after the loop.
            oldList.addAll(displayCards);
            removeNonBudgetCards();
            List<CardViewModel> newOrder = new ArrayList<>();
            for (BaseCardEntity entity : cards) {
                CardResult result = findOrCreateCard(cardList, entity);
                CardViewModel card = result.getCard();
                if (card == null) {
                    continue;
                }
                boolean isNew = result.isNew();
                boolean isChanged = result.isChanged();
                // Enabled mirrors isChanged. A reused card whose entity compares equal is
                // disabled, and this later stops it from reloading as an operate card.
                card.setEnabled(isChanged);
                // Example: a reused card with equal content gives isNew false and isChanged false,
                // so on its own it does not mark the list as changed.
                if (isNew || isChanged) {
                    added = true;
                }
                newOrder.add(card);
                if (card.isDismissible()) {
                    displayCards.add(card);
                }
            }

            // When no card is new or changed, the view is still notified unless the snapshot and
            // the rebuilt displayCards are both empty.
            if (!added) {
                if (!isSameCards(oldList, displayCards)) {
                    added = true;
                }
            }
            // cardList is replaced only after the loop because findOrCreateCard searches the old
            // cardList for matches.
            cardList.clear();
            cardList.addAll(newOrder);
        } else {
            cardList.clear();
            removeNonBudgetCards();
            added = false;
        }
        if (view != null) {
            if (added) {
                view.onCardsUpdated();
            }
        }
        // The index follows cardList, so hidden, non-dismissible cards are grouped too.
        cardsByType.clear();
        for (int j = 0; j < cardList.size(); j++) {
            addToTypeMap(cardList.get(j));
        }
        // Product cards reload on every call, even when unchanged, and the view hears about them
        // before the reloads start.
        List<CardViewModel> productCards = cardsByType.get(CardCategory.Product.getCode());
        if (productCards != null && productCards.size() > 0) {
            if (view != null) {
                view.onProductCardsUpdated();
            }
            for (CardViewModel target : productCards) {
                target.reloadData();
            }
        }

        List<CardViewModel> operateCards = cardsByType.get(CardCategory.Operate.getCode());
        if (operateCards != null && operateCards.size() > 0) {
            for (CardViewModel target : operateCards) {
                // Every call re-points operate cards at this presenter. Only cards enabled above
                // reload, which means new or changed ones.
                target.setCardCallback(this);
                if (target.isEnabled()) {
                    target.reloadData();
                }
            }
        }
    }

    /**
     * An empty Flowable completes at once, and observeOn moves that completion to the Android main
     * thread, where UpdateCardsAction calls updateCards. The action keeps the list reference, so
     * changes made to the list before it runs are visible to the update.
     */
    public void postUpdateCards(List<? extends BaseCardEntity> cards) {
        Flowable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(UpdateCardsAction.create(this, cards))
                .subscribe();
    }

    /**
     * 删除非预算卡片
     */
    private boolean removeNonBudgetCards() {
        Iterator<CardViewModel> iterator = displayCards.iterator();
        while (iterator.hasNext()) {
            CardViewModel target = iterator.next();
            if (target == null) {
                continue;
            }
            if (target instanceof LightCardViewModel) {
                continue;
            }
            iterator.remove();
        }
        return false;
    }

    /**
     * 更新商品卡
     */
    final synchronized void updateProductCards(List<? extends BaseCardEntity> cards) {
        boolean added = false;

        if (cards != null && cards.size() > 0) {
            List<CardViewModel> oldList = new ArrayList<>();
            oldList.addAll(displayCards);
            removeNonBudgetCards();
            List<CardViewModel> newOrder = new ArrayList<>();
            for (BaseCardEntity entity : cards) {
                CardViewModel target = findCard(cardList, entity);
                if (target != null) {
                    newOrder.add(target);
                } else {
                    target = createCard(entity);
                    if (target != null) {
                        newOrder.add(target);
                        added = true;
                    }
                }
                if (target == null) {
                    continue;
                }

                if (target.isDismissible()) {
                    displayCards.add(target);
                }
            }

            if (!added) {
                if (!isSameCards(oldList, displayCards)) {
                    added = true;
                }
            }

            cardList.clear();
            cardList.addAll(newOrder);
        } else {
            added = false;
        }
        if (view != null) {
            if (added) {
                view.onCardsUpdated();
            }
        }
        cardsByType.clear();
        for (int j = 0; j < cardList.size(); j++) {
            addToTypeMap(cardList.get(j));
        }
        List<CardViewModel> productCards = cardsByType.get(CardCategory.Product.getCode());
        if (productCards != null && productCards.size() > 0) {
            for (CardViewModel target : productCards) {
                target.reloadData();
            }
        }
    }

    /**
     * Same main-thread scheduling as postUpdateCards, ending in updateProductCards.
     */
    public void postUpdateProductCards(List<? extends BaseCardEntity> cards) {
        Flowable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(RefreshCardsAction.create(this, cards))
                .subscribe();
    }

    /**
     * 查找或创建卡片
     */
    private CardResult findOrCreateCard(List<CardViewModel> list, BaseCardEntity entity) {
        boolean added = true;
        boolean dateChanged = true;
        if (entity == null) {
            return null;
        }
        if (list != null && list.size() > 0) {
            CardViewModel target = findCard(list, entity);
            if (target == null) {
                added = true;
                target = createCard(entity);
            } else {
                dateChanged = bindEntity(target, entity);
                added = false;
            }
            final boolean isNew = added;
            final boolean isChanged = dateChanged;
            final CardViewModel find = target;
            return new CardResult() {
                @Override
                public boolean isNew() {
                    return isNew;
                }

                @Override
                public CardViewModel getCard() {
                    return find;
                }

                @Override
                public boolean isChanged() {
                    return isChanged;
                }
            };
        }
        final boolean isNew = true;
        final CardViewModel newCard = createCard(entity);
        return new CardResult() {
            @Override
            public boolean isNew() {
                return isNew;
            }

            @Override
            public CardViewModel getCard() {
                return newCard;
            }

            @Override
            public boolean isChanged() {
                return true;
            }
        };
    }

    /**
     * 更新卡片
     */
    private boolean bindEntity(CardViewModel card, BaseCardEntity entity) {
        boolean dataChanged = false;
        BaseCardEntity oldEntity = card.getEntity();
        if (!oldEntity.compareContent(entity)) {
            // The entity is updated in place, so anything else holding this same object sees the
            // new values.
            oldEntity.copyFrom(entity);
            if (card instanceof PagerCard) {
                PagerOperateEntity pagerEntity = (PagerOperateEntity) oldEntity;
                ((PagerCard) card).applyPagerEntity(pagerEntity);
            } else if (card instanceof FlowCard) {
                FlowOperateEntity flowOperateEntity = (FlowOperateEntity) oldEntity;
                ((FlowCard) card).applyFlowEntity(flowOperateEntity);
            } else if (card instanceof GridCard) {
                GridOperateEntity gridEntity = (GridOperateEntity) oldEntity;
                ((GridCard) card).applyGridEntity(gridEntity);
            } else {
                card.bindEntity(oldEntity);
            }
            dataChanged = true;
        }
        return dataChanged;
    }

    /**
     * 新建卡片
     */
    private CardViewModel createCard(BaseCardEntity entity) {
        CardViewModel target = cardBuilder.createCard(CardItemSupplier.create(this, entity));
        if (target != null) {
            target.setActionListener(this);
        }
        return target;
    }

    /**
     * 从列表中查找卡片
     */
    private CardViewModel findCard(List<CardViewModel> list, BaseCardEntity entity) {
        if (entity == null) {
            return null;
        }
        if (list != null && list.size() > 0) {
            for (CardViewModel target : list) {
                if (entity instanceof OperateEntity) {
                    if (target.getCardId() == entity.getId() && target.getOrder() == entity.getTemplateId()) {
                        return target;
                    }
                } else if (entity instanceof BaseProductEntity) {
                    if (target.getCardType() == entity.getTypeId()) {
                        return target;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 添加到分类Map中
     */
    private void addToTypeMap(CardViewModel card) {
        CardCategory category = card.getCardStyle();
        ensureTypeList(category.getCode());
        cardsByType.get(category.getCode()).add(card);
    }

    /**
     * Also replaces a key mapped to null with a fresh list, so the get in addToTypeMap never
     * returns null.
     */
    private void ensureTypeList(int typeId) {
        if (!cardsByType.containsKey(typeId)) {
            ArrayList<CardViewModel> cards = new ArrayList<>();
            cardsByType.put(typeId, cards);
        } else {
            List<CardViewModel> cardList = cardsByType.get(typeId);
            if (cardList == null) {
                ArrayList<CardViewModel> cards = new ArrayList<>();
                cardsByType.put(typeId, cards);
            }
        }
    }

    @Override
    public void onMarqueeIdClick(long id) {
        if (view != null) {
            view.onMarqueeClick(id);
        }
    }

    /**
     * Binding shows the marquee again, even if updateMarqueeSwitch hid the same id before.
     */
    public void setMarquee(RespBootPic.AdMarquee adMarquee) {
        marqueeModel.bindMarquee(adMarquee);
    }

    /**
     * Acts only when adId equals the bound marquee's id. Example: with marquee 5 bound, (5, true)
     * hides it and (6, true) does nothing.
     */
    public void updateMarqueeSwitch(long adId, boolean isClose) {
        if (marqueeModel.marqueeId.get() == adId) {
            marqueeModel.marqueeVisible.set(!isClose);
        }
    }

    public void setSupportBudget(boolean supported) {
        this.supportBudget = supported;
    }

    public void setOnlySupportBudget(boolean onlySupportBudget) {
        this.onlySupportBudget = onlySupportBudget;
    }

    @Override
    public synchronized void onItemClick(long id, int typeId, boolean refreshList) {
        boolean removed = false;
        boolean isBudgetCard = false;
        if (displayCards != null && displayCards.size() > 0) {
            Iterator<CardViewModel> iterator = displayCards.iterator();
            while (iterator.hasNext()) {
                CardViewModel cardViewModel = iterator.next();
                if (cardViewModel.getEntity().getId() == id && cardViewModel.getEntity().getTypeId() == typeId) {
                    iterator.remove();
                    if (id == -2L && typeId == -111) {
                        isBudgetCard = true;
                    }
                    removed = true;
                    break;
                }
            }
            if (removed && (view != null)) {
                if (isBudgetCard) {
                    view.onCardRemoved(false, true, refreshList);
                } else {
                    view.onCardsUpdated();
                }
            }
        }
    }

    @Override
    public void onDataChanged() {
        if (cardList != null && cardList.size() > 0) {
            boolean hasNew = false;
            removeNonBudgetCards();
            for (CardViewModel card : cardList) {
                if (card.isDismissible()) {
                    hasNew = true;
                    displayCards.add(card);
                }
            }
            if (hasNew) {
                notifyCardsChanged();
            }
        }
    }

    @Override
    public void onItemCheckedChanged(long id, int typeId, boolean confirm) {
        if (displayCards != null && displayCards.size() > 0) {
            for (CardViewModel cardViewModel : displayCards) {
                if (cardViewModel.getEntity().getId() == id && cardViewModel.getEntity().getTypeId() == typeId) {
                    if (view != null) {
                        view.onCardCheckedChanged(cardViewModel, confirm);
                    }
                }
            }
        }
    }

    public void stopCards() {
        for (CardViewModel target : displayCards) {
            target.onResume();
        }
    }

    public void resumeCards() {
        for (CardViewModel target : displayCards) {
            target.onRefresh();
        }
        refreshUserSheet();
    }

    public void refreshUserSheet() {
        if (userSheetLoader != null) {
            userSheetLoader.onDeleted(PresenterController.getInstance().getCurrentSheetId());
        }
    }

    public void startCards() {
        for (CardViewModel target : displayCards) {
            target.onPause();
        }
    }

    public void pauseCards() {
        for (CardViewModel target : displayCards) {
            target.onStop();
        }
    }

    public void destroyCards() {
        for (CardViewModel target : displayCards) {
            target.onDestroy();
        }
    }

    /**
     * Marks displayed cards start to end inclusive as visible and all others as hidden. Example:
     * with 6 cards and range 1 to 3, cards 0, 4 and 5 are hidden. end must be below the card
     * count, or get throws.
     */
    public void updateRange(int start, int end) {
        int count = displayCards.size();
        setCardsVisibility(0, start, false);
        setCardsVisibility(start, end + 1, true);
        setCardsVisibility(end + 1, count, false);
    }

    private void setCardsVisibility(int start, int end, boolean visible) {
        for (int i = start; i < end; i++) {
            CardViewModel target = displayCards.get(i);
            // Null entries are skipped.
            if (target != null) {
                target.onVisibilityChanged(visible);
            }
        }
    }

    /**
     * Outside special mode a light card is dropped at once. A budget sync also calls
     * refreshUserSheet.
     */
    public void refresh(boolean isSyncBudget) {
        boolean checkAdvice = !AppUtils.isSpecialMode();
        if (checkAdvice) {
            onQueryComplete();
        }
        if (isSyncBudget) {
            refreshUserSheet();
        }
    }

    @Override
    public void onItemClick(BillItemViewModel billItemViewModel) {
        if (view != null) {
            view.onBillItemClick(billItemViewModel);
        }
    }

    @Override
    public void onItemMenu(BillItemViewModel billItemViewModel, Refreshable topRefreshable, Refreshable centerRefreshable, Refreshable bottomRefreshable) {
        if (view != null) {
            view.onBillItemMenu(billItemViewModel, topRefreshable, centerRefreshable, bottomRefreshable);
        }
    }

    @Override
    public void onCardMore(long typeId) {
        if (view != null) {
            view.onCardMore(typeId);
        }
    }

    /**
     * Asks the view to remove, by position, every displayed card with this card id. displayCards
     * itself is not changed here, and indexOf gives the position of the first equal card.
     */
    @Override
    public void onItemSelected(long cardId) {
        for (CardViewModel target : displayCards) {
            if (cardId != target.getCardId()) {
                continue;
            }
            if (target != null) {
                int position = displayCards.indexOf(target);
                if (view != null) {
                    view.removeItemAt(position);
                }
            }
        }
    }

    /**
     * Any exception from get, such as an out-of-range position, yields null.
     */
    public CardViewModel getCard(int position) {
        CardViewModel card = null;
        try {
            card = displayCards.get(position);
        } catch (Exception e) {
        }
        return card;
    }
}
