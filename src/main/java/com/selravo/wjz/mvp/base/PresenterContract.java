package com.selravo.wjz.mvp.base;

/**
 * @Description: <p>MVP中P层的契约接口</p>
 */

public interface PresenterContract<V extends BaseView, M extends BaseModel2> {
}
