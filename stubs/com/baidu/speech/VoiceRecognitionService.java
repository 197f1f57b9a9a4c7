// Stand-in for the Baidu speech SDK's recognition service (not served by any registry): a plain
// android.speech.RecognitionService that recognises nothing itself (under Robolectric the
// SpeechRecognizer shadow carries the results).
package com.baidu.speech;

import android.content.Intent;
import android.speech.RecognitionService;

public class VoiceRecognitionService extends RecognitionService {

    /**
     * The callback is never called, so a bound SpeechRecognizer gets neither results nor an error;
     * the SDK's service reports one or the other.
     */
    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {
    }

    @Override
    protected void onCancel(Callback listener) {
    }

    @Override
    protected void onStopListening(Callback listener) {
    }
}
