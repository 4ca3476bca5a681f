package in.dortarix.juspayppsafemode.network;

/**
 * An answer of the order API: its HTTP code (-1 when no answer came) and its body.
 */
public class HttpResponse {
    public final int responseCode;
    public final byte[] responseBody;

    public HttpResponse(int responseCode, byte[] responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    /** Sends a request and reads its answer; a failed connection gives code -1 and no body. */
    static HttpResponse send(String method, String url, String body, String signature, String merchantKeyId) {
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (signature != null) {
                    connection.setRequestProperty("x-signature", signature);
                }
                if (merchantKeyId != null) {
                    connection.setRequestProperty("x-merchant-key-id", merchantKeyId);
                }
                try (java.io.OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            java.io.InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] read = null;
            if (in != null) {
                try (java.io.InputStream stream = in) {
                    read = stream.readAllBytes();
                }
            }
            return new HttpResponse(code, read != null && read.length > 0 ? read : null);
        } catch (java.io.IOException e) {
            return new HttpResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
