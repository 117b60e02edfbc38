/*
 * Holds a single public 16-character string constant for other code to read.
 */
package com.telmeno.sdk.util;

public class DesUtil {

    // 16 bytes: AES-128
    public static final String AES_KEY = "Tq5vD7xkG6oV9qUr";
}
