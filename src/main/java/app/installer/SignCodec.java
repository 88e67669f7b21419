/*
 * AES counterpart to RsaCipher: the key and IV strings are used as their UTF-8 bytes. Every
 * exception, from a wrong key length to bad padding or base64, is printed and turned into a null
 * result.
 */
package app.installer;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a text key and IV; the cipher text travels as base64. Returns null on
 * any failure.
 */
public class SignCodec {

    public static String encrypt(String key, String data, String iv) {
        try {
            // PKCS5 padding always adds 1 to 16 bytes, so 5 bytes of text give 16 cipher bytes and
            // 16 bytes give 32.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String key, String data, String iv) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV. Any other length
        // makes init throw, and the caller then returns null.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
