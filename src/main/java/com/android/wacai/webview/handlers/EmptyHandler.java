/*
 * A BaseMiddleware that adds nothing and runs only the inherited default behaviour.
 */
package com.android.wacai.webview.handlers;

import com.android.wacai.webview.middleware.BaseMiddleware;

public class EmptyHandler extends BaseMiddleware {
}
