/*
 * Provides the Base activity and a call that replaces the toolbar title.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewProvider;

public interface ToolbarTitleView extends ViewProvider {

    Base getThisActivity();

    void reviewToolbarTitile(String tilte);

}
