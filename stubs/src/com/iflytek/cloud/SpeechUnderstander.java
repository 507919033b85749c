// Stand-in for the iFlytek MSC SDK's SpeechUnderstander (com.iflytek.cloud, not served by any registry).
// There is no microphone or speech cloud here. The start (or a test) hands the recognised sentence
// on with feed(..); a session that is started and then stopped returns that sentence as the
// engine's result JSON {"text": ...}, so the app parses and books it as it would a real one.
// A session stopped with nothing fed ends with error 10118 (nothing was heard).
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechUnderstander {
    private static final int NO_SPEECH = 10118;
    private static String fedSentence;

    private SpeechUnderstanderListener listener;

    private SpeechUnderstander() {
    }

    /** Hands on the sentence that the next session "hears". */
    public static synchronized void feed(String sentence) {
        fedSentence = sentence;
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener initListener) {
        SpeechUnderstander understander = new SpeechUnderstander();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return understander;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public boolean isUnderstanding() {
        return listener != null;
    }

    public void stopUnderstanding() {
        SpeechUnderstanderListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        String sentence;
        synchronized (SpeechUnderstander.class) {
            sentence = fedSentence;
            fedSentence = null;
        }
        if (sentence == null || sentence.isEmpty()) {
            current.onEndOfSpeech();
            current.onError(new SpeechError(NO_SPEECH, "您好像没有说话哦"));
            return;
        }
        current.onVolumeChanged(sentence.length(), sentence.getBytes());
        current.onEndOfSpeech();
        try {
            current.onResult(new UnderstanderResult(new JSONObject().put("text", sentence).toString()));
        } catch (JSONException e) {
            current.onError(new SpeechError(NO_SPEECH, e.getMessage()));
        }
    }

    public void cancel() {
        listener = null;
    }
}
