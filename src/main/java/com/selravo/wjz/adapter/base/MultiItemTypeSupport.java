package com.selravo.wjz.adapter.base;

/**
 * 对不同type的adapter的支持接口
 */
public interface MultiItemTypeSupport<T> {

    /**
     * get the item type of index which you can get the item from list
     *
     * @return the item view type
     */
    int getItemViewType(int position, T t);

    /**
     * get the layoutId for this itemType
     *
     * @return the layout resource id
     */
    int getLayoutId(int itemType);

}
