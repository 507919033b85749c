package com.selravo.wjz.home.entity.data.pagercard;

import com.selravo.wjz.home.entity.data.OperateCardDATA;

/**
 * The content of a pager operate card.
 */
public class PagerOperateCardDATA extends OperateCardDATA<PagerOperateCardDATA> {
}
