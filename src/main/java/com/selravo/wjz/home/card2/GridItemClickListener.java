package com.selravo.wjz.home.card2;

import android.view.View;

import com.selravo.wjz.home.entity.data.gridcard.GridCardResObj;
import com.selravo.wjz.home.track.CardTracker;

/**
 * Click handler for one grid cell; it does nothing when the cell was built for a null item.
 */
final class GridItemClickListener implements View.OnClickListener {

    private final GridCardView owner;
    private final GridCardResObj item;
    /**
     * The zero-based index of the cell in the grid list.
     */
    private final int position;

    private GridItemClickListener(GridCardView owner, GridCardResObj item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public static View.OnClickListener create(GridCardView owner, GridCardResObj item, int position) {
        return new GridItemClickListener(owner, item, position);
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            CardImageHelper.recordOperation(item.getLink_url());
            // Reports slot position + 2, so cell 0 becomes 2 and cell 3 becomes 5, leaving slot 1
            // for the grid banner. The book id is read from the owner at click time.
            CardTracker.trackArticleClick(
                    "Home_OperationCard_DetailClick", owner.bookId, item.getLink_url(),
                    CardImageHelper.toFullUrl(item.getImg_url()), position + 2, null);
        }
    }
}
