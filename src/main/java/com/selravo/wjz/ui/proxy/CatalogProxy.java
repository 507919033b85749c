package com.selravo.wjz.ui.proxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The container that holds a CatalogProxyView and takes over the touch stream while an item is
 * dragged. It is itself a view, so the category pager can show it as a page.
 */
public abstract class CatalogProxy extends RelativeLayout {

    public CatalogProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract CatalogProxyView getProxyView();

    public abstract View getViewAt(int position);

    public abstract void requestDisallowIntercept(boolean disallowIntercept);
}
