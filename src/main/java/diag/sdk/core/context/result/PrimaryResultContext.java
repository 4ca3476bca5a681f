package diag.sdk.core.context.result;

/** A test that waits for the answer of a screen it opened with request code 1. */
public interface PrimaryResultContext {
    void setResultReceived(boolean received);
}
