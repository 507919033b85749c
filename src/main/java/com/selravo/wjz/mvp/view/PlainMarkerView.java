/*
 * An empty extension of ViewProvider, used only as its own type.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface PlainMarkerView extends ViewProvider {
}
