/*
 * Wraps a BillSearchPresenter check as an RxJava Predicate: test casts each item to
 * SearchTypeModel and returns BillSearchPresenter.access$5500 for the owner passed to create.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.model.view.SearchTypeModel;

import io.reactivex.functions.Predicate;

final class SearchTypeFilterPredicate implements Predicate {
  private final BillSearchPresenter owner;

  private SearchTypeFilterPredicate(BillSearchPresenter owner) {
      this.owner = owner;
  }

  public static Predicate create(BillSearchPresenter owner) {
    return new SearchTypeFilterPredicate(owner);
  }

  @Override
  public boolean test(Object obj) throws Exception {
    return BillSearchPresenter.access$5500(this.owner, (SearchTypeModel) obj);
  }
}
