package com.selravo.wjz.home.base;

import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;

/**
 * Description:logic layer supper entity
 */
public abstract class HomeBaseManager<DATA> extends BaseBindViewModel<DATA> {



}
