/*
 * Decrypts Base64 text with AES using the raw bytes of a key string and returns it as UTF-8 text;
 * a fresh cipher and key spec are built from the stored key bytes on every call.
 */
package mx.brarazo.modding.games.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    Cipher cipher = null;
    private SecretKeySpec keySpec = null;
    private byte[] keyBytes = null;

    public AesDecryptor(String key) throws IllegalArgumentException {
        // The key must yield 16, 24 or 32 bytes for AES; other lengths fail only later, during
        // decryption.
        keyBytes = key.getBytes();
    }

    protected byte[] decryptBytes(String linkEncrypted) {
        byte[] result = null;

        try {
            cipher = Cipher.getInstance("AES");
            keySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // Any failure here, such as bad Base64, a wrong key or bad padding, is printed and
            // leaves result null.
            result = cipher.doFinal(Base64.decode(linkEncrypted.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String decrypt(String linkEncrypted) {
        return new String(decryptBytes(linkEncrypted), Charset.forName("UTF-8"));
    }

}
