package com.selravo.wjz.home.entity.data.pagercard;

import com.selravo.wjz.home.entity.data.BasicResObj;

/**
 * A page of a pager card.
 */
public class PagerCardResObj extends BasicResObj<PagerCardResObj> {
}
