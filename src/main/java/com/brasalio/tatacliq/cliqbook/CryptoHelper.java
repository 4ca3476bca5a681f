/*
 * Package-private helpers that AES-encrypt bytes with a key built from a constant string and turn
 * bytes into single-line Base64 text. encryptAes relies on the provider's default mode and padding
 * for the plain AES name and returns null when any step fails.
 */
package com.brasalio.tatacliq.cliqbook;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class CryptoHelper {

    public static String encodeBase64(byte[] data){
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] encryptAes(byte[] data){
        try {
            SecretKeySpec skeySpec = new SecretKeySpec("PLACEHOLDER_AES_KEY_32_BYTES_XXX".getBytes(), "AES");
            Cipher cipher1 = Cipher.getInstance("AES");
            cipher1.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher1.doFinal(data);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }
}
