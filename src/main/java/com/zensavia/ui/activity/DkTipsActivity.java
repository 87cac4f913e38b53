/*
 * Upgrade notice page. It reads an UpgradeInfoBean from the intent and builds a text and a button
 * in code. The button opens the upgrade URL in a browser, and back is ignored when the upgrade is
 * forced.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.helper.CommonHelper;

/** 更新提示页面，强制更新时不能返回 */
public class DkTipsActivity extends BaseActivity {

    private UpgradeInfoBean upgradeInfo;

    public static void openActivity(Activity activity, UpgradeInfoBean upgradeInfo, boolean isNotice, String notice) {
        activity.startActivity(new Intent(activity, DkTipsActivity.class).putExtra("upgradeInfo", upgradeInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Serializable is what lets the bean travel as an intent extra.
        upgradeInfo = (UpgradeInfoBean) getIntent().getSerializableExtra("upgradeInfo");
        TextView text = new TextView(this);
        text.setText(upgradeInfo.title + "\n" + upgradeInfo.desc);
        Button upgrade = new Button(this);
        upgrade.setText("立即更新");
        // The new-task flag lets the browser start as its own task.
        upgrade.setOnClickListener(v -> CommonHelper.openBrowser(this, upgradeInfo.upgradeUrl, true));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(upgrade);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        // isForce 1 ignores back, so the page stays until the user leaves another way; 0 and -1
        // close it normally.
        if (upgradeInfo.isForce != 1) {
            super.onBackPressed();
        }
    }
}
