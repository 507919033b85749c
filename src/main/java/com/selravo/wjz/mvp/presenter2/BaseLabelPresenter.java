/*
 * Abstract presenter base for a label screen backed by a LabelFragment: the adapter asks it for
 * group counts and binds each group's tag row through it, and tag taps, tag submissions, dialog
 * results and activity results are routed to its hooks. Most hooks are empty or return neutral
 * values, so subclasses override only what they handle.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.presenter.AbstractSheetPresenter;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.TagGroup;

public abstract class BaseLabelPresenter<U extends AbstractSheetPresenter> extends ActivityHostPresenter<TagLabelView, U> {

    /**
     * Set during field initialization, which runs after super(view) returns, so it relies on
     * getView() already returning the fragment handed to the superclass constructor.
     */
    protected Context context = getFragment().getContext();

    public BaseLabelPresenter(TagLabelView view) {
        super(view);
    }

    public abstract void onBindGroup(LabelFragment.LabelAdapter.LabelViewHolder holder, int position);

    @Override
    public void onResult(ToolbarController toolbarController, int times) {

    }

    public abstract int getGroupCount();

    public void onViewClicked(View view) {

    }

    public void onVisible() {

    }

    public void onViewAttached(View view) {

    }

    public void onInvisible() {

    }

    public void onItemSelected(int position) {

    }

    public void onDialogConfirm(int action, int type) {

    }

    public void onDialogAction(int action) {

    }

    /**
     * The default of 0 is used unless a subclass supplies a real layout for the view type.
     */
    public int getLayoutResId(int viewType) {
        return 0;
    }


    public int getHeaderCount() {
        return 0;
    }

    public int getFooterCount() {
        return 0;
    }

    /**
     * The cast requires that the view given to the constructor is a LabelFragment; any other
     * TagLabelView fails here with a ClassCastException.
     */
    public LabelFragment getFragment() {
        return (LabelFragment) getView();
    }

    public abstract void onTagSubmitted(LabelFragment.LabelAdapter.LabelViewHolder holderViewHolder, TagGroup.TagView tagView, int position, int index);

    public boolean onTagClicked(LabelFragment.LabelAdapter.LabelViewHolder holderViewHolder, TagGroup.TagView tagView, int position) {
        return false;
    }

    public void setupRecyclerView(RecyclerView recyclerView) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
