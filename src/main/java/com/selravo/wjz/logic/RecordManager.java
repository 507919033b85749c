/*
 * Records speech through a cloud speech understander and turns its reply into plain text for one
 * registered listener. start() sets the session parameters and opens a session, or ends the one
 * already running. stop() and cancel() end it; a UnderstanderCallback then gets volume, speech,
 * result and error events from the understander and passes them on as RecordListener calls. The
 * callback and the manager share maxVolume, errorRetryCount and the listener, so per-session state
 * is reset in start() and read back in onError.
 */
package com.selravo.wjz.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.KXFUnderstander;
import com.selravo.wjz.utils.ImageUrlHelper;

/**
 * 录音管理类
 *
 */
public class RecordManager{


    private final String TAG = RecordManager.class.getSimpleName();
    /**
     * 语音识别器
     */
    private SpeechUnderstander understander ;


    /**
     * At most one listener; it may be null, and every callback checks it before calling.
     */
    private RecordListener listener;

    /**
     * Loudest volume reported since the last start(); onError reads it to tell a silent session
     * from one where something was heard.
     */
    private int maxVolume;


    /**
     * Set only when startUnderstanding returns 0, so after a failed start it still holds the
     * previous session's time.
     */
    private long recordStartTime;

    /**
     * Only ever 0 or 1: it records whether the last silent failure with code 10118 has already
     * been reported once.
     */
    private int errorRetryCount = 0;

    /**
     * The init code reaches only the log; the understander is used whatever it returns.
     */
    public RecordManager(){
        understander = SpeechUnderstander.createUnderstander(MyApplication.getAppContext(), new InitCallback());
    }


    public void start(){
        // start() toggles: while a session is running it ends that session and does not start a
        // new one. Only a new session gets a new audio path, so the ended one keeps its file.
        if (understander.isUnderstanding()) {
            understander.stopUnderstanding();
            AppLog.log(TAG,"停止录音");
        }else {
            configureParameters();
            maxVolume = 0;
            // A non-zero return means no session began, so the listener hears onStartFailed and no
            // start time is recorded.
            int ret = understander.startUnderstanding(new UnderstanderCallback());
            if (ret != 0) {
                if(listener !=null) listener.onStartFailed();
                AppLog.log(TAG,"语义理解失败,错误码:"+ret);
            }else {
                recordStartTime = System.currentTimeMillis();
            }
        }
    }


    /**
     * Sessions shorter than 200 ms are dropped instead of finished: started at 1000 ms and stopped
     * at 1150 ms gives 150, so the listener gets onRecordCancelled and no result; stopped at 1300
     * ms gives 300, so stopUnderstanding lets the result arrive.
     */
    public void stop(){
        AppLog.log(TAG,"停止录音");
        if(System.currentTimeMillis() - recordStartTime <= 200){
            if(listener !=null){
                listener.onRecordCancelled();
            }
            understander.cancel();

        }else{
            understander.stopUnderstanding();
        }
    }

    /**
     * Also called by onError after every error, so an error session never stays open.
     */
    public void cancel(){
        AppLog.log(TAG,"取消录音");
        understander.cancel();
    }


    /**
     * Must run before startUnderstanding because the audio path it sets is read when the session
     * opens.
     */
    private void configureParameters(){
        // 设置语言
        // 设置语言区域
        String lag = "";
        if (lag.equals("en_us")) {
            // 设置语言
            understander.setParameter("language", "en_us");
        } else {
            // 设置语言
            understander.setParameter("language", "zh_cn");
            // 设置语言区域
            understander.setParameter("accent", "");
        }

        understander.setParameter("engine_type", "cloud");

        // 设置语音前端点
        understander.setParameter("vad_bos", "5000");

        // 设置采样率
        understander.setParameter("sample_rate", "16000");

        // 设置语音后端点:后端点静音检测时间,单位ms
        understander.setParameter("vad_eos", "5000");

        understander.setParameter("speech_timeout", "15000");

        understander.setParameter("asr_ptt", "0");// 0去掉识别结果最后的标点符号，1表示保留

        // 设置音频格式与保存路径
        understander.setParameter("audio_format", "pcm");
        // The name is the current time in milliseconds plus .pcm, so each session writes its own
        // file; the helper then turns it into a full path.
        audioFilePath = System.currentTimeMillis()+".pcm";
        audioFilePath = ImageUrlHelper.getInstance().getFilePath(1, audioFilePath);
        understander.setParameter("asr_audio_path", audioFilePath);

    }

    private String audioFilePath ;


    /**
     * Returns the path of the latest session begun by start(), or null if none has begun yet.
     */
    public String getAudioFilePath() {
        return audioFilePath;
    }

    /**
     * 初始化监听器。
     */
    private class InitCallback implements InitListener{
        @Override
        public void onInit(int i) {
            AppLog.log(TAG,"init() code = " + i);
        }
    }

    /**
     * 语义理解监听器。
     */
    private class UnderstanderCallback implements SpeechUnderstanderListener {

        /**
         * Runs two JSON parses: the outer reply is parsed into KXFUnderstander, and its content is
         * parsed once more by extractContent. Any failure along the way, including an empty or
         * missing reply, ends in onParseFailed.
         */
        @Override
        public void onResult(UnderstanderResult totalResultBuffer) {
            try {
                AppLog.log(TAG, " ----> 收到讯飞解析的结果了！！！");

                if (totalResultBuffer != null) {
                    String responseString = totalResultBuffer.getResultString();
                    if (!TextUtils.isEmpty(responseString)) {
                        Gson gson = new Gson();
                        // If fromJson returns null, the call on the next line throws and the catch
                        // below reports a parse failure.
                        KXFUnderstander kxfResponse = gson.fromJson(responseString, KXFUnderstander.class);
                        String content = extractContent(kxfResponse.getContent());
                        if (listener != null) {
                            AppLog.log(TAG, "本文为：" + content);
                            // An empty final text is reported as a parse failure, never passed to
                            // listener.onResult.
                            if(TextUtils.isEmpty(content)){
                                AppLog.log(TAG, "本文为空！！！！！，提示解析失败");
                                listener.onParseFailed();
                            }else{
                                listener.onResult(content);
                            }
                        }
                    }else{
                        AppLog.log(TAG, "本文为空！！！！！，提示解析失败");
                        if(listener !=null) listener.onParseFailed();
                    }
                }else{
                    AppLog.log(TAG, "返回对象为空！！！！！，提示解析失败");
                    if(listener !=null)  listener.onParseFailed();
                }
            } catch (Exception e) {
                AppLog.log(TAG, "解析出现异常！！！！！，提示解析失败");
                if(listener !=null)  listener.onParseFailed();
            }

        }

        // 内层内容再解析一次，失败时返回原内容
        private String extractContent(String content) {
            try {
                Gson gson = new Gson();
                KXFUnderstander kxfResponse = gson.fromJson(content, KXFUnderstander.class);
                return kxfResponse.getContent();
            } catch (Exception e) {
                // A null parse result also lands here through the exception thrown on the line
                // above it, so the outer content is returned.
                e.printStackTrace();
            }
            return content;
        }

        /**
         * Events are ignored.
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        /**
         * 当前为识别音量变化的回调
         *
         * @param volume - 当前识别的音量大小
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Keeps the highest value, so a single loud moment marks the session as not silent.
            maxVolume = volume>maxVolume?volume:maxVolume;
            AppLog.log(TAG, "" + data.length);
            AppLog.log(TAG, "当前正在说话，音量大小：" + volume);
            if(listener !=null) listener.onVolumeChanged(volume);
        }

        @Override
        public void onEndOfSpeech() {
            if(listener !=null) listener.onSpeechEnd();
            AppLog.log(TAG, "结束说话");
        }

        @Override
        public void onBeginOfSpeech() {
            if(listener !=null) listener.onSpeechBegin();
            AppLog.log(TAG, "开始说话");
        }


        /**
         * Code 20006 gives onNoSpeechTimeout. Code 10118 with maxVolume 0 or less alternates: the
         * first time gives onRecognizeError and sets the count to 1, the next gives onRetry and
         * resets it. Every other case gives onRecognizeError and resets the count.
         */
        @Override
        public void onError(SpeechError error) {
            AppLog.log(TAG,error.toString());
            if(listener !=null){
                if(error.getErrorCode() == 20006){
                    listener.onNoSpeechTimeout();

                    errorRetryCount  = 0;
                }else if(error.getErrorCode() == 10118){
                   if(maxVolume<=0){ //没有说话
                       if(errorRetryCount>0){
                           errorRetryCount  = 0;
                           listener.onRetry(); //提示重试
                       }else {
                           errorRetryCount = 1;
                           listener.onRecognizeError(); //提示识别错误
                       }
                   }else{
                       errorRetryCount  = 0;
                       listener.onRecognizeError(); //提示识别错误
                   }
                }else{
                    errorRetryCount  = 0;
                    listener.onRecognizeError();   //提示识别错误
                }
            }
            cancel();   // 取消识别
        }
    }


    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }


    public interface RecordListener{

        void onSpeechEnd();
        void onSpeechBegin();

        void onNoSpeechTimeout();
        void onRecognizeError();

        void onVolumeChanged(int v);

        void onStartFailed();

        /**
         * Only non-empty text reaches this method; empty text arrives as onParseFailed instead.
         */
        void onResult(String result); //回调时，是所有的过程都结束了，返回的最终结果

        void onRecordCancelled();

        void onRetry();

        void onParseFailed();//解析失败
    }




}
