/*
 * Static helpers for SDK pages: a double-click guard, URI-based intents, a clipboard copy, an
 * installed-package check, form encoding of a map and an init-failure dialog. The intent helpers
 * share startView, which builds an action intent from a parsed URI string and adds optional flags.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zensavia.sdk.helper.ActivityCheckHelper;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.net.URLEncoder;
import java.util.Map;

public final class CommonHelper {

    /**
     * Time of the last accepted call, shared by every caller.
     */
    private static long lastClickTime;

    /** 500ms 内再次调用视为重复点击 */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // A call 300 ms after the last accepted one returns true and keeps the old time, so
        // repeated fast calls stay rejected until 500 ms pass; a negative interval after a clock
        // change counts as a new click.
        if (0 <= interval && interval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void callDial(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        startView(activity, "tel:" + phone, Intent.ACTION_DIAL, 0);
    }

    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isInstallApp(Activity activity, String packageName) {
        try {
            // The package manager signals absence by throwing NameNotFoundException, which maps to
            // false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openBrowser(Activity activity, String url, boolean isNewTask) {
        startView(activity, url, Intent.ACTION_VIEW, isNewTask ? Intent.FLAG_ACTIVITY_NEW_TASK : 0);
    }

    public static void openQQ(Activity activity, String qq) {
        startView(activity, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq, Intent.ACTION_VIEW, 0);
    }

    public static void openQQGroup(Activity activity, String key) {
        startView(activity, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key, Intent.ACTION_VIEW, 0);
    }

    private static void startView(Activity activity, String uri, String action, int flags) {
        // addFlags(0) adds nothing; startActivity throws ActivityNotFoundException when no app
        // handles the URI.
        activity.startActivity(new Intent(action, Uri.parse(uri)).addFlags(flags));
    }

    public static String getUrlObjectParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with & and both sides are URL-encoded, e.g. key "a" with value
                // "1 2" gives a=1+2; order follows the map's iteration order.
                builder.append(builder.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // On an encoding error the text built so far is returned.
            SdkLogUtils.printStackTrace(e);
        }
        return builder.toString();
    }

    public static void showInitFailDialog(Activity activity, int code) {
        // Skipped for a null or finishing activity, so no dialog is attached to a page that is
        // closing.
        if (ActivityCheckHelper.check(activity)) {
            new AlertDialog.Builder(activity).setMessage("SDK初始化失败（" + code + "）").setPositiveButton("确定", null).show();
        }
    }
}
