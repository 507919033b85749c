package com.selravo.wjz.home.entity.data;

/**
 * The content of one home card.
 */
public interface CardDATA {
}
