/*
 * Adds nothing to ViewProvider and exists only as a separate type.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface EmptyStateView extends ViewProvider {
}
