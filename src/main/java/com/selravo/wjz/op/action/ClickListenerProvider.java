/*
 * Declares a factory that builds the click listener for a given item view.
 */
package com.selravo.wjz.op.action;

import android.view.View;

public interface ClickListenerProvider {

    View.OnClickListener createClickListener(View item);
}
