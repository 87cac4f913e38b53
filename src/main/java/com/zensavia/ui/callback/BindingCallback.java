/*
 * Outcome of the binding-status request; only a failure carries a code and message.
 */
package com.zensavia.ui.callback;

public interface BindingCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
