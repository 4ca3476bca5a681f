package app.crypto;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class HybridCipher {
    public final PublicKey publicKey;

    public HybridCipher(InputStream client) throws IOException, ClassNotFoundException {
        ObjectInputStream inputStream = new ObjectInputStream(client);
        publicKey = (PublicKey) inputStream.readObject();
    }


    public final String encryptKey(SecretKey key) {
        byte[] bytes = rsaEncrypt(key.getEncoded(), publicKey);
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    public final String encryptData(SecretKey key, String json) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // create an AES cipher using our previously generated key
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // use the cipher to encrypt the data
        byte[] ciphertext = cipher.doFinal(json.getBytes("UTF8"));
        // encode the ciphertext as a base64 String
        String encodedKey = new String(Base64.encode(ciphertext, Base64.DEFAULT));
        return encodedKey;
    }

    public final SecretKey generateKey() throws NoSuchAlgorithmException {
        // generate an AES key using KeyGen
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey key = generator.generateKey();
        return key;
    }

    /**
     * encrypts raw with a new AES key and the key with the RSA public key
     */
    public SecureApiData encrypt(String raw) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey key = generateKey();
        SecureApiData apiData = new SecureApiData();
        String data = encryptData(key, raw);
        String strKey = encryptKey(key);
        apiData.setData(data);
        apiData.setKey(strKey);
        return apiData;

    }

    public final byte[] rsaEncrypt(byte[] secret, PublicKey publicKey) {
        byte[] cipherText = null;
        try {
            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            cipherText = cipher.doFinal(secret);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }
}
