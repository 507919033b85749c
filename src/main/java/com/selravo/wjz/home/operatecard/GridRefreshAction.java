/*
 * Main-thread action that rebuilds a GridCard's grid. It empties the container, adds a fresh
 * full-width GridLayout, and has GridCardView fill that layout from the card's link, logo, items
 * and entity data. The card fields are read when run executes.
 */
package com.selravo.wjz.home.operatecard;

import android.support.v7.widget.GridLayout;
import android.widget.LinearLayout;

import io.reactivex.functions.Action;

final class GridRefreshAction implements Action {
    private final GridCard grid;
    private final boolean forceRefresh;

    private GridRefreshAction(GridCard grid, boolean forceRefresh) {
        this.grid = grid;
        this.forceRefresh = forceRefresh;
    }

    public static Action create(GridCard grid, boolean forceRefresh) {
        return new GridRefreshAction(grid, forceRefresh);
    }

    @Override
    public void run() throws Exception {
        if (grid.binding != null) {
            // Removing the old children first means the container holds only one GridLayout,
            // however many refreshes run.
            if (grid.binding.lyGrid.getChildCount() > 0) {
                grid.binding.lyGrid.removeAllViews();
            }
            // A new GridLayout is made on every run, so items from the previous bind go away with
            // the old layout.
            GridLayout glItems = new GridLayout(grid.context);
            // Full width with wrap-content height: the grid spans the card and grows with its
            // rows.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            grid.binding.lyGrid.addView(glItems, layoutParam);
            // The entity's card data is passed directly, next to the view model's gridCards;
            // forceRefresh goes through unchanged.
            grid.dataLoader.bind(grid.context,
                    grid.cardLinkUrl,
                    grid.binding.ivCardArrow,
                    grid.binding.ivGvLogo,
                    grid.presenter.gridCards,
                    grid.presenter.logoImage.getValue(),
                    grid.getGridEntity().getCardData(),
                    glItems,
                    grid.entityId,
                    grid.callback, forceRefresh);
        }
    }
}
