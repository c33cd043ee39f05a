// Stand-in for SpeechService of com.alphacephei:vosk-android, which no registry serves here: it stands
// in for the device's microphone, reading 16-bit mono audio through AudioRecord on its own thread and
// feeding it to the org.vosk.Recognizer it is given, with results reported to the listener.
package org.vosk.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.vosk.Recognizer;

public class SpeechService {
    private final Recognizer recognizer;
    private final int sampleRate;
    private volatile Thread thread;

    public SpeechService(Recognizer recognizer, float sampleRate) {
        this.recognizer = recognizer;
        this.sampleRate = (int) sampleRate;
    }

    public boolean startListening(RecognitionListener listener) {
        if (thread != null) return false;
        thread = new Thread(() -> listen(listener));
        thread.start();
        return true;
    }

    public boolean stop() {
        Thread running = thread;
        thread = null;
        if (running == null) return false;
        try {
            running.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    public void shutdown() {
        stop();
    }

    private void listen(RecognitionListener listener) {
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5 * 2);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            thread = null;
            listener.onError(e);
            return;
        }
        byte[] buffer = new byte[size];
        while (thread != null) {
            int read = record.read(buffer, 0, buffer.length);
            if (read < 0) {
                listener.onError(new IllegalStateException("Microphone read failed: " + read));
                break;
            }
            if (recognizer.acceptWaveForm(buffer, read)) {
                listener.onResult(recognizer.getResult());
            } else {
                listener.onPartialResult(recognizer.getPartialResult());
            }
        }
        record.stop();
        record.release();
        listener.onFinalResult(recognizer.getFinalResult());
    }
}
