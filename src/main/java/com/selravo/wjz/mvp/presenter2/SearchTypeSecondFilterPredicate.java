/*
 * Built the same way as SearchTypeFilterPredicate but delegating to access$5600: test casts each
 * item to SearchTypeModel and passes it along with the stored owner presenter.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.model.view.SearchTypeModel;

import io.reactivex.functions.Predicate;

final class SearchTypeSecondFilterPredicate implements Predicate {
  private final BillSearchPresenter owner;

  private SearchTypeSecondFilterPredicate(BillSearchPresenter owner) {
      this.owner = owner;
  }

  public static Predicate create(BillSearchPresenter owner) {
    return new SearchTypeSecondFilterPredicate(owner);
  }

  @Override
  public boolean test(Object obj) throws Exception {
    return BillSearchPresenter.access$5600(this.owner, (SearchTypeModel) obj);
  }
}
