/*
 * Lets a caller get the hosting Base activity through one initPrepare call.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewProvider;

public interface ActivityHolderView extends ViewProvider {

    Base initPrepare();
}
