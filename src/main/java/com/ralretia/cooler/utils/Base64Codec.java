/*
 * Converts between bytes and Base64 text using Android's DEFAULT flags, under which encoded text
 * is broken into lines.
 */
package com.ralretia.cooler.utils;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
