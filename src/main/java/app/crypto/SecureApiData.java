/*
 * Holds the two Base64 strings that HybridCipher.encrypt fills in: data, the AES ciphertext of the
 * input, and key, that AES key encrypted with the RSA public key.
 */
package app.crypto;

public class SecureApiData {
    public String data;
    public String key;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "SecureAPIData{" +
                "key='" + key + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
