/*
 * Hashes text to a 32-character hex MD5 digest.
 */
package com.telmeno.sdk.util;

import java.security.MessageDigest;

public class MD5Util {

    // lower-case hex of the UTF-8 bytes
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0..255, so every byte gives exactly two hex
                // digits, e.g. -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked failures, such as an unknown algorithm or charset, are rethrown unchecked,
            // so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
