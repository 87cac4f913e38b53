/*
 * Drives the SDK end to end under Robolectric against a loopback HTTP server and checks the
 * results the SDK reports. setUp starts that server once and reuses it, points the SDK at it,
 * clears the shared events list and creates a fresh activity whose context the SDK uses. Each test
 * then checks the strings collected in events, SharedPreferences, started intents or the latest
 * dialog and toast. Tests change static SdkConstants fields, so setUp restores the server URL
 * before every test.
 */
package com.zensavia.sdk.utils;

import static com.zensavia.example.GameExample.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.hardware.*;
import android.util.Base64;
import android.view.*;

import com.zensavia.example.GameExample;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.*;
import com.zensavia.sdk.helper.InitStateHelper.InitState;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.server.SdkServerStub;
import com.zensavia.ui.activity.*;
import com.zensavia.ui.bean.http.startup.StartupResultBean;
import com.zensavia.ui.helper.ShakeDetector;
import com.zensavia.ui.helper.js.JsForWebHelper;
import com.zensavia.ui.http.*;
import com.zensavia.ui.http.response.ResponseHandler;
import com.zensavia.ui.store.PasswordStore;

import java.security.*;
import java.util.Map;

import javax.crypto.Cipher;

import okhttp3.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * Static so the server is started only by the first setUp and reused by later tests.
     */
    private static String serverUrl;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Re-assigned on every run because the startup-failure test points SERVER_URL at an
        // unreachable port.
        if (serverUrl == null) serverUrl = SdkServerStub.start();
        SdkConstants.SERVER_URL = serverUrl;
        // Cleared so each test's expected list holds only the callbacks made during that test.
        events.clear();
        ResultListenerHelper.listener = LISTENER;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK reads this static context, so it must belong to the activity just built.
        SdkConstants.context = game.getApplicationContext();
    }

    @Test
    public void gameStartsBindsAndPaysUnpaid() throws Exception {
        new GameExample().play();
        assertEquals(InitState.SUCCESS, InitStateHelper.getState());
        SharedPreferences sp = game.getSharedPreferences("dk_sdk", 0);
        // Both values are joined so one assertion checks them: "1 10000", where 10000 is the qq
        // value in the stub's startup reply.
        assertEquals("1 10000", sp.getInt("STARTUP_STATUS", 0) + " " + sp.getString("CONTACT_INFO", null));
        // With no token the binding request has no dkToken field, so the stub answers 101, which
        // shows up as the last event.
        SdkConstants.userToken = null;
        HttpRequestManager.getInstance().getBindingMobileStatus();
        awaitEvents(4);
        assertEquals(asList("initSuccess", "bindingMobileSuccess", "payFail:201", "bindingMobileFail:101"), events);
    }

    @Test
    public void startupFailuresFollowCodeSkipAndActivityCheck() throws Exception {
        // One callback object receives every failure below, so its activity's state decides the
        // outcome.
        HttpRequestManager.SubmitStartupCallback callback = HttpRequestManager.getInstance().new SubmitStartupCallback(game);
        callback.onFailed(600, "");
        callback.onFailed(2, "");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the flag set, a 500 failure leaves the state at FAIL; it is reset right after so
        // later steps use the default.
        SdkConstants.SDK_INIT_STARTUP_FAIL_NO_SKIP = true;
        callback.onFailed(500, "");
        SdkConstants.SDK_INIT_STARTUP_FAIL_NO_SKIP = false;
        assertEquals(InitState.FAIL, InitStateHelper.getState());
        // No server is expected on this loopback port, so init's startup request fails; the
        // asserted state is SKIP_SUCCESS and the fourth event is initSuccess.
        SdkConstants.SERVER_URL = "http://127.0.0.1:1/";
        DkDefault.init(game, LISTENER);
        awaitEvents(4);
        assertEquals(InitState.SKIP_SUCCESS, InitStateHelper.getState());
        // Once the activity is finishing, both the 500 failure and the forced-upgrade success are
        // reported as initFail:2, the last two events.
        game.finish();
        callback.onFailed(500, "");
        callback.onSuccess(GsonUtils.getGson().fromJson("{\"upgradeInfo\":{\"isForce\":1}}", StartupResultBean.class));
        assertEquals(InitState.FAIL, InitStateHelper.getState());
        assertEquals(1, SdkConstants.upgradeInfo.isForce);
        assertEquals(asList("initFail:600", "initFail:2", "initFail:500", "initSuccess", "initFail:2", "initFail:2"), events);
    }

    @Test
    public void paramsDecodeWithTheTestKeyPair() throws Exception {
        KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        SdkConstants.RSA_PUBLIC_KEY = Base64.encodeToString(keyPair.getPublic().getEncoded(), 0);
        SdkConstants.DK_CLIENTID = "1001";
        SdkConstants.DK_CLIENTKEY = "client-key";
        SdkConstants.userToken = "token-1";
        EncodedHttpParams params = new EncodedHttpParams(serverUrl, "{\"id\":\"订单\"}");
        Map<String, String> form = params.getHttpParams().getParams();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        // The RSA-decrypted key has the form clientid_number_16 characters.
        String key = new String(cipher.doFinal(Base64.decode(form.get("key"), 0)));
        assertTrue(key, key.matches("1001_\\d+_[A-Za-z0-9]{16}"));
        // With a 13-digit millisecond number, "1001_" plus 13 digits plus "_" is 19 characters, so
        // substring(19) is the 16-character tail appended to the client key.
        assertEquals("client-key" + key.substring(19), params.getAuthkey());
        String data = form.get("data");
        // The first four characters of data go to crypt as a separate argument, and the rest is
        // Base64 ciphertext.
        byte[] plain = AuthCodeUtils.crypt(Base64.decode(data.substring(4), 0), data.substring(0, 4), params.getAuthkey());
        // The first 26 decrypted characters come before the JSON body and are skipped; UTF-8
        // decoding keeps the Chinese text intact.
        assertEquals("{\"id\":\"订单\"}", new String(plain, "UTF-8").substring(26));
        assertEquals("token-1", form.get("dkToken"));
    }

    /**
     * Builds a 200 response with a fixed Date header and a body with no media type, then lets
     * ResponseHandler convert it to the requested type.
     */
    private Object handle(String body, Class<?> type) {
        return new ResponseHandler().requestSucceed(game, new Response.Builder().request(new Request.Builder().url(serverUrl).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("Date", "Thu, 17 Dec 2026 23:00:00 GMT")
                .body(ResponseBody.create(body, null)).build(), type);
    }

    @Test
    public void responsesBecomeTheAskedTypeAndSaveServerTime() throws Exception {
        assertEquals("[2]", handle("[2]", String.class));
        assertEquals(2, ((JSONArray) handle("[2]", JSONArray.class)).getInt(0));
        assertEquals(2, ((JSONObject) handle("{\"a\":2}", JSONObject.class)).getInt("a"));
        // A body that is not JSON yields null for JSON types and beans instead of an exception.
        assertNull(handle("x", JSONObject.class));
        assertNull(handle("x", StartupResultBean.class));
        // The Date header of the fake responses, stored as epoch milliseconds.
        assertEquals(1797548400000L, game.getSharedPreferences("dk_sdk", 0).getLong("CURRENT_SERVER_TIME", 0));
    }

    @Test
    public void shakeFiresOnceThenUnregisters() throws Exception {
        SensorManager sensorManager = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShakeDetector detector = new ShakeDetector(game);
        // Assigned so the detector unregisters from the same shadow manager that the final
        // assertion inspects.
        detector.sensorManager = sensorManager;
        sensorManager.registerListener(detector, sensor, 0);
        int[] shakes = {0};
        detector.setOnShakeListener(() -> shakes[0]++);
        for (float value : new float[] {0.1f, 30f, 0f}) {
            Thread.sleep(60);
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] {value, value, value}).build());
            // 0.1 does not fire, 30 fires once, and the later 0 leaves the count at 1.
            assertEquals(value == 0.1f ? 0 : 1, shakes[0]);
        }
        assertFalse(shadowOf(sensorManager).hasListener(detector));
    }

    private static String nextData(Activity page) {
        // Robolectric removes the intent from the started queue, so each call reads the next
        // launch.
        return shadowOf(page).getNextStartedActivity().getDataString();
    }

    @Test
    public void webPageAndItsBridgeCalls() throws Exception {
        DkWebActivity.openActivity(game, serverUrl, "标题", "", true, false);
        Activity page = openStarted(game);
        // The back button is the first child three levels below the content root; its expected
        // visibility is GONE (8), so the joined string is "标题8".
        View back = ((ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("标题" + View.GONE, page.getTitle() + "" + back.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        JsForWebHelper js = bridge(page);
        userPause();
        // These three calls run with no pause between them: the empty URL starts nothing, the
        // phone call starts a tel: intent, and the copy does not reach the clipboard.
        js.dkOpenBrowser("");
        js.dkCallPhone("10086");
        js.dkCopyText("abc");
        assertNull(clipboard.getPrimaryClip());
        assertEquals("tel:10086", nextData(page));
        userPause();
        // After a pause the same copy reaches the clipboard.
        js.dkCopyText("abc");
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(js.dkIsInstallApp(page.getPackageName()) && !js.dkIsInstallApp("no.such.app"));
        userPause();
        js.dkOpenBrowser(serverUrl);
        assertEquals(serverUrl, nextData(page));
        userPause();
        js.dkOpenQQ("123");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123", nextData(page));
        userPause();
        js.dkOpenQQGroup("k1");
        assertTrue(nextData(page).matches("mqqopensdkapi://bizAgent/qm/qr\\?url=http.*k%3Dk1"));
        userPause();
        js.dkOpenWebPage(serverUrl, false, false);
        // A page on the SDK server gets dkToken in its post data, while the foreign host below
        // gets an empty string.
        assertTrue(openStarted(page).getIntent().getStringExtra("urlPost").contains("dkToken="));
        userPause();
        js.dkOpenWebPage("http://a.test/", false, false);
        assertEquals("", openStarted(page).getIntent().getStringExtra("urlPost"));
        userPause();
        js.dkSetWebTitle("新标题");
        assertEquals("新标题", page.getTitle());
        userPause();
        js.dkToast("提示");
        userPause();
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        js.dkUpdatePassword("old", "new");
        assertTrue(PasswordStore.getInstance(page).contains("old") && DkLoginActivity.isUpdatePassword);
        userPause();
        js.dkUpgradeVersion("2.0", "新版本", "说明", serverUrl, 2, true);
        Activity tips = openStarted(page);
        // Pressing back on the upgrade tips page leaves it open.
        tips.onBackPressed();
        assertFalse(tips.isFinishing());
        userPause();
        js.dkClosePage();
        assertTrue(page.isFinishing());
        // Each bridge call follows a pause; the token error is reported as logout, like dkLogout.
        for (Runnable call : new Runnable[] {js::dkLogout, js::dkSwitchAccount, js::dkTokenError}) {
            userPause();
            call.run();
        }
        assertEquals(asList("logout", "switchAccount", "logout"), events);
    }

    @Test
    public void webPayWithoutOrderIdFails() throws Exception {
        DkWebPayActivity.openActivity(game, serverUrl);
        Activity pay = openStarted(game);
        userPause();
        bridge(pay).dkClosePage();
        assertTrue(pay.isFinishing());
        // Closing the pay page without an order id reports payFail:-1.
        assertEquals(asList("payFail:-1"), events);
    }
}
