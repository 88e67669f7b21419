/*
 * Encrypts UTF-8 text with an RSA public key given as base64 X.509 bytes, and decrypts base64
 * cipher text with the same kind of key. Each direction parses the key and sets up one PKCS#1
 * cipher. It then passes the input through blocks, which cuts it into pieces the key size allows
 * and joins what each piece produces.
 */
package app.installer;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with the server's public key (base64 X.509), in key-sized blocks.
 */
public class RsaCipher {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * With a 1024-bit key, a plain-text block is 128 - 11 = 117 bytes. So 300 bytes of text go in
     * as blocks of 117, 117 and 66, and come back as 3 x 128 = 384 cipher bytes in base64 without
     * line breaks.
     */
    public static String encryptWithPublicKey(String data, String key) throws Exception {
        RSAPublicKey publicKey = publicKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding takes 11 bytes of each block
        byte[] out = blocks(cipher, data.getBytes(StandardCharsets.UTF_8), publicKey.getModulus().bitLength() / 8 - 11);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Reads what the server encrypted with its private key.
     */
    public static String decryptWithPublicKey(String data, String key) throws Exception {
        RSAPublicKey publicKey = publicKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // Cipher blocks are always the full modulus size, so the decoded input must be a whole
        // number of them; for a 1024-bit key, 384 bytes are read as three 128-byte blocks.
        byte[] out = blocks(cipher, Base64.decode(data, Base64.DEFAULT), publicKey.getModulus().bitLength() / 8);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static RSAPublicKey publicKey(String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        return (RSAPublicKey) publicKey;
    }

    private static byte[] blocks(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // doFinal returns the cipher to its initialised state, so one init serves every block.
        // Empty input runs no block and gives an empty result.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }
}
