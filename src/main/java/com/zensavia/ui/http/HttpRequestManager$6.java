package com.zensavia.ui.http;

import android.app.Activity;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.helper.ActivityCheckHelper;
import com.zensavia.sdk.helper.InitStateHelper;
import com.zensavia.sdk.helper.InitStateHelper.InitState;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.bean.http.startup.HelpBean;
import com.zensavia.ui.bean.http.startup.StartupResultBean;
import com.zensavia.ui.callback.StartupCallback;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.SpHelper;

public final class HttpRequestManager$6 implements StartupCallback {
    final HttpRequestManager this$0;
    final Activity activity;

    public HttpRequestManager$6(HttpRequestManager this$0, Activity activity) {
        this.this$0 = this$0;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StartupResultBean startupResultBean) {
        SdkLogUtils.i("HttpRequestManager", "submitStartup onSuccess");
        if (ActivityCheckHelper.check(this.activity)) {
            ResultListenerHelper.initSuccess();
            InitStateHelper.setState(InitState.SUCCESS);
        } else {
            this.this$0.onError(2, new Exception("SDK初始化失败"));
        }
        SdkConstants.userToken = startupResultBean.getUser_token();
        SdkConstants.SERVER_TIME_INTERVAL = startupResultBean.getTimestamp() - System.currentTimeMillis();
        SdkConstants.noticeInfo = startupResultBean.getNotice_info();
        if (!(startupResultBean.getUpgradeInfo() == null || startupResultBean.getUpgradeInfo().isForce == -1)) {
            SdkConstants.upgradeInfo = startupResultBean.getUpgradeInfo();
        }
        HelpBean help = startupResultBean.getHelp();
        if (help != null) {
        	 SpHelper.putString("CONTACT_INFO", help.getQq());
        }
       
        SpHelper.putInteger("STARTUP_STATUS", 1);

    }

    @Override
    public final void onFailed(int errCode, String errMsg) {
    	
    	SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed");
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
            if (SdkConstants.SDK_INIT_STARTUP_FAIL_NO_SKIP) {
                ResultListenerHelper.initFail(errCode, errMsg);
                InitStateHelper.setState(InitState.FAIL);
                
                SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：no skip");
            } else {
            	
            	SdkLogUtils.i("HttpRequestManager", "submitStartup onFailed：skip");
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
