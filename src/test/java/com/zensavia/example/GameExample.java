/*
 * Robolectric test that plays the host against a local server stub. It points the SDK at the stub,
 * runs init, requests binding status, then opens the help page and the pay page. It drives each
 * page through its dkJs bridge and prints and records every listener callback. It waits on the
 * main looper so that results posted from OkHttp threads are delivered.
 */
package com.zensavia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.ResultListenerHelper.OnResultListener;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.server.SdkServerStub;
import com.zensavia.ui.activity.*;
import com.zensavia.ui.helper.js.JsForWebHelper;
import com.zensavia.ui.http.HttpRequestManager;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The game's part; the pages' calls are made on their registered bridge. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * A thread-safe list, because callbacks may add to it while the test thread reads its size.
     */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static final OnResultListener LISTENER = new OnResultListener() {
        public void onInitSuccess() { record("initSuccess"); }
        public void onInitFail(int code, String msg) { record("initFail:" + code); }
        public void onBindingMobileSuccess() { record("bindingMobileSuccess"); }
        public void onBindingMobileFail(int code, String msg) { record("bindingMobileFail:" + code); }
        public void onLogout() { record("logout"); }
        public void onSwitchAccount() { record("switchAccount"); }
        public void onPaySuccess(String orderId) { record("paySuccess:" + orderId); }
        public void onPayFail(int code, String msg) { record("payFail:" + code); }
    };

    private static void record(String event) {
        System.out.println("listener: " + event);
        events.add(event);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 seconds, until count events exist, idling the main
     * looper on each pass; it returns silently on timeout.
     */
    public static void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A pause longer than the double-click window. */
    public static void userPause() throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity openStarted(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Robolectric only records startActivity, so this builds the requested activity from the
        // recorded intent and runs it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    public static JsForWebHelper bridge(Activity page) {
        // Walks from the content view to the root LinearLayout and takes its second child, the
        // WebView in DkWebActivity's layout.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        return (JsForWebHelper) shadowOf(webView).getJavascriptInterface("dkJs");
    }

    @Test
    public void play() throws Exception {
        SdkConstants.SERVER_URL = SdkServerStub.start();
        SdkConstants.DK_CLIENTID = "1001";
        SdkConstants.DK_CLIENTKEY = "example-client-key";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The first awaited event is the init result; binding status adds the second.
        DkDefault.init(game, LISTENER);
        awaitEvents(1);
        HttpRequestManager.getInstance().getBindingMobileStatus();
        awaitEvents(2);
        // An empty urlPost gives an empty POST body.
        DkWebActivity.openActivity(game, SdkConstants.SERVER_URL + "help", "帮助", "", true, true);
        JsForWebHelper page = bridge(openStarted(game));
        userPause();
        page.dkToast("欢迎");
        userPause();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        DkWebPayActivity.openActivity(game, SdkConstants.SERVER_URL + "pay");
        JsForWebHelper payPage = bridge(openStarted(game));
        userPause();
        payPage.dkPayOrderId("order-1");
        userPause();
        // Waits for a third listener event after the page has reported order-1 and been asked to
        // close.
        payPage.dkClosePage();
        awaitEvents(3);
    }
}
