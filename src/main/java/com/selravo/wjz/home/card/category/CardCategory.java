/*
 * Card kinds, each with a fixed integer code: 10 for product cards and 20 for operate cards.
 */
package com.selravo.wjz.home.card.category;

public enum CardCategory {
    /**
     * 产品级卡片
     */
    Product(10),
    /**
     * 运营类卡片
     */
    Operate(20)
    ;
    private int code;

    private CardCategory(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
