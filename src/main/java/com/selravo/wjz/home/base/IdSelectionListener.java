/*
 * Callback that receives a single long id per selection.
 */
package com.selravo.wjz.home.base;

public interface IdSelectionListener {

    void onItemSelected(long id);

}
