/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes the 16 digest bytes as 32 lowercase hex
 * digits.
 */
package com.cyrano.tvlauncher.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 类说明: MD5 摘要, 32 位小写十六进制
 */
public class Md5Encoder {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF gives a value from 0 to 255, so a byte of -1 prints as ff and
                // every byte takes exactly two digits.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
