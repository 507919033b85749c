package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

/**
 * Declares no methods beyond ViewProvider, so it only marks the view's type.
 */
public interface SpareMarkerView extends ViewProvider {
}
