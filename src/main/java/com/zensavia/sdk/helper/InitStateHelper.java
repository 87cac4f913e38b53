/*
 * Holds the latest init outcome in one static field; it is null until the startup callback first
 * sets it.
 */
package com.zensavia.sdk.helper;

public final class InitStateHelper {

    private static InitState state;

    public static void setState(InitState initState) {
        state = initState;
    }

    public static InitState getState() {
        return state;
    }

    public enum InitState {
        SUCCESS, FAIL, SKIP_SUCCESS
    }
}
