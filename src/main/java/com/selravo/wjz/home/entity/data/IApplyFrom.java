package com.selravo.wjz.home.entity.data;

/**
 * Fills this object from a source object and returns the result.
 */
public interface IApplyFrom<A, B> {

    A applyFrom(B source);
}
