/*
 * List screen contract: visibility and text by view id, attaching the adapter, a typed material
 * dialog, and finishing the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface RecycleListView extends ViewProvider {

    void setVisibility(int viewId, int visibility);

    void setText(int viewId, String text);

    void recycleViewSetAdapter();

    void showMaterialDialog(int type);

    void finishActivity();
}
