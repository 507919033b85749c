/*
 * Main-thread action that binds a FlowCard's current state to its views. A new instance is made
 * for each scheduled refresh, holding the card and the force flag. The binding, link, id, callback
 * and view-model data are read from the card when run executes, not when the action is created, so
 * the latest values are used.
 */
package com.selravo.wjz.home.operatecard;

import io.reactivex.functions.Action;

final class FlowRefreshAction implements Action {
    private final FlowCard card;
    private final boolean forceRefresh;

    private FlowRefreshAction(FlowCard card, boolean forceRefresh) {
        this.card = card;
        this.forceRefresh = forceRefresh;
    }

    public static Action create(FlowCard card, boolean forceRefresh) {
        return new FlowRefreshAction(card, forceRefresh);
    }

    @Override
    public void run() throws Exception {
        // When the card has no binding, the action does nothing at all.
        if (card.binding != null) {
            // callback is not declared in FlowCard, so it comes from a superclass; forceRefresh is
            // passed through unchanged.
            card.dataLoader.bindOperationCards(card.context,
                    card.binding.ivCardArrow,
                    card.cardLinkUrl,
                    card.presenter.logoImage.getValue(),
                    card.binding.ivContentLogo,
                    card.presenter.getLogoLinkUrl(),
                    card.binding.llHrContent,
                    card.binding.vfContent,
                    card.presenter.flowCards,
                    card.entityId,
                    card.presenter.articles,
                    card.callback, forceRefresh);
        }
    }
}
