/*
 * A stateless Predicate kept as one shared instance: test casts each item to SearchTypeModel and
 * returns the static BillSearchPresenter.access$5700 result without any presenter.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.model.view.SearchTypeModel;

import io.reactivex.functions.Predicate;

final class SearchTypeSingletonPredicate implements Predicate {
  private static final SearchTypeSingletonPredicate instance = new SearchTypeSingletonPredicate();

  private SearchTypeSingletonPredicate() {
  }

  public static Predicate getInstance() {
    return instance;
  }

  @Override
  public boolean test(Object obj) throws Exception {
    return BillSearchPresenter.access$5700((SearchTypeModel) obj);
  }
}
