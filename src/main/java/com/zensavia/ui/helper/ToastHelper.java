/*
 * Shows a long toast from any thread by posting to the main looper, using the context stored at
 * init.
 */
package com.zensavia.ui.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zensavia.sdk.constant.SdkConstants;

public final class ToastHelper {

    public static void l(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(SdkConstants.context, msg, Toast.LENGTH_LONG).show());
    }
}
