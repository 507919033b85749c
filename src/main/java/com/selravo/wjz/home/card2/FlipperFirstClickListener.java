/*
 * Click handler for the first title in a flipper row. On click it reports an event with slot 1,
 * the row's first link, its first tag image run through toFullUrl and its first title, using the
 * static book id that HomeOperationCardView set most recently. It then passes the first link to
 * recordOperation.
 */
package com.selravo.wjz.home.card2;

import android.view.View;

import com.selravo.wjz.home.entity.data.flowcard.ViewFlipperResObj;
import com.selravo.wjz.home.track.CardTracker;

final class FlipperFirstClickListener implements View.OnClickListener {

    private final ViewFlipperResObj flipperItem;

    private FlipperFirstClickListener(ViewFlipperResObj flipperItem) {
        this.flipperItem = flipperItem;
    }

    public static View.OnClickListener create(ViewFlipperResObj flipperItem) {
        return new FlipperFirstClickListener(flipperItem);
    }

    @Override
    public void onClick(View v) {
        // The book id is read when the click happens, not when the listener is created, so it
        // reflects the latest bind of any HomeOperationCardView.
        CardTracker.trackArticleClick(
                "Home_OperationCard_DetailClick",
                HomeOperationCardView.bookId,
                flipperItem.getLink_url1(),
                CardImageHelper.toFullUrl(flipperItem.getTag_img_url1()),
                1, flipperItem.getTitle1());
        CardImageHelper.recordOperation(flipperItem.getLink_url1());
    }
}
