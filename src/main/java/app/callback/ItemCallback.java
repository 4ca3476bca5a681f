package app.callback;

import org.jetbrains.annotations.Nullable;

import sdk.diagnose.core.context.test.ITest;

public interface ItemCallback {
    void onStart(@Nullable ITest iTest);

    void onStop(@Nullable ITest iTest);

    //callback to update pass status.
    void onPass(@Nullable ITest iTest);

    //callback to update not pass status
    void onFail(@Nullable ITest iTest);

    //callback to update skip status
    void onSkip(@Nullable ITest iTest);
}
