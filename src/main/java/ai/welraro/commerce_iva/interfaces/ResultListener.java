package ai.welraro.commerce_iva.interfaces;

public interface ResultListener {
    /**
     * Receives the event JSON as text, as broadcast under welraro_result_data.
     */
    void onResult(String result);
}
