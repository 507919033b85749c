/*
 * Holds ten string values, each assigned only through its own setter.
 */
package com.selravo.wjz.mvp.presenter;

public class FieldHolder {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    /**
     * value6 to value10 are declared after the setters that assign them; Java field access does
     * not depend on declaration order.
     */
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;
}
