package com.selravo.wjz.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base RecyclerView adapter: creates an {@link ItemViewHolder} from a single
 * layout, binds the item click listeners and hands every item to
 * {@code convert} for binding its data.
 *
 * when you creat your own adapters, extends it
 */
@SuppressWarnings("unchecked")
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

	/**
	 * Fills the holder's views for one item. Holders are reused, so each call must set every view
	 * state it changes.
	 */
	public abstract void convert(ItemViewHolder holder, T item, int position);

	public Context context;
	protected List<T> data;
	protected int layoutId;
	protected LayoutInflater inflater;
	private OnItemClickListener itemListener;

	public void setItemListener(OnItemClickListener listener) {
		this.itemListener = listener;
	}

	/**
	 * layoutId is inflated for every holder. MultiItemAdapter passes -1 and overrides
	 * createViewHolder instead.
	 */
	public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.data = data;
	}

	/**
	 * notifyDataSetChanged() is posted through runOnUiThread, which requires context to be an Activity. A null
	 * context skips the post.
	 */
	public void setData(List<T> data) {
		this.data = data;
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
	}

	public List<T> getData() {
		return this.data;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public ItemViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
		// Position -1 is a placeholder. bindViewHolder sets the real position on each bind.
		ItemViewHolder holder = ItemViewHolder.create(context, null, parent, layoutId, -1);
		bindClickListeners(parent, holder, viewType);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((ItemViewHolder) holder, position);
	}

	/**
	 * Subclasses may override this to map a holder to its index in data.
	 */
	protected int getPosition(RecyclerView.ViewHolder holder) {

		return holder.getAdapterPosition();
	}

	protected boolean isClickable(int viewType) {
		return true;
	}

	protected void bindClickListeners(final ViewGroup parent, final ItemViewHolder holder, final int viewType) {
		// if you can click the child views in this item, please
		// override this method to bind listener to those views.

		if (isClickable(viewType)) {
			// Listeners are attached once, when the holder is created. The position is therefore
			// read at click time, not captured.
			holder.getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						int position = getPosition(holder);

						// A position of -1 drops the click.
						if (position != -1) {
							// Clicks are ignored while data is null or empty.
							if (null != data && data.size() != 0)
								itemListener.onItemClick(parent, v, data.get(position), position);
						}
					}

				}
			});
			holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean consumed = false;
					if (itemListener != null) {
						int position = getPosition(holder);
						if (position != -1) {
							// Without a listener, or at position -1, this returns false and the
							// long click stays unconsumed.
							consumed = itemListener.onItemLongClick(parent, v, data.get(position), position);
						}
					}

					return consumed;
				}
			});
		}
	}

	public void bindItemViewHolder(ItemViewHolder holder, int position) {
		holder.setPosition(position);
		convert(holder, data.get(position), position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

}
