// Stand-in for the listener interface of com.alphacephei:vosk-android, which no registry serves here:
// only the callbacks that OfflineSttEngine implements.
package org.vosk.android;

public interface RecognitionListener {
    void onPartialResult(String hypothesis);

    void onResult(String hypothesis);

    void onFinalResult(String hypothesis);

    void onError(Exception exception);

    void onTimeout();
}
