package com.android.wacai.webview.middleware;

/**
 * Abstract base with no members of its own: the hooks of DefaultMiddleware, all passing on, and the
 * TerminalMiddleware marker.
 */
public abstract class BaseMiddleware extends DefaultMiddleware implements TerminalMiddleware {

}
