package com.selravo.wjz.home.base;

import com.selravo.wjz.mvp.base.BaseModel2;

/**
 * <p/>
 * Description:model supper class
 */
public interface HomeModel extends BaseModel2 {}
