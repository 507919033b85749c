package com.selravo.wjz.model.logic;

/**
 * The bill_field JSON of a sheet template: whether bills are entered by text (1) or by hand.
 */
public class BillField {

    private int bill2text;

    public int getBill2text() {
        return bill2text;
    }

    public void setBill2text(int bill2text) {
        this.bill2text = bill2text;
    }
}
