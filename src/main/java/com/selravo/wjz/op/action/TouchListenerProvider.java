/*
 * Builds a touch listener for a given item view, the touch counterpart of ClickListenerProvider.
 */
package com.selravo.wjz.op.action;

import android.view.View;

/**
 * 触发事件处理接口
 */

public interface TouchListenerProvider {

    View.OnTouchListener createTouchListener(View item);
}
