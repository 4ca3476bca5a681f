/*
 * Drives a text-to-speech engine for the speaker test. onStart calls initTts, which releases any
 * engine, builds a new TextToSpeech on a worker thread and hands start-up to InitListener;
 * playSequence then queues spoken numbers separated by silence. releaseTts raises ttsGeneration,
 * and a worker that finishes after such a rise shuts its engine down instead of storing it, so
 * only the newest initTts installs an engine. onPause only stops speech, while onDestroy and
 * clearListeners release the engine.
 */
package in.dortavel.ss_otex.diagnose_manager.semi;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import app.diagnose.model.test.peripheral.SpeakerTest;
import diagnose.sdk.core.result.DiagnoseResult;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;
import app.callback.ItemCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeakerDiagnoseManager extends SpeakerManager {

    @Nullable
    public final Context context;

    @Nullable
    public final SpeakerTest testInfo;

    @Nullable
    public DiagnoseCallback resultListener;

    @Nullable
    public final ItemCallback completionListener;

    /**
     * Written by the initTts worker thread and cleared by releaseTts; it is volatile so each
     * thread reads the latest engine or null.
     */
    public volatile TextToSpeech tts;

    /**
     * Counts releases; guarded by the manager's lock and compared by initTts workers to find out
     * whether they were superseded.
     */
    private int ttsGeneration;

    public static final DiagnoseResult getResult(SpeakerDiagnoseManager manager) {
        return manager.getDiagnoseResult();
    }

    public static final void reportResult(SpeakerDiagnoseManager manager, DiagnoseResult result) {
        manager.setDiagnoseResult(result);
    }

    public static final TextToSpeech getTts(SpeakerDiagnoseManager manager) {
        return manager.tts;
    }

    @Override
    @Nullable
    public SpeakerTest getDiagnoseContext() {
        return testInfo;
    }

    @Override
    @Nullable
    public ItemCallback getCallback() {
        return completionListener;
    }

    @Override
    public void stopPlayback() {
        if (tts != null) {
            // The volatile field is copied to a local, so the call uses one engine reference even
            // if releaseTts clears the field meanwhile.
            TextToSpeech speech = tts;
            if (speech != null) {
                speech.stop();
            }
        }

    }

    public final void playSilence(long ms, int queueMode, String utteranceId) {
        if (tts == null) {
            return;
        }
        // From API 21 the utterance id is passed directly. Earlier versions put it in a parameter
        // map under the "utteranceId" key, and a null id leaves the map empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextToSpeech speech = tts;
            if (speech != null) {
                speech.playSilentUtterance(ms, queueMode, utteranceId);
                return;
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (utteranceId != null) {
                params.put("utteranceId", utteranceId);
            }
            TextToSpeech speech = tts;
            if (speech != null) {
                speech.playSilence(ms, queueMode, params);
            }
        }
    }

    public final void speakText(String text, int queueMode, String utteranceId) {
        if (tts == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextToSpeech speech = tts;
            if (speech != null) {
                speech.speak(text, queueMode, null, utteranceId);
                return;
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (utteranceId != null) {
                params.put("utteranceId", utteranceId);
            }
            TextToSpeech speech = tts;
            if (speech != null) {
                speech.speak(text, queueMode, params);
            }
        }
    }

    /**
     * Releasing and reading the generation happen together under the lock. Example: starting at 0,
     * call A releases to 1 and captures 1, and call B releases to 2 and captures 2; when A's
     * worker finishes, 1 ≠ 2, so it shuts its engine down, while B's worker stores its engine.
     */
    public final void initTts() {
        final int generation;
        synchronized (this) {
            releaseTts();
            generation = ttsGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                Context context;
                // Constructed on the worker thread with the application context, or with null when
                // the manager has no context.
                TextToSpeech created = new TextToSpeech((context = getContext()) != null ? context.getApplicationContext() : null, new InitListener(SpeakerDiagnoseManager.this));
                synchronized (SpeakerDiagnoseManager.this) {
                    if (generation != ttsGeneration) {
                        created.shutdown();
                        return;
                    }
                    tts = created;
                }
                TextToSpeech speech = tts;
                if (speech != null) {
                    speech.setLanguage(Locale.getDefault());
                }
            }
        }).start();
    }

    /**
     * Raises the generation even when no engine is held, so a worker still starting up is
     * discarded. Speech is stopped before the engine is shut down and the field is cleared.
     */
    public final synchronized void releaseTts() {
        ttsGeneration++;
        if (tts != null) {
            TextToSpeech speech = tts;
            if (speech != null) {
                speech.stop();
            }

            speech = tts;
            if (speech != null) {
                speech.shutdown();
            }

            tts = null;
        }

    }

    @Override
    public void playSequence(@NotNull List<Integer> samples) {
        // Every number except the last is followed by 800 ms of silence, all queued with
        // QUEUE_ADD. Only the last number carries "last_utterance_id". An empty list makes size
        // -1, and get(-1) throws.
        int size = samples.size() - 1;

        // For [3, 7, 1] the queue holds "3", 800 ms of silence, "7", 800 ms of silence, then "1"
        // with the last id; a single-element list skips the loop.
        for (int i = 0; i < size; i++) {
            speakText(String.valueOf(samples.get(i).intValue()), TextToSpeech.QUEUE_ADD, null);
            playSilence(800L, TextToSpeech.QUEUE_ADD, null);
        }

        speakText(String.valueOf(samples.get(size).intValue()), TextToSpeech.QUEUE_ADD, "last_utterance_id");
    }

    public final void restart() {
        // Runs onStart again, which calls initTts and so replaces the current engine with a new
        // one.
        this.onStart();
    }

    @Override
    public void setResultListener(@Nullable DiagnoseCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Duration options are ignored by this manager.
     */
    @Override
    public void setOptions(@Nullable DurationCallback options) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only stops speech; the engine is kept until onDestroy or clearListeners.
        stopPlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
        initTts();
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        releaseTts();
    }

    @Override
    @Nullable
    public Context getContext() {
        return context;
    }

    @Override
    @Nullable
    public DiagnoseCallback getResultListener() {
        return resultListener;
    }

    @Override
    public void startDiagnose() {
    }

    public SpeakerDiagnoseManager(@Nullable Context context, @Nullable SpeakerTest testInfo, @Nullable DiagnoseCallback callback, @Nullable DurationCallback resultHandler, @Nullable ItemCallback completionListener) {
        // The callback is given to the superclass and also kept as resultListener, which
        // setResultListener can later replace.
        super(context, testInfo, callback, resultHandler, completionListener);
        this.context = context;
        this.testInfo = testInfo;
        this.resultListener = callback;
        this.completionListener = completionListener;
    }


}
