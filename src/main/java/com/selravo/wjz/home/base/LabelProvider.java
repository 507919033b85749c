/*
 * Title is a CharSequence, so it can carry styled text, and the subtitle is a plain String.
 */
package com.selravo.wjz.home.base;

/**
 * Description:用于需要加载图片、文本的对象
 */
public interface LabelProvider {

    CharSequence getTitle();

    String getSubtitle();
}
