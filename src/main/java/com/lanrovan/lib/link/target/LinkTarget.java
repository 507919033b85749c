package com.lanrovan.lib.link.target;

/**
 * {@link com.lanrovan.lib.link.LinkRouter} 的渠道返回类接口
 *
 */
public interface LinkTarget {
}
