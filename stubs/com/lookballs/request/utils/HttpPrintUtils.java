// Stand-in for the HttpRequest library (no registry here serves it): logging.
package com.lookballs.request.utils;

import android.util.Log;

public final class HttpPrintUtils {

    public static void i(String msg) {
        Log.i("HttpRequest", msg);
    }

    public static void printStackTrace(Exception e) {
        Log.e("HttpRequest", "", e);
    }
}
