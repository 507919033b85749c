/*
 * Shared stateless placeholder target; LinkResult uses this single instance instead of null.
 */
package com.lanrovan.lib.link.target;

/**
 * 处理后没有具体目标时返回
 */
public class EmptyTarget implements LinkTarget {

    private static EmptyTarget instance = new EmptyTarget();

    public static EmptyTarget getInstance() {
        return instance;
    }
}
