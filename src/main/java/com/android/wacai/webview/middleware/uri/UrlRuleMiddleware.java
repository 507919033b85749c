/*
 * Intercepts links whose URI matches any of ten rules and opens them through WebViewHelper instead
 * of loading them in place. The rules cover popup, login, the nav query parameters, the close
 * scheme, and the photo and contacts hosts. Every other hook comes from BaseMiddleware and passes
 * on.
 */
package com.android.wacai.webview.middleware.uri;

import android.net.Uri;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.BaseMiddleware;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.support.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class UrlRuleMiddleware extends BaseMiddleware {

    /**
     * The rules are checked in order and the first match wins. Every match has the same outcome,
     * so the order only decides which checks get skipped.
     */
    private List<rx.functions.Func1<Uri, Boolean>> predicates = new ArrayList<>();

    public UrlRuleMiddleware() {
        initRules();
    }

    private void initRules() {
        // The list is always empty when this runs from the constructor; the check keeps a second
        // call from adding duplicates.
        if (predicates.isEmpty()) {
            predicates.add(UrlRuleMiddleware::isPopup);
            predicates.add(UrlRuleMiddleware::needLogin);
            predicates.add(UrlRuleMiddleware::hasLanrovanNav);
            predicates.add(UrlRuleMiddleware::hasNavSkin);
            predicates.add(UrlRuleMiddleware::hasNavTitle);
            predicates.add(UrlRuleMiddleware::hasNavClose);
            predicates.add(UrlRuleMiddleware::isCloseScheme);
            predicates.add(UrlRuleMiddleware::isTakePhoto);
            predicates.add(UrlRuleMiddleware::isGetContacts);
            predicates.add(UrlRuleMiddleware::isSelectContact);
        }
    }

    /**
     * A link that carries one of the rules is not loaded in this page: it opens in a page of its own
     * (or, for another scheme than http, through the app's router), where the rule takes effect.
     */
    @Override
    public boolean overrideUrlLoading(WebViewContext context, String url, Completion completion) {
        Uri uri = Uri.parse(url);
        // tel:, mailto: and the like hold no query, so no rule; they go on to the fallback.
        if (!uri.isHierarchical()) {
            return false;
        }
        for (rx.functions.Func1<Uri, Boolean> rule : predicates) {
            if (rule.call(uri)) {
                completion.invoke();
                WebViewHelper.openUrlInActivity(context, url, null);
                return true;
            }
        }
        return false;
    }

    static Boolean isPopup(Uri uri) {
        return UrlUtils.isPopup(uri);
    }

    static Boolean needLogin(Uri uri) {
        return UrlUtils.isNeedLogin(uri);
    }

    static Boolean hasLanrovanNav(Uri uri) {
        // True for any value of the nav parameter, including 0, so every link that carries that
        // parameter is taken.
        return UrlUtils.getLanrovanNavMode(uri) != UrlUtils.NavMode.NONE;
    }

    static Boolean hasNavSkin(Uri uri) {
        return UrlUtils.hasNavSkin(uri);
    }

    static Boolean hasNavTitle(Uri uri) {
        return UrlUtils.hasNavTitle(uri);
    }

    static Boolean hasNavClose(Uri uri) {
        return UrlUtils.isNavClose(uri);
    }

    static Boolean isCloseScheme(Uri uri) {
        return UrlUtils.isCloseScheme(uri);
    }

    static Boolean isTakePhoto(Uri uri) {
        return UrlUtils.isTakePhoto(uri);
    }

    static Boolean isGetContacts(Uri uri) {
        return UrlUtils.isGetContacts(uri);
    }

    static Boolean isSelectContact(Uri uri) {
        return UrlUtils.isSelectContact(uri);
    }
}
