package com.android.wacai.webview.middleware;

/**
 * Abstract base with no members; subclasses get only the TerminalMiddleware marker.
 */
public abstract class BaseMiddleware implements TerminalMiddleware {

}
