/*
 * Singleton long-click listener that decides from X5WebView's static flag whether a long press is
 * consumed or passed on.
 */
package com.selravo.wjz.ui.view;

import android.view.View;

final class WebViewLongClickListener implements View.OnLongClickListener{

    private static final WebViewLongClickListener instance=new WebViewLongClickListener();
    private WebViewLongClickListener(){}

    public static View.OnLongClickListener getInstance() {
        return instance;
    }
    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long click; otherwise the flag is reset and false lets the
        // view's own long-click handling run.
        if(! X5WebView.isLongAvailable()){
             return true;
        }else{
            X5WebView.resetLongAble();
            return false;
        }
    }
}
