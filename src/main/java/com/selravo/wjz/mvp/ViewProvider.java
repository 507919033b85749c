/*
 * Looks up a child view by resource id, typed as whatever View subclass the caller assigns it to.
 */
package com.selravo.wjz.mvp;

import android.view.View;

public interface ViewProvider {

    public <T extends View> T getView(int rid);

}
