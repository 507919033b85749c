/*
 * Wraps an asset path and a fixed volume in an RxJava Action, so playAssetAsync can play the asset
 * on whatever scheduler thread runs it.
 */
package com.selravo.wjz.utils;

import io.reactivex.functions.Action;

final class PlayAssetWithVolumeAction implements Action {

    private final String path;
    private final float volume;

    private PlayAssetWithVolumeAction(String path, float volume){
        this.path = path;
        this.volume = volume;
    }

    public static Action create(String path, float volume){
        return new PlayAssetWithVolumeAction(path, volume);
    }

    @Override
    public void run() throws Exception {
        SoundPlayer.playAsset(path, volume);
    }
}
