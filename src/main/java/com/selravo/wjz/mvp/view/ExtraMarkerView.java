/*
 * Declares no members beyond ViewProvider; it serves purely as a distinct marker type.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface ExtraMarkerView extends ViewProvider {
}
