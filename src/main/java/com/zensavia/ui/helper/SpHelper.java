/*
 * Writes values to the private dk_sdk preferences file. Every access goes through
 * SdkConstants.context, so init must have stored the context first.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensavia.sdk.constant.SdkConstants;

public final class SpHelper {

    static SharedPreferences getSp(String name) {
        return SdkConstants.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply commits in the background and reports no errors.
        getSp("dk_sdk").edit().putString(key, value).apply();
    }

    public static void putInteger(String key, int value) {
        getSp("dk_sdk").edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getSp("dk_sdk").edit().putLong(key, value).apply();
    }
}
