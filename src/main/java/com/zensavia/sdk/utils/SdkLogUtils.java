/*
 * Thin wrappers over Android Log; stack traces go to the error level under a fixed tag.
 */
package com.zensavia.sdk.utils;

import android.util.Log;

public final class SdkLogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e("SdkLogUtils", "", e);
    }
}
