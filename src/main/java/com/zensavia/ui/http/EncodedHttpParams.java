/*
 * Builds the encrypted parameter set for a request. The constructor stores url and the JSON body
 * and runs encodeData once. That call fills httpParams with an RSA-encrypted key, the JSON encoded
 * with a per-request secret, and a dkToken. The getters only return what encodeData produced.
 */
package com.zensavia.ui.http;

import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.AuthCodeUtils;
import com.zensavia.sdk.utils.RSAUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;
import com.zensavia.ui.helper.LoginHelper;
import com.zensavia.ui.helper.SpBigHelper;
import com.lookballs.request.mode.HttpParams;

/**
 * 加密的公共参数
 */
public class EncodedHttpParams {

    private static final String TAG = "CustomHttpParams";

    private String url;
    private String jsonParam;
    private String authkey;
    private HttpParams httpParams;

    public EncodedHttpParams(String url, String jsonParam) {

        this.url = url;
        this.jsonParam = jsonParam;

        httpParams = new HttpParams();
        encodeData();

    }

    private void encodeData() {

        SdkLogUtils.i(TAG, "url：" + url);
        SdkLogUtils.i(TAG, "before params：" + jsonParam);

        // Local clock shifted by SdkConstants.SERVER_TIME_INTERVAL; a local time of 1000 with an
        // interval of 50 puts 1050 into the key.
        long serverTime = System.currentTimeMillis() + SdkConstants.SERVER_TIME_INTERVAL;
        String randomStr = SdkUtils.getRandomStr(16);
        StringBuffer rsaKeyStr = new StringBuffer(SdkConstants.DK_CLIENTID);
        // The key text is the client id, an underscore, the shifted time, an underscore and the
        // 16-character random string.
        rsaKeyStr.append("_").append(serverTime).append("_").append(randomStr);

        // 对 key 进行rsa加密
        String mAuthkeyStr = rsaKeyStr.toString();
        byte[] authKeyByte = mAuthkeyStr.getBytes();
        try {
            byte[] publicEncryptKey = RSAUtils.encryptByPublicKey(authKeyByte, SdkConstants.RSA_PUBLIC_KEY);
            String authKey = new String(publicEncryptKey, "utf-8");
            httpParams.put("key", authKey);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        StringBuffer authKeyBuffer = new StringBuffer(SdkConstants.DK_CLIENTKEY);
        authKeyBuffer.append(randomStr);
        // authkey reuses the random string that went into the RSA-encrypted key, tying the data
        // encoding to that key.
        authkey = authKeyBuffer.toString();

        // 对 jsonParam 加密
        try {
            String data = AuthCodeUtils.authcodeEncode(jsonParam, authkey);
            SdkLogUtils.i(TAG, "after params：" + data);
            httpParams.put("data", data);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        // dkToken is always put: the logged-in user's token if present, else the stored DK_TOKEN,
        // else an empty string.
        if (!TextUtils.isEmpty(LoginHelper.getUserDkToken())) {
            httpParams.put("dkToken", LoginHelper.getUserDkToken());
            SdkLogUtils.i(TAG, "get dkToken data1");
        } else {
            String dkToken = SpBigHelper.getString("DK_TOKEN", "");
            httpParams.put("dkToken", dkToken);
            SdkLogUtils.i(TAG, "get dkToken data2");
        }

    }

    public String getAuthkey() {
        return authkey;
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }
}
