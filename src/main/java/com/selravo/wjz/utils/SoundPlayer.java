/*
 * Plays short sounds from the app's assets with MediaPlayer and pauses other music while they
 * play. Each play method opens the asset and prepares the player synchronously. In the prepared
 * callback it requests transient audio focus and starts playback, and the completion callback
 * releases the player and abandons focus. The async variants run the same setup on a new thread
 * through the Action classes, and releaseQuietly cleans up when setup throws.
 */
package com.selravo.wjz.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.home.card2.CardManager;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public class SoundPlayer {
    /**
     * Requesting transient focus on STREAM_MUSIC asks other players to pause, and abandoning it
     * lets them resume. The result is whether the request was granted, or false for a null
     * context. A null listener is passed, so later focus changes are not reported.
     */
    @TargetApi(8)
    public static final boolean setMusicMuted(Context context, boolean bMute) {
        boolean result = false;
        if (context == null) {
            Log.d("ANDROID_LAB", "context is null.");
            return result;
        } else {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (bMute) {
                result = mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            } else {
                result = mAudioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
            Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);
        }

        return result;
    }

    /**
     * Synchronized on the class, which playAssetWithSystemVolume shares, so only one player is set
     * up at a time; playback continues after the method returns. The asset is opened through
     * CardManager's context, and volume is applied to both channels.
     */
    public synchronized static void playAsset(String assetPath, float volume) {
        MediaPlayer mp = null;
        AssetFileDescriptor afd = null;
        try {
            mp = new MediaPlayer();
            afd = CardManager.getInstance().getContext().getResources().getAssets().openFd(assetPath);
            if (Build.VERSION.SDK_INT >= 21) {
                mp.setAudioAttributes(new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build());
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // After setDataSource returns, MediaPlayer keeps its own reference, so the descriptor
            // can be closed here.
            afd.close();
            mp.prepare();
            mp.setVolume(volume, volume);
            mp.setLooping(false);

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    setMusicMuted(MyApplication.getAppContext(), true);
                    mediaPlayer.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    setMusicMuted(MyApplication.getAppContext(), false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            releaseQuietly(mp, afd);
        }
    }

    /**
     * Flowable.empty completes at once, and observeOn moves that completion, and with it the
     * Action, to a new thread. The caller therefore returns without waiting for the synchronous
     * prepare.
     */
    public final static void playAssetAsync(String assetPath, float volume) {
        Flowable.empty()
                .observeOn(Schedulers.newThread())
                .doOnComplete(PlayAssetWithVolumeAction.create(assetPath, volume))
                .subscribe();
    }

    public final static void playAssetAsyncDefaultVolume(String assetPath) {
        Flowable.empty()
                .observeOn(Schedulers.newThread())
                .doOnComplete(PlayAssetAction.create(assetPath))
                .subscribe();
    }

    public synchronized static void playAssetWithSystemVolume(String assetPath) {
        MediaPlayer mp = null;
        AssetFileDescriptor afd = null;
        try {
            mp = new MediaPlayer();
            afd = MyApplication.getAppContext().getResources().getAssets().openFd(assetPath);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            AudioManager audio = (AudioManager) MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            int streamMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            float streamVolume = (float) audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
            // The volume follows the system stream level, so 5 out of a maximum of 7 gives about
            // 0.71 for both channels.
            float volum = streamVolume / streamMaxVolume;
            mp.setVolume(volum, volum);
            mp.setLooping(false);

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    setMusicMuted(MyApplication.getAppContext(), true);
                    mediaPlayer.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    setMusicMuted(MyApplication.getAppContext(), false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            releaseQuietly(mp, afd);
        }
    }

    /**
     * Runs only when setup throws. A close failure is ignored, since the descriptor may already
     * have been closed before prepare.
     */
    private static void releaseQuietly(MediaPlayer mp, AssetFileDescriptor afd) {
        if (mp != null) {
            mp.release();
        }
        if (afd != null) {
            try {
                afd.close();
            } catch (IOException ignored) {
            }
        }
    }
}
