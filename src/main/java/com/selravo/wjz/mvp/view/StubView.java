/*
 * A ViewProvider subtype that declares nothing of its own.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface StubView extends ViewProvider {
}
