/*
 * Reads strings from the separate dk_sdk_big preferences file through SpHelper.
 */
package com.zensavia.ui.helper;

public final class SpBigHelper {

    public static String getString(String key, String defValue) {
        return SpHelper.getSp("dk_sdk_big").getString(key, defValue);
    }
}
