/*
 * Process-wide static settings and session values. The host sets the server address and client
 * fields. Init stores the application context, and a successful startup reply fills the token,
 * clock offset, notice and upgrade data.
 */
package com.zensavia.sdk.constant;

import android.content.Context;

import com.zensavia.ui.bean.http.UpgradeInfoBean;

public final class SdkConstants {

    /** 服务器地址，由游戏设置 */
    public static String SERVER_URL;
    public static Context context;
    /**
     * Server time minus local time in milliseconds; e.g. a server time of 1,000,500 read at local
     * 1,000,000 stores 500.
     */
    public static long SERVER_TIME_INTERVAL;
    public static String DK_CLIENTID = "";
    public static String DK_CLIENTKEY = "";
    public static String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXE+O8IBpf66pqKctbDVm698DiOr6+ya2IFa/4HLbVEFWcyZHJr8qxLTTqpVQsM3/HJlebN4qzYsYDIGAnnHarHe61dJF8M1w+vm6WDRjSeazJEISR3b/V0vEeoGAqxuTIt5Qk4L9naQjXcjr6Xv4p17jXAF4GoopK5B35aexmtwIDAQAB";
    public static String userToken;
    public static String noticeInfo;
    public static UpgradeInfoBean upgradeInfo;
    /**
     * Read only when startup fails with a code other than 600 or 2: true reports init failure
     * instead of SKIP_SUCCESS.
     */
    public static boolean SDK_INIT_STARTUP_FAIL_NO_SKIP = false;
}
