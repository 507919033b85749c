/*
 * Click handler for the banner above a grid card. It reports the banner's logo link with slot 1
 * and the banner image URL run through toFullUrl, then passes the same link to recordOperation.
 */
package com.selravo.wjz.home.card2;

import android.view.View;

import com.selravo.wjz.home.entity.data.OperateCardDATA;
import com.selravo.wjz.home.track.CardTracker;

final class GridBannerClickListener implements View.OnClickListener {

    private final GridCardView owner;
    private final OperateCardDATA data;
    /**
     * The raw banner path as handed to bind; it is only expanded with toFullUrl when a click is
     * reported.
     */
    private final String imageUrl;

    private GridBannerClickListener(GridCardView owner, OperateCardDATA data, String imageUrl) {
        this.owner = owner;
        this.data = data;
        this.imageUrl = imageUrl;
    }

    public static View.OnClickListener create(GridCardView owner, OperateCardDATA data, String imageUrl) {
        return new GridBannerClickListener(owner, data, imageUrl);
    }


    @Override
    public void onClick(View v) {
        // owner.bookId is read at click time, so a later bind of the same GridCardView changes the
        // id reported here. Grid items report slot 2 and up, so slot 1 never collides with them.
        CardTracker.trackArticleClick(
                "Home_OperationCard_DetailClick",
                owner.bookId,
                data.getLogo_link_url(),
                CardImageHelper.toFullUrl(imageUrl), 1, null);
        CardImageHelper.recordOperation(data.getLogo_link_url());
    }
}
