/*
 * Holds one label string, with a getter and no setter.
 */
package com.selravo.wjz.model.api;

public class BillLabel {
    private String label;

    public String getLabel() {
        return label;
    }
}
