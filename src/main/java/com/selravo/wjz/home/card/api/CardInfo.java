/*
 * Exposes a card's id, numeric type, style category and sort order through getters.
 */
package com.selravo.wjz.home.card.api;

import com.selravo.wjz.home.card.category.CardCategory;

public interface CardInfo {

    long getCardId();

    int getCardType();

    CardCategory getCardStyle();

    int getOrder();
}
