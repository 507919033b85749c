/*
 * Declares how the home card objects are built from a Context: a CardDataSource backed by a
 * CardListCache, a model wrapping that source, a view, a presenter joining the model and the view,
 * and a DemoListSource. Each method receives its arguments from the dependency graph, so the model
 * needs a CardDataSource before it can be built, and the presenter needs both the model and the
 * view.
 */
package com.selravo.wjz.home.di;

import android.content.Context;

import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.card2.CardListCache;
import com.selravo.wjz.home.card2.CardParser;
import com.selravo.wjz.home.card2.SampleDataRepository;
import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.home.presenter.HomeCardSource;
import com.selravo.wjz.home.presenter2.CardListPresenter;
import com.selravo.wjz.home.cardview.BudgetAdviceViewImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module方便添加多个provide
 */
@Module
public class HomeModule {
    @Provides
    @Singleton
    public BudgetAdviceContract.BudgetAdviceView provideStore(Context context) {
        return new BudgetAdviceViewImpl(context);
    }

    @Provides
    @Singleton
    public BudgetAdviceContract.BudgetAdviceModel provideRepository(Context context, CardDataSource cardDataSource) {
        return new HomeCardSource(context, cardDataSource);
    }
    @Provides
    @Singleton
    public BudgetAdviceContract.BudgetAdvicePresenter provideService(Context context, BudgetAdviceContract.BudgetAdviceModel cardModel, BudgetAdviceContract.BudgetAdviceView cardView) {
        return new CardListPresenter(context, cardModel, cardView);
    }
    @Provides
    @Singleton
    public DemoListSource provideHelper(Context context) {
        return new SampleDataRepository(context);
    }
    @Provides
    @Singleton
    public CardDataSource provideProvider(Context context) {
        // The CardListCache is created here and handed only to this CardParser, so nothing else in
        // the graph can reach it.
        return new CardParser(context, new CardListCache(context));
    }
}
