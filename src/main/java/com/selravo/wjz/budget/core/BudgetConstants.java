/*
 * Holds the largest budget amount, 9999999.99, as a shared boxed Double.
 */
package com.selravo.wjz.budget.core;

public class BudgetConstants {

    public static final Double MAX_AMOUNT = 9999999.99d;

}
