package com.selravo.wjz.home.entity.data;

/**
 * A card the user hid.
 */
public class CardDeleteJsonObj {
    public int card_type_id;
}
