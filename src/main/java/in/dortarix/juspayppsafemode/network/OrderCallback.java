package in.dortarix.juspayppsafemode.network;

/**
 * Receives an answer of the order API; for a status poll, returns whether to keep polling.
 */
public interface OrderCallback {
    boolean onResponse(HttpResponse response);
}
