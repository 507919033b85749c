package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

/**
 * The expense categories card.
 */
public class ExpenseCatelogCardEntity extends BaseProductEntity<ExpenseCatelogDATA> {
}
