/*
 * Reads the text of an edit field, chosen by its view id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface EditTextReaderView extends ViewProvider {

    String getEditText(int viewID);
}
