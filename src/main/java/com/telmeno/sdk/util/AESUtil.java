/*
 * Encrypts and decrypts with the static key from setKey, building a fresh Cipher on each call
 * rather than sharing one.
 */
package com.telmeno.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding; the cipher text travels as Base64 text.
 */
public class AESUtil {

    private static String key;

    public static void setKey(String aesKey) {
        key = aesKey;
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // setKey must run first, since a null key throws here; the key's UTF-8 bytes must number
        // 16, 24 or 32.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        // PKCS5 pads to whole 16-byte blocks: 5 input bytes give 16 cipher bytes and 24 Base64
        // chars, while 16 input bytes give 32 cipher bytes and 44 chars.
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP);
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
    }
}
