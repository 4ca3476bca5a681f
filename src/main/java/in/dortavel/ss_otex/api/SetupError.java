/*
 * ExchangeError subtype built either from a Kind, using its getDetail text as the message, or from
 * a message and a numeric code.
 */
package in.dortavel.ss_otex.api;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Keep
public final class SetupError extends ExchangeError {
    public SetupError(@NotNull Kind kind) {
        super(kind.getDetail(), kind);
        // A null kind already fails at kind.getDetail() in the super call, before this check runs.
        Intrinsics.checkNotNullParameter(kind, "kind");
    }

    public SetupError(@NotNull String msg, int code) {
        super(msg, code);
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
