package com.tormevex.etool.util;

/**
 * The speech manager under its second name: the same class as
 * {@link com.tormevex.etool.speech.SpeechManager}, whose getInstance, language switches and
 * SpeechResultListener are reached through this name.
 */
public class SpeechManager extends com.tormevex.etool.speech.SpeechManager {
    private SpeechManager() {
    }
}
