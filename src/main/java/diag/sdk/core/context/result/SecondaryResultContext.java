package diag.sdk.core.context.result;

/** A test that waits for the answer of a screen it opened with request code 2. */
public interface SecondaryResultContext {
    void setResultReceived(boolean received);
}
