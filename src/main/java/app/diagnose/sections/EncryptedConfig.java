/*
 * Encrypts a string when the object is built, using a HybridCipher made from the public key
 * bundled as a raw resource, and keeps the resulting SecureApiData. The getters hand out its data
 * and key parts. Any failure to read the key or to encrypt is thrown from the constructor, so an
 * instance always holds encrypted content.
 */
package app.diagnose.sections;

import android.content.Context;

import app.crypto.HybridCipher;
import app.crypto.SecureApiData;

import in.dortavel.ss_otex.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptedConfig {
  /**
   * Assigned once in the constructor; both getters read from it.
   */
  public final SecureApiData lockData;

  public EncryptedConfig(Context context, String data) throws
      IOException, ClassNotFoundException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    lockData = lockData(context, data);
  }

  // Processes the given data with the public key bundled as a raw resource.
  private SecureApiData lockData(Context context, String data) throws
      IOException, ClassNotFoundException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    final InputStream publicKeyInput = context.getResources().openRawResource(R.raw.otex_public);
    // The key stream must stay open until encrypt returns, so it is closed only afterwards.
    SecureApiData encrypted = new HybridCipher(publicKeyInput).encrypt(data);
    publicKeyInput.close();
    return encrypted;
  }
  public String getData() {
    return lockData.getData();
  }
  public String getKey() {
    return lockData.getKey();
  }
}
