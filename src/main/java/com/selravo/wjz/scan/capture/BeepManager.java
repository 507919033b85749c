/*
 * Plays a short tone on the music stream when the ringer is in normal mode, and
 * playBeepSoundAndVibrate adds a 200 ms vibration on devices that have a vibrator. The tone
 * generator is created on the first beep, reused for later beeps and released by close.
 */
package com.selravo.wjz.scan.capture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * The beep (and short vibration) that confirms a successful scan.
 */
public class BeepManager {
    private static final long VIBRATE_MS = 200L;
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Makes the volume keys adjust the music stream while this activity is in front, the same
        // stream the tone plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager counts as normal mode, so the beep still plays; silent and vibrate
        // modes skip the tone but not the vibration.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        // Created lazily once; after close() sets it to null, the next beep builds a new one.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public synchronized void playBeepSoundAndVibrate() {
        playBeep();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
