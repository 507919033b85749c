package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

/**
 * Declares no methods, so any ViewProvider implementation already satisfies this type.
 */
public interface BaseEmptyView extends ViewProvider {
}
