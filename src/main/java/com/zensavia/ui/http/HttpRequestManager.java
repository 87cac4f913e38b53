package com.zensavia.ui.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.InitStateHelper;
import com.zensavia.sdk.helper.InitStateHelper.InitState;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.bean.http.startup.StartupResultBean;
import com.zensavia.ui.callback.BindingCallback;
import com.zensavia.ui.callback.StartupCallback;
import com.zensavia.ui.http.response.ResponseHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpRequestManager {

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private final OkHttpClient client = new OkHttpClient();
    private final ResponseHandler responseHandler = new ResponseHandler();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void submitStartup(Activity activity) {
        StartupCallback callback = new HttpRequestManager$6(this, activity);
        request("startup", Collections.emptyMap(), StartupResultBean.class, callback::onSuccess, callback::onFailed);
    }

    public void getBindingMobileStatus() {
        BindingCallback callback = new HttpRequestManager$10(this);
        request("binding/status", Collections.emptyMap(), BaseResultBean.class, bean -> callback.onSuccess(), callback::onFailed);
    }

    public void queryOrder(String orderId, Consumer<BaseResultBean> success, BiConsumer<Integer, String> failed) {
        request("order/query", Collections.singletonMap("orderId", orderId), BaseResultBean.class, success, failed);
    }

    void onError(int code, Exception e) {
        SdkLogUtils.printStackTrace(e);
        ResultListenerHelper.initFail(code, e.getMessage());
        InitStateHelper.setState(InitState.FAIL);
    }

    private <T extends BaseResultBean> void request(String path, Map<String, String> body, Class<T> type,
            Consumer<T> success, BiConsumer<Integer, String> failed) {
        String url = SdkConstants.SERVER_URL + path;
        EncodedHttpParams params = new EncodedHttpParams(url, GsonUtils.getGson().toJson(body));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getHttpParams().getParams().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Exception error = responseHandler.requestFail(SdkConstants.context, e);
                handler.post(() -> failed.accept(-1, error.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = responseHandler.requestSucceed(SdkConstants.context, response, type);
                T bean = type.isInstance(result) ? type.cast(result) : null;
                handler.post(() -> {
                    if (bean == null) {
                        failed.accept(-1, "数据解析失败");
                    } else if (bean.getCode() == 0) {
                        success.accept(bean);
                    } else {
                        failed.accept(bean.getCode(), bean.getMsg());
                    }
                });
            }
        });
    }
}
