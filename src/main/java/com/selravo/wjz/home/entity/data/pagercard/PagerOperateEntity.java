package com.selravo.wjz.home.entity.data.pagercard;

import com.selravo.wjz.home.entity.OperateEntity;

/**
 * An operate card of the pager kind.
 */
public class PagerOperateEntity extends OperateEntity<PagerOperateCardDATA> {
}
