/*
 * Forwards SDK events to one static host listener. Each method checks for null first, so events
 * raised while no listener is set are dropped, not queued.
 */
package com.zensavia.sdk.helper;

public final class ResultListenerHelper {

    /**
     * Set by DkDefault.init; assigning a new value redirects all later events, and null silences
     * them.
     */
    public static OnResultListener listener;

    public static void initSuccess() {
        if (listener != null) listener.onInitSuccess();
    }

    public static void initFail(int code, String msg) {
        if (listener != null) listener.onInitFail(code, msg);
    }

    public static void bindingMobileSuccess() {
        if (listener != null) listener.onBindingMobileSuccess();
    }

    public static void bindingMobileFail(int code, String msg) {
        if (listener != null) listener.onBindingMobileFail(code, msg);
    }

    public static void logout() {
        if (listener != null) listener.onLogout();
    }

    public static void switchAccount() {
        if (listener != null) listener.onSwitchAccount();
    }

    public static void paySuccess(String orderId) {
        if (listener != null) listener.onPaySuccess(orderId);
    }

    public static void payFail(int code, String msg) {
        if (listener != null) listener.onPayFail(code, msg);
    }

    /**
     * Host callbacks; request results reach them through handler posts to the main looper, so
     * those calls run on the main thread, while logout and account switch run on the caller's
     * thread.
     */
    public interface OnResultListener {
        void onInitSuccess();
        void onInitFail(int code, String msg);
        void onBindingMobileSuccess();
        void onBindingMobileFail(int code, String msg);
        void onLogout();
        void onSwitchAccount();
        void onPaySuccess(String orderId);
        void onPayFail(int code, String msg);
    }
}
