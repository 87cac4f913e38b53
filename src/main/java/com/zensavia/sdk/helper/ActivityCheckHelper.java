/*
 * True only for a non-null activity that is not finishing.
 */
package com.zensavia.sdk.helper;

import android.app.Activity;

public final class ActivityCheckHelper {

    public static boolean check(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
