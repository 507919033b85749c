/*
 * Lets one adapter show several row layouts: the view type of each position comes from
 * MultiItemTypeSupport given the item, and the holder for a type is inflated from the layout that
 * support maps it to, with the base adapter's click listeners bound.
 */
package com.selravo.wjz.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemAdapter<T> extends BaseRecyclerAdapter<T> {

	protected MultiItemTypeSupport<T> itemTypeSupport;

	public MultiItemAdapter(Context context, List<T> data,
			MultiItemTypeSupport<T> itemTypeSupport) {
		// -1 because layouts are chosen per view type, so the base single-layout path is not used
		// while a support is set.
		super(context, -1, data);
		this.itemTypeSupport = itemTypeSupport;

		if (this.itemTypeSupport == null) {
			throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (itemTypeSupport != null) {
			return itemTypeSupport.getItemViewType(position, (T) data.get(position));
		}
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public ItemViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
		ItemViewHolder holder;
		if (itemTypeSupport == null) {// 没有类型，默认holder
			holder = super.createItemViewHolder(parent, viewType);
		} else {
			int layoutId = itemTypeSupport.getLayoutId(viewType);
			holder = ItemViewHolder.create(context, null, parent, layoutId, -1);
			bindClickListeners(parent, holder, viewType);
		}
		return holder;
	}

}
