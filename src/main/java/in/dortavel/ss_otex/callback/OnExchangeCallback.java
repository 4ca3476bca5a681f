/*
 * Callback set for the exchange flow: an error report, quote and registration requests with their
 * string arguments, and start and stop progress signals.
 */
package in.dortavel.ss_otex.callback;

import androidx.annotation.Keep;

import in.dortavel.ss_otex.api.ExchangeError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface OnExchangeCallback {
    @Keep
    void onExchangeError(@NotNull ExchangeError exchangeError);

    @Keep
    void onQuoteRequest(@Nullable String quoteId, @Nullable String data);

    @Keep
    void onRegistrationRequest(@Nullable String firstParam, @Nullable String secondParam, @NotNull String appVersion, @NotNull String productId);

    public void onStartProgress();

    public void onStopProgress();
}
