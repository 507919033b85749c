package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.ConsumeTredDATA;

/**
 * The consume trend card.
 */
public class ConsumeTredCardEntity extends BaseProductEntity<ConsumeTredDATA> {
}
