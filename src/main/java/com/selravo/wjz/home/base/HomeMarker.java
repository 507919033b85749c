package com.selravo.wjz.home.base;

/**
 * <p/>
 * Description:数据标记接口
 */
public interface HomeMarker {}
