/*
 * Common base for the SDK's pages.
 */
package com.zensavia.ui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

    /** 可在子线程调用，切到主线程设置标题 */
    public void setTitle(String title) {
        // super is bound inside the lambda, so the posted task runs Activity.setTitle rather than
        // reposting through this override.
        runOnUiThread(() -> super.setTitle(title));
    }
}
