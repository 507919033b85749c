/*
 * Singleton service locator for the card code. A Provider registered with setProvider supplies the
 * card data source, demo list source, pending-delete queue and Context, and each getter forwards
 * to it. Until a provider is set, or after null is set, every getter returns null. DrawableCache
 * and CardListTask read their Context and parser through this class, so registration has to happen
 * before they are used.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;

import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.picker.cache.PendingDeleteQueue;

public class CardManager {

    public interface Provider {
        CardDataSource getCardParser();

        DemoListSource getNewDemoParser();

        PendingDeleteQueue getFilePrefsManager();

        Context getContext();
    }

    private Provider provider;

    private static CardManager instance;


    public static CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public DemoListSource getDemoParser() {
        return provider != null ? provider.getNewDemoParser() : null;
    }

    public PendingDeleteQueue getFilePrefsManager() {
        return provider != null ? provider.getFilePrefsManager() : null;
    }

    public CardDataSource getCardParser() {
        return provider != null ? provider.getCardParser() : null;
    }

    public Context getContext() {
        return provider != null ? provider.getContext() : null;
    }

}
