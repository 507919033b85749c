package com.selravo.wjz.adapter;

/**
 * A callback that also supplies view types and the item count, which WrapperAdapter then uses in
 * place of its own list.
 */
public interface ViewTypeDelegateAdapter<T> extends ViewHolderCallback<T> {


    /**
     * return view type for the specified index
     *
     * @param position item position
     * @return view type
     */
    int getItemViewType(int position);

    /**
     * item count
     *
     * @return item count
     */
    int getItemCount();
}
