/*
 * Generic web page built in code. openActivity packs the URL, title, POST body and two visibility
 * flags into the intent. onCreate places an optional title bar above a JavaScript-enabled WebView,
 * exposes a bridge object to the page as dkJs and posts the body to the URL. Subclasses change the
 * bridge through createJsHelper.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavia.ui.helper.js.JsForWebHelper;

/** web 页面，页面通过 dkJs 调用 JsForWebHelper */
public class DkWebActivity extends BaseActivity {

    private TextView titleView;

    public static void openActivity(Activity activity, String url, String title, String urlPost,
            boolean isWebShowTitle, boolean isWebShowBack) {
        activity.startActivity(new Intent(activity, DkWebActivity.class).putExtra("url", url).putExtra("title", title)
                .putExtra("urlPost", urlPost).putExtra("isWebShowTitle", isWebShowTitle)
                .putExtra("isWebShowBack", isWebShowBack));
    }

    /**
     * Package-private hook; DkWebPayActivity overrides it to hand the page a bridge built with an
     * extra byte argument.
     */
    JsForWebHelper createJsHelper() {
        return new JsForWebHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        // Both flags default to true, so an intent without them shows the title bar and back
        // button; hiding the bar also hides the back button inside it.
        back.setVisibility(intent.getBooleanExtra("isWebShowBack", true) ? View.VISIBLE : View.GONE);
        titleView = new TextView(this);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.addView(back);
        titleBar.addView(titleView);
        titleBar.setVisibility(intent.getBooleanExtra("isWebShowTitle", true) ? View.VISIBLE : View.GONE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(createJsHelper(), "dkJs");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleBar);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        // On the main thread runOnUiThread runs at once, so the framework calls onTitleChanged
        // here, after titleView exists.
        setTitle(intent.getStringExtra("title"));
        // urlPost is sent as the request body; getBytes uses the default charset, which is UTF-8
        // on Android, and an empty string sends an empty body.
        webView.postUrl(intent.getStringExtra("url"), intent.getStringExtra("urlPost").getBytes());
    }

    /**
     * Also called by the framework after onCreate; it mirrors every title into the in-page title
     * bar.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        titleView.setText(title);
    }
}
