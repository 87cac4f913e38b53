/*
 * Login page that here only carries a static isUpdatePassword flag shared across the process.
 */
package com.zensavia.ui.activity;

public class DkLoginActivity extends BaseActivity {

    public static boolean isUpdatePassword;
}
