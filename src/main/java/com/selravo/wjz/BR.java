package com.selravo.wjz;

/**
 * Stands in for the BR class that the data-binding compiler generates. The bindings use the
 * numeric variable ids directly; only the "whole object changed" id is named.
 */
public class BR {
    public static final int _all = 0;
}
