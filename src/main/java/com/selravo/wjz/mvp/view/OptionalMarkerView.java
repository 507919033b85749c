/*
 * Adds no methods to ViewProvider; implementing it only marks a type.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface OptionalMarkerView extends ViewProvider {
}
