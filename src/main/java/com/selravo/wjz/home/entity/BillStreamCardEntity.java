package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.BillStreamDATA;

/**
 * The recent bills card.
 */
public class BillStreamCardEntity extends BaseProductEntity<BillStreamDATA> {
}
