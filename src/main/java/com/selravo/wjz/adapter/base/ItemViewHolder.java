/*
 * Holds one RecyclerView row and caches its child views by id, so each id is searched in the row
 * once; the setters return the holder for chaining. The holder stores itself as the row view's
 * tag, which lets create return the existing holder for a view it is given instead of inflating a
 * new one.
 */
package com.selravo.wjz.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 当RecyclerView.Adapter进行convert逻辑处理时使用
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
	private SparseArray<View> views;
	private View itemView;

	private int position;
	private Context context;
	/**
	 * Set only in create when a layout is inflated; holders built directly by a constructor keep
	 * 0.
	 */
	private int layoutId;

	public int getLayoutId() {
		return layoutId;
	}

	public ItemViewHolder(Context context, View itemView, ViewGroup parent, int position) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;
		this.position = position;
		views = new SparseArray<View>();
		itemView.setTag(this);
	}

	/**
	 * This constructor leaves context null, so setTextColorRes needs a holder built by the other
	 * constructor or by create.
	 */
	public ItemViewHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
		views = new SparseArray<View>();
		itemView.setTag(this);
	}

	public static ItemViewHolder create(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
		ItemViewHolder holder;
		if (itemView == null) {
			// attachToRoot is false so RecyclerView, not the inflater, adds the view to the
			// parent.
			itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ItemViewHolder(context, itemView, parent, position);
			holder.layoutId = layoutId;
		} else {
			// A view passed in must already carry an ItemViewHolder tag, as either constructor
			// sets.
			holder = (ItemViewHolder) itemView.getTag();
			holder.position = position;
		}
		return holder;
	}

	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: the caller's expected type must match the view, or a ClassCastException
		// is thrown at the call site.
		return (T) view;
	}

	public View getItemView() {
		return itemView;
	}

	public ItemViewHolder setText(int viewId, String text) {
		TextView view = findView(viewId);
		view.setText(text);
		return this;
	}

	public ItemViewHolder setText(int viewId, SpannableStringBuilder builder) {
		TextView view = findView(viewId);
		view.setText(builder);
		return this;
	}

	public View getView(int viewId) {
		return findView(viewId);
	}

	public ItemViewHolder setImageResource(int viewId, int resId) {
		ImageView view = findView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ItemViewHolder setTextColor(int viewId, int color) {
		TextView view = findView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ItemViewHolder setTextColorRes(int viewId, int colorRes) {
		TextView view = findView(viewId);
		view.setTextColor(context.getResources().getColor(colorRes));
		return this;
	}

	public ItemViewHolder setVisible(int viewId, boolean visible) {
		View view = findView(viewId);
		// false uses GONE, so the view also gives up its layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ItemViewHolder setInvisible(int viewId, boolean invisible) {
		View view = findView(viewId);
		view.setVisibility(invisible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
