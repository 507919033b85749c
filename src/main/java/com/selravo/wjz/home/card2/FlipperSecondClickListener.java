/*
 * Click handler for the second title in a flipper row, mirroring the first-title listener. It
 * reports slot 2 with the row's second link, second tag image and second title, and the static
 * book id of HomeOperationCardView. It then passes the second link to recordOperation.
 */
package com.selravo.wjz.home.card2;

import android.view.View;

import com.selravo.wjz.home.entity.data.flowcard.ViewFlipperResObj;
import com.selravo.wjz.home.track.CardTracker;

final class FlipperSecondClickListener implements View.OnClickListener {

    private final ViewFlipperResObj flipperItem;

    private FlipperSecondClickListener(ViewFlipperResObj flipperItem) {
        this.flipperItem = flipperItem;
    }

    public static View.OnClickListener create(ViewFlipperResObj flipperItem) {
        return new FlipperSecondClickListener(flipperItem);
    }

    @Override
    public void onClick(View v) {
        // Slot 2 lets the tracked event tell this title apart from the first title of the same
        // row, which reports slot 1.
        CardTracker.trackArticleClick(
                "Home_OperationCard_DetailClick",
                HomeOperationCardView.bookId,
                flipperItem.getLink_url2(),
                CardImageHelper.toFullUrl(flipperItem.getTag_img_url2()),
                2, flipperItem.getTitle2());
        CardImageHelper.recordOperation(flipperItem.getLink_url2());
    }
}
