package com.selravo.wjz.budget.entity;

/**
 * A row of a list that keeps the view model showing it.
 */
public interface IModelEntity<VM> {

    void attachViewModel(VM viewModel);

    VM getViewModel();
}
