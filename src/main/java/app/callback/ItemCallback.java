package app.callback;

import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;
public interface ItemCallback {
    void onStart(@Nullable TestItem iTest);

    void onStop(@Nullable TestItem iTest);

    //callback to update pass status.
    void onPass(@Nullable TestItem iTest);

    //callback to update not pass status
    void onFail(@Nullable TestItem iTest);

    //callback to update skip status
    void onSkip(@Nullable TestItem iTest);
}
