package com.selravo.wjz.ui.proxy;

import android.view.View;

/**
 * The container that holds a CatalogProxyView and takes over the touch stream while an item is
 * dragged.
 */
public interface CatalogProxy {

    CatalogProxyView getProxyView();

    View getProxyChildAt(int position);

    void requestDisallowIntercept(boolean disallowIntercept);
}
