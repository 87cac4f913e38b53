/*
 * Host entry points. init stores the application context and the listener, then starts the startup
 * request, whose result arrives later through that listener. logout and switchAccount clear the
 * session token before notifying the listener.
 */
package com.zensavia.sdk.plugin.support;

import android.app.Activity;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.helper.ResultListenerHelper.OnResultListener;
import com.zensavia.ui.http.HttpRequestManager;

public final class DkDefault {

    public static void init(Activity activity, OnResultListener listener) {
        SdkConstants.context = activity.getApplicationContext();
        ResultListenerHelper.listener = listener;
        HttpRequestManager.getInstance().submitStartup(activity);
    }

    public static void logout() {
        SdkConstants.userToken = null;
        ResultListenerHelper.logout();
    }

    public static void switchAccount() {
        SdkConstants.userToken = null;
        ResultListenerHelper.switchAccount();
    }
}
