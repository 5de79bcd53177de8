package com.wp.host;

/**
 * The program's hidden strings pass through here. The code only ever hands in "": what it
 * gets back is that same value, unchanged.
 */
public final class CipherUtil {

    private CipherUtil() {
    }

    public static String encrypt(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
