/*
 * Payment web page. It posts an encoded request to the URL, and its bridge can store the order id
 * the page reports. queryOrder asks the server about that order, reports the outcome to the host
 * listener and closes the page.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.js.JsForWebHelper;
import com.zensavia.ui.http.EncodedHttpParams;
import com.zensavia.ui.http.HttpRequestManager;

public class DkWebPayActivity extends DkWebActivity {

    /**
     * volatile makes an id written on one thread visible to queryOrder on another.
     */
    private volatile String orderId;

    public static void openActivity(Activity activity, String url) {
        // Gson writes the empty bean as {}; EncodedHttpParams wraps it, and its params are
        // form-encoded into the POST body.
        EncodedHttpParams params = new EncodedHttpParams(url, GsonUtils.getGson().toJson(new WebRequestBean()));
        activity.startActivity(new Intent(activity, DkWebPayActivity.class).putExtra("url", url)
                .putExtra("urlPost", CommonHelper.getUrlObjectParams(params.getHttpParams().getParams())));
    }

    @Override
    JsForWebHelper createJsHelper() {
        return new JsForWebHelper(this, (byte) 1);
    }

    public void payOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void queryOrder() {
        // Read once so the empty check and the request use the same value even if it changes
        // meanwhile.
        String id = orderId;
        if (TextUtils.isEmpty(id)) {
            ResultListenerHelper.payFail(-1, "订单号为空");
            finish();
            return;
        }
        // Both outcomes are delivered on the main thread; each reports to the listener and then
        // closes the page.
        HttpRequestManager.getInstance().queryOrder(id, bean -> {
            ResultListenerHelper.paySuccess(id);
            finish();
        }, (code, msg) -> {
            ResultListenerHelper.payFail(code, msg);
            finish();
        });
    }
}
