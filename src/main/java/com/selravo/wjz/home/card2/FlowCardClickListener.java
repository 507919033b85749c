/*
 * Click handler for one small flow card image. It reports the card's link and full image URL with
 * a one-based slot and no title, then passes the link to recordOperation.
 */
package com.selravo.wjz.home.card2;

import android.view.View;

import com.selravo.wjz.home.entity.data.flowcard.FlowCardResObj;
import com.selravo.wjz.home.track.CardTracker;

final class FlowCardClickListener implements View.OnClickListener {

    private final FlowCardResObj flowCard;

    private FlowCardClickListener(FlowCardResObj flowCard) {
        this.flowCard = flowCard;
    }

    public static View.OnClickListener create(FlowCardResObj flowCard) {
        return new FlowCardClickListener(flowCard);
    }

    @Override
    public void onClick(View v) {
        // The position comes from the list index set in loadCardsAsync, so the card at index 0
        // reports slot 1 and index 2 reports slot 3.
        CardTracker.trackArticleClick(
                "Home_OperationCard_DetailClick",
                HomeOperationCardView.bookId, flowCard.getLink_url(),
                CardImageHelper.toFullUrl(flowCard.getImg_url()),
                flowCard.getPosition() + 1, null);
        CardImageHelper.recordOperation(flowCard.getLink_url());
    }
}
