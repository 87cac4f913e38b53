/*
 * Outcome of the startup request; success carries the parsed reply.
 */
package com.zensavia.ui.callback;

import com.zensavia.ui.bean.http.startup.StartupResultBean;

public interface StartupCallback {
    void onSuccess(StartupResultBean startupResultBean);

    void onFailed(int code, String msg);
}
