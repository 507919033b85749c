/*
 * Countdown screen contract: load an image by id, key and URL, show the remaining duration, and
 * finish the timer.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface CountdownView extends ViewProvider {

    void loadImage(long id,
                   String key,
                   String imageUrl);

    void showCountTime(long durtion);

    void finishTimer();
}
