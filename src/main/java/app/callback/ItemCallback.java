package app.callback;

import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.peripheral.SpeakerTest;
public interface ItemCallback {
    void onStart(@Nullable SpeakerTest iTest);

    void onStop(@Nullable SpeakerTest iTest);

    //callback to update pass status.
    void onPass(@Nullable SpeakerTest iTest);

    //callback to update not pass status
    void onFail(@Nullable SpeakerTest iTest);

    //callback to update skip status
    void onSkip(@Nullable SpeakerTest iTest);
}
