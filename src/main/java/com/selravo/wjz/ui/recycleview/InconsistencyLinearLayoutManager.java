package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A linear list that survives a layout pass run while its data changes under it: the pass that
 * finds the adapter out of step with the list is skipped, and the next one lays out the new data.
 */
public class InconsistencyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "InconsistencyLLM";

    public InconsistencyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "layout skipped: adapter changed during layout", e);
        }
    }
}
