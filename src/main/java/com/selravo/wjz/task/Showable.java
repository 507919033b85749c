package com.selravo.wjz.task;

import java.io.Serializable;

/**
 * 用于控制显示和隐藏接口
 *
 */
public interface Showable extends Serializable {

    /**
     * 隐藏
     */
    public void hide();

    /**
     * 显示
     */
    public void show();
}
