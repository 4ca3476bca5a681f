package in.dortavel.ss_otex.api;

import androidx.annotation.Keep;

/**
 * An error that the exchange flow hands to the host (OnExchangeCallback.onExchangeError): a
 * message with a code, and the kind when it is one the SDK knows.
 */
@Keep
public class ExchangeError extends Exception {
    public final int code;
    public final Kind kind;

    public ExchangeError(String msg, Kind kind) {
        super(msg);
        this.code = kind.getCode();
        this.kind = kind;
    }

    public ExchangeError(String msg, int code) {
        super(msg);
        this.code = code;
        this.kind = null;
    }

    public int getCode() {
        return code;
    }

    public Kind getKind() {
        return kind;
    }

    @Keep
    public enum Kind {
        PERMISSION_NOT_GRANTED(1001, "Phone permission is needed to check the device"),
        DIAGNOSE_ABORTED(1002, "Device check was cancelled");

        public final int code;
        public final String detail;

        Kind(int code, String detail) {
            this.code = code;
            this.detail = detail;
        }

        public int getCode() {
            return code;
        }

        public String getDetail() {
            return detail;
        }
    }
}
