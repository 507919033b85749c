/*
 * A single shared Runnable that cancels every toast in ToastHelper's list and empties it.
 */
package com.selravo.wjz.op.util;

import android.widget.Toast;

import java.util.Iterator;

final class ToastCancelTask implements Runnable {

    private static final ToastCancelTask INSTANCE = new ToastCancelTask();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    private ToastCancelTask(){}

    @Override
    public void run() {
        // Removing through the iterator keeps the loop valid, and each toast is removed even if
        // its cancel throws, since the catch only logs.
        for (Iterator<Toast> iterator = ToastHelper.getToastList().iterator();iterator.hasNext();) {
            try {
                iterator.next().cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            iterator.remove();
        }
    }

}
