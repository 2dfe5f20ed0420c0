package com.aldalia.pharmanxt.utils;

import android.util.Base64;

public class Base64Utils {

    /** The bytes of standard Base64 text (line breaks allowed), the form of the API's CompData. */
    public static byte[] decodeFromString(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
