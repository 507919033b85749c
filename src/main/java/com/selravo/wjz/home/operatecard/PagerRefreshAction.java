/*
 * Main-thread action that binds a PagerCard's pager, indicator and arrow through PagerCardView. It
 * reads the card's binding, link, id, callback and pagerCards when run executes, so the latest
 * values are used.
 */
package com.selravo.wjz.home.operatecard;

import io.reactivex.functions.Action;

final class PagerRefreshAction implements Action {
    private final PagerCard pager;
    private final boolean forceRefresh;

    private PagerRefreshAction(PagerCard pager, boolean forceRefresh) {
        this.pager = pager;
        this.forceRefresh = forceRefresh;
    }

    public static Action create(PagerCard pager, boolean forceRefresh) {
        return new PagerRefreshAction(pager, forceRefresh);
    }

    @Override
    public void run() throws Exception {
        // When no binding is set, nothing is bound; forceRefresh is passed through to the loader
        // unchanged.
        if (pager.binding != null) {
            pager.dataLoader.bindPagerCards(pager.context,
                    pager.cardLinkUrl,
                    pager.binding.cardArrow,
                    pager.binding.indicator,
                    pager.binding.viewPager,
                    pager.presenter.pagerCards,
                    pager.entityId,
                    pager.callback, forceRefresh);
        }
    }
}
