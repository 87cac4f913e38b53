package com.zensavia.ui.http;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.callback.BindingCallback;

public final class HttpRequestManager$10 implements BindingCallback {
    final HttpRequestManager this$0;

    public HttpRequestManager$10(HttpRequestManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onSuccess() {
        ResultListenerHelper.bindingMobileSuccess();
        SdkLogUtils.i("HttpRequestManager", "getBindingMobileStatus onSuccess");
    }

    @Override
    public final void onFailed(int code, String msg) {
		ResultListenerHelper.bindingMobileFail(code, msg);
		SdkLogUtils.i("HttpRequestManager", "getBindingMobileStatus onFailed");
    }
}
