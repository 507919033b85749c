/*
 * Lays out a grid operation card from a list of two, three or four image items, with an optional
 * full-width banner. bind stores the grid, book id and listener first, then sets the card image
 * and banner visibility, sizes the GridLayout for the item count and adds one ImageView per item.
 * Each added view gets a GridItemClickListener. The banner gets a GridBannerClickListener that
 * reads bookId back from this object when clicked. Layout rules depend on the exact count: a count
 * of four hides the banner and uses a padded two-by-two grid, and counts outside two to four get
 * no row, column, placeholder or params settings.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;
import android.databinding.ObservableList;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.entity.data.OperateCardDATA;
import com.selravo.wjz.home.entity.data.gridcard.GridCardResObj;
import com.selravo.wjz.utils.DensityUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;

public class GridCardView extends CardImageHelper {
    private GridLayout gridLayout;
    /**
     * Package-visible so the click listeners can read the id of the latest bind when a click
     * happens.
     */
    long bookId;
    /**
     * Used as the starting width of every cell; the column spec weight of 1 then spreads the
     * leftover row width across the cells.
     */
    private final static int dividerWidth = DensityUtils.dpToPx(1.0F);
    private static final int cardHeight = DensityUtils.dpToPx(112.0F);


    /**
     * setupGrid must run before populateGrid because populateGrid writes into the gridLayout field
     * that setupGrid assigns. Items are added to the grid without clearing it first.
     */
    public void bind(Context context, String cardImg, ImageView cardIv,
                     ImageView bannerIv, ObservableList<GridCardResObj> gridCardList,
                     String bannerImg, OperateCardDATA operateCardDATA,
                     GridLayout gridLayout,
                     long bookId,
                     IdSelectionListener listener,boolean refreshOnResume) {
        setupGrid(gridLayout, bookId, listener);
        setCardVisibility(cardImg, cardIv);
        bindBanner(context, bannerIv, gridCardList.size(), bannerImg, operateCardDATA);
        populateGrid(context, gridCardList);

        // The listener is told only when refreshOnResume is set, and it gets the book id that
        // setupGrid just stored.
        if (presenter != null && refreshOnResume) {
            presenter.onItemSelected(this.bookId);
        }
    }

    private void setCardVisibility(String cardImg, ImageView cardIv) {
        // The card image view is shown or hidden only; no image is loaded into it here.
        if (StringUtil.isEmpty(cardImg)) {
            cardIv.setVisibility(View.GONE);
        } else {
            cardIv.setVisibility(View.VISIBLE);
        }
    }


    private void bindBanner(Context context, ImageView bannerIv, int size, String bannerImg, OperateCardDATA operateCardDATA) {
        // Four items fill a two-by-two grid, so no banner is shown. Every other count shows the
        // banner, sizes it and attaches its click listener.
        if (size == 4) {
            bannerIv.setVisibility(View.GONE);
        } else {
            bannerIv.setVisibility(View.VISIBLE);
            fitBannerHeight(context, bannerIv);
            ImageLoader.getInstance().displayImage(toFullUrl(bannerImg), bannerIv, ImageUtil.createDisplayOptions(R.drawable.iv_card_banner_holder));
            bannerIv.setOnClickListener(GridBannerClickListener.create(this, operateCardDATA, bannerImg));
        }
    }

    private void setupGrid(GridLayout gridLayout, long bookId, IdSelectionListener listener) {
        this.bookId = bookId;
        this.gridLayout = gridLayout;
        this.presenter = listener;
    }


    /**
     * Gives the banner the full screen width and a height of 0.387 of that width. For example, a
     * 1080 px screen gives 1080 × 0.387 = 417.96, truncated to 417 px. It does nothing if the view
     * has no layout params yet, and the cast assumes the banner sits in a RelativeLayout.
     */
    private void fitBannerHeight(Context context, ImageView bannerIv) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerIv.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DeviceUtils.getScreenWidth(context);
            layoutParams.height = (int) (layoutParams.width * 0.387d);
            bannerIv.setLayoutParams(layoutParams);
        }
    }


    /**
     * Only a count of four sets padding (16dp on the left, right and bottom). Counts of two and
     * three leave whatever padding the grid already had.
     */
    private void configureGrid(Context context, int gridCount) {
        int padding;
        if (gridCount == 2) {
            gridLayout.setRowCount(1);
            gridLayout.setColumnCount(2);
        } else if (gridCount == 3) {
            gridLayout.setRowCount(1);
            gridLayout.setColumnCount(3);
        } else if (gridCount == 4) {
            padding = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
            gridLayout.setPadding(padding, 0, padding, padding);
            gridLayout.setRowCount(2);
            gridLayout.setColumnCount(2);
        }
    }


    private void populateGrid(Context context, final ObservableList<GridCardResObj> gridCardList) {
        configureGrid(context, gridCardList.size());
        bindGridItems(context, gridCardList);


    }

    /**
     * size is taken once and passed to the param and placeholder helpers, so every cell is laid
     * out for the same count.
     */
    private void bindGridItems(Context context, final ObservableList<GridCardResObj> gridCardList) {
        int size = gridCardList.size();
        for (int i = 0; i < gridCardList.size(); i++) {
            GridCardResObj gridCard = gridCardList.get(i);
            GridLayout.LayoutParams params = createItemParams(context, size, i);
            com.nostra13.universalimageloader.core.DisplayImageOptions options = holderForCount(size);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A null item loads toFullUrl of an empty string, so only the placeholder from the
            // display options is shown. Its click listener then does nothing because the item is
            // null.
            ImageLoader.getInstance().displayImage(toFullUrl(gridCard == null ? "" : gridCard.getImg_url()), imageView, options);
            // The index i goes to the listener, which adds 2 when it reports the slot.
            imageView.setOnClickListener(GridItemClickListener.create(GridCardView.this, gridCard, i));
            gridLayout.addView(imageView, params);
        }
    }

    /**
     * Picks the loading placeholder by item count. Four items reuse the two-column placeholder
     * because each row still holds two cells, and any other count returns null options.
     */
    @Nullable
    private com.nostra13.universalimageloader.core.DisplayImageOptions holderForCount(int size) {
        com.nostra13.universalimageloader.core.DisplayImageOptions options = null;
        if (size == 2) {
            options = ImageUtil.createDisplayOptions(R.drawable.iv_card_gid_two_holder);
        } else if (size == 3) {
            options = ImageUtil.createDisplayOptions(R.drawable.iv_card_gid_three_holder);
        } else if (size == 4) {
            options = ImageUtil.createDisplayOptions(R.drawable.iv_card_gid_two_holder);
        }
        return options;
    }

    /**
     * Row and column come from the index: the row is i divided by the column count and the column
     * is the remainder. For four items, i = 3 gives row 1, column 1. Any count other than two,
     * three or four returns null.
     */
    @Nullable
    private GridLayout.LayoutParams createItemParams(Context context, int gridCount, int i) {
        GridLayout.LayoutParams params = null;
        if (gridCount == 2) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1f);
            params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = dividerWidth;
            params.height = cardHeight;
            if (i % 2 == 1) {
                // Cells in the second column get a 1 px left margin, which leaves a thin gap
                // between the two cells.
                params.leftMargin = 1;
            }
        } else if (gridCount == 3) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3, 1f);
            params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = dividerWidth;
            params.height = cardHeight;
            // 中间分隔线
            if (i % 3 == 1) {
                // Only the middle of three cells gets 1 px on both sides, so there are two gaps
                // and no gaps at the outer edges.
                params.leftMargin = 1;
                params.rightMargin = 1;
            }
        } else if (gridCount == 4) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1f);
            params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = dividerWidth;
            params.height = cardHeight;

            // 设置方块间的margin
            if (i / 2 == 0) {
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
            }
            if (i % 2 == 1) {
                params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
            }
        }
        return params;
    }


}
