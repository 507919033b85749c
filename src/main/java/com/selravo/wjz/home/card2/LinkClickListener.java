/*
 * Click handler for the operation card banner. It always passes the link to recordOperation. It
 * reports a tracking event only for a non-empty link, using slot 0, an empty title, the image run
 * through toFullUrl and the static book id of HomeOperationCardView.
 */
package com.selravo.wjz.home.card2;

import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.home.track.CardTracker;

final class LinkClickListener implements View.OnClickListener {

    private final String link;
    private final String imageUrl;

    private LinkClickListener(String link, String imageUrl) {
        this.link = link;
        this.imageUrl = imageUrl;
    }

    public static View.OnClickListener create(String link, String imageUrl) {
        return new LinkClickListener(link, imageUrl);
    }

    @Override
    public void onClick(View v) {
        CardImageHelper.recordOperation(link);
        // An empty or null link skips tracking but has already been recorded on the line above.
        if (!TextUtils.isEmpty(link)) {
            CardTracker.trackArticleClick(
                    "Home_OperationCard_DetailClick",
                    HomeOperationCardView.bookId,
                    link,
                    CardImageHelper.toFullUrl(imageUrl),
                    0, "");
        }
    }
}
