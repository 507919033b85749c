/*
 * Wraps an asset path in an RxJava Action whose run plays the asset at the system stream volume.
 */
package com.selravo.wjz.utils;

import io.reactivex.functions.Action;

final class PlayAssetAction implements Action {

    private final String path;

    private PlayAssetAction(String path){
        this.path = path;
    }

    public static Action create(String path){
        return new PlayAssetAction(path);
    }

    @Override
    public void run() throws Exception {
        SoundPlayer.playAssetWithSystemVolume(path);
    }
}
