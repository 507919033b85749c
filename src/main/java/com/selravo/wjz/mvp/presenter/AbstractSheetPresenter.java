/*
 * Declares an abstract subclass of BaseModel2 that adds no members of its own.
 */
package com.selravo.wjz.mvp.presenter;

public abstract class AbstractSheetPresenter extends BaseModel2 {
}
