/*
 * A singleton around the platform TextToSpeech engine, created from the application context. init
 * starts the engine asynchronously, and onInit marks it ready after choosing Chinese. playText
 * speaks only after onInit has succeeded and startSpeaking has been called; otherwise the text is
 * dropped.
 */
package com.sydetro.user.xfyun;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）
 */
public class TTSController implements TextToSpeech.OnInitListener {

    private static TTSController instance;

    private final Context context;
    private TextToSpeech textToSpeech;
    private boolean ready;
    private boolean speaking;

    private TTSController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /**
     * 初始化语音引擎
     */
    public void init() {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        // On failure ready stays false, so playText keeps dropping text.
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINA);
            ready = true;
        }
    }

    /**
     * 开启播报
     */
    public void startSpeaking() {
        speaking = true;
    }

    /**
     * 播报一段文字
     */
    @SuppressWarnings("deprecation")
    public void playText(String text) {
        if (ready && speaking) {
            // QUEUE_ADD appends to whatever is still being spoken instead of cutting it off.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }
}
