/*
 * Singleton that sends each SDK call as a form POST to SERVER_URL plus a path. The JSON body
 * becomes encoded form fields, and OkHttp runs the call on its own threads. ResponseHandler turns
 * the reply into a bean. The outcome is posted to the main looper, as success for code 0 and as
 * failure otherwise. Startup outcomes update the shared SdkConstants fields, the init state and
 * the listener, while binding status and order queries only forward their outcome.
 */
package com.zensavia.ui.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.ActivityCheckHelper;
import com.zensavia.sdk.helper.InitStateHelper;
import com.zensavia.sdk.helper.InitStateHelper.InitState;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.base.BaseResultBean;
import com.zensavia.ui.bean.http.startup.HelpBean;
import com.zensavia.ui.bean.http.startup.StartupResultBean;
import com.zensavia.ui.callback.BindingCallback;
import com.zensavia.ui.callback.StartupCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.SpHelper;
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

    /**
     * Created eagerly; its single OkHttpClient shares connections and threads across all calls.
     */
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private final OkHttpClient client = new OkHttpClient();
    private final ResponseHandler responseHandler = new ResponseHandler();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void submitStartup(Activity activity) {
        StartupCallback callback = new SubmitStartupCallback(activity);
        // The empty map serializes to {} before encoding.
        request("startup", Collections.emptyMap(), StartupResultBean.class, callback::onSuccess, callback::onFailed);
    }

    public void getBindingMobileStatus() {
        BindingCallback callback = new BindingMobileStatusCallback();
        // Only the code matters here, so the bean is dropped on success.
        request("binding/status", Collections.emptyMap(), BaseResultBean.class, bean -> callback.onSuccess(), callback::onFailed);
    }

    public void queryOrder(String orderId, Consumer<BaseResultBean> success, BiConsumer<Integer, String> failed) {
        request("order/query", Collections.singletonMap("orderId", orderId), BaseResultBean.class, success, failed);
    }

    /**
     * Called when startup succeeds but the game activity is gone: logs the exception, reports its
     * code and message to the host and marks init failed.
     */
    void onError(int code, Exception e) {
        SdkLogUtils.printStackTrace(e);
        ResultListenerHelper.initFail(code, e.getMessage());
        InitStateHelper.setState(InitState.FAIL);
    }

    private <T extends BaseResultBean> void request(String path, Map<String, String> body, Class<T> type,
            Consumer<T> success, BiConsumer<Integer, String> failed) {
        // No separator is added, so SERVER_URL needs its trailing slash for paths such as startup.
        String url = SdkConstants.SERVER_URL + path;
        EncodedHttpParams params = new EncodedHttpParams(url, GsonUtils.getGson().toJson(body));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getHttpParams().getParams().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // Bound to the main looper whatever the calling thread, so success and failure always run
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures always report -1 with the message of the exception
                // ResponseHandler returns.
                Exception error = responseHandler.requestFail(SdkConstants.context, e);
                handler.post(() -> failed.accept(-1, error.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = responseHandler.requestSucceed(SdkConstants.context, response, type);
                // A null or wrongly typed result becomes null, which turns into failure -1 below
                // instead of a ClassCastException.
                T bean = type.isInstance(result) ? type.cast(result) : null;
                handler.post(() -> {
                    // Code 0 is success; any other code passes through with the server's message,
                    // e.g. 600 reaches the startup callback's first branch.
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

    /**
     * Inner rather than static because onSuccess calls the outer instance's onError.
     */
    public final class SubmitStartupCallback implements StartupCallback {
        final Activity activity;

        public SubmitStartupCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(StartupResultBean startupResultBean) {
            SdkLogUtils.i("HttpRequestManager", "submitStartup onSuccess");
            // A finished or null activity turns success into init failure code 2, while the
            // session fields below are still filled from the reply.
            if (ActivityCheckHelper.check(this.activity)) {
                ResultListenerHelper.initSuccess();
                InitStateHelper.setState(InitState.SUCCESS);
            } else {
                onError(2, new Exception("SDK初始化失败"));
            }
            SdkConstants.userToken = startupResultBean.getUser_token();
            // Adding this to local time gives server time; a server ahead by 500 ms stores 500.
            SdkConstants.SERVER_TIME_INTERVAL = startupResultBean.getTimestamp() - System.currentTimeMillis();
            SdkConstants.noticeInfo = startupResultBean.getNotice_info();
            // Info with isForce -1 is not stored, and an earlier stored value is not cleared.
            if (startupResultBean.getUpgradeInfo() != null && startupResultBean.getUpgradeInfo().isForce != -1) {
                SdkConstants.upgradeInfo = startupResultBean.getUpgradeInfo();
            }
            HelpBean help = startupResultBean.getHelp();
            if (help != null) {
            	 SpHelper.putString("CONTACT_INFO", help.getQq());
            }

            // Persisted in dk_sdk after every successful startup reply.
            SpHelper.putInteger("STARTUP_STATUS", 1);

        }

        @Override
        public final void onFailed(int errCode, String errMsg) {

        	SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed");
            // 600 always fails init, whatever the skip flag says.
            if (errCode == 600) {
                ResultListenerHelper.initFail(errCode, errMsg);
                InitStateHelper.setState(InitState.FAIL);
                SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：emergency");
                return;
            } else if (errCode == 2) {
                CommonHelper.showInitFailDialog(activity, errCode);
                ResultListenerHelper.initFail(errCode, errMsg);
                InitStateHelper.setState(InitState.FAIL);

                SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：plugin init fail");
                return;
            } else {
                // Any other code, such as -1 for a network or parse error, fails init only when
                // the no-skip flag is set; otherwise init reports success with SKIP_SUCCESS, so
                // the game continues without startup data.
                if (SdkConstants.SDK_INIT_STARTUP_FAIL_NO_SKIP) {
                    ResultListenerHelper.initFail(errCode, errMsg);
                    InitStateHelper.setState(InitState.FAIL);

                    SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：no skip");
                } else {

                	SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：skip");
                    // Skipping needs a live activity; without one, the host gets init failure code
                    // 2 and the state becomes FAIL.
                    if (ActivityCheckHelper.check(this.activity)) {
                        ResultListenerHelper.initSuccess();
                        InitStateHelper.setState(InitState.SKIP_SUCCESS);
                        return;
                    }
                    CommonHelper.showInitFailDialog(activity, errCode);
                    ResultListenerHelper.initFail(2, "SDK初始化失败");
                    InitStateHelper.setState(InitState.FAIL);

                    SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：skip but plugin init fail");
                }
            }
        }
    }

    /**
     * Static since it needs no outer state; each outcome goes straight to the listener and the
     * log.
     */
    public static final class BindingMobileStatusCallback implements BindingCallback {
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
}
