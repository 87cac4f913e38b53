/*
 * Reads the session token that startup sets and logout or account switch clear.
 */
package com.zensavia.ui.helper;

import com.zensavia.sdk.constant.SdkConstants;

public final class LoginHelper {

    public static String getUserDkToken() {
        return SdkConstants.userToken;
    }
}
