/*
 * Upgrade details from the startup reply, passed between pages as a Serializable extra.
 */
package com.zensavia.ui.bean.http;

import java.io.Serializable;

public class UpgradeInfoBean implements Serializable {

    public String newVersion;
    public String title;
    public String desc;
    public String upgradeUrl;
    /** -1 不更新，0 可选更新，1 强制更新 */
    public int isForce;
    public int versionNum;

    public UpgradeInfoBean(String newVersion, String title, String desc, String upgradeUrl,
            boolean isForceUpgrade, int versionNum) {
        this.newVersion = newVersion;
        this.title = title;
        this.desc = desc;
        this.upgradeUrl = upgradeUrl;
        // The constructor yields only 0 or 1; -1 can only come from data filled another way, such
        // as JSON parsing.
        this.isForce = isForceUpgrade ? 1 : 0;
        this.versionNum = versionNum;
    }
}
