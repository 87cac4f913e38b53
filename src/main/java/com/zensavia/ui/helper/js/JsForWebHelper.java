/*
 * Exposes Java methods to script running in a WebView. Every bridge method returns early when the
 * activity is null, and the ones taking text also return early when a needed argument is empty.
 * All but dkIsInstallApp also drop calls that CommonHelper.isFastDoubleClick flags. What passes is
 * handed to CommonHelper, DkDefault, PasswordStore or the hosting activity. The payMode field
 * changes only what dkClosePage does, and the activity's runtime type decides whether the pay and
 * title calls have any effect.
 */
package com.zensavia.ui.helper.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.activity.BaseActivity;
import com.zensavia.ui.activity.DkLoginActivity;
import com.zensavia.ui.activity.DkTipsActivity;
import com.zensavia.ui.activity.DkWebActivity;
import com.zensavia.ui.activity.DkWebPayActivity;
import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.ToastHelper;
import com.zensavia.ui.http.EncodedHttpParams;
import com.zensavia.ui.store.PasswordStore;

/**
 * js和java交互
 */
public final class JsForWebHelper {
	
	/**
	 * Target of every action; while it is null every bridge method returns without effect, and
	 * dkIsInstallApp returns false.
	 */
	private Activity activity;
	/**
	 * -1 from the one-argument constructor; 1 marks pay mode, where dkClosePage asks
	 * DkWebPayActivity to query the order instead of finishing.
	 */
	private int payMode = -1;

    public JsForWebHelper(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Whatever mode is passed, this constructor sets payMode to 1, putting the helper in pay mode.
     */
    public JsForWebHelper(Activity activity, byte mode) {
        this.activity = activity;
        payMode =1;
    }
 
	/**
	 * js加载webview内容子线程，注意操作需要在主线程,这里是拨打电话
	 */
    @JavascriptInterface
    public final void dkCallPhone(String phone) {
    	SdkLogUtils.i("JsForWebHelper","dkCallPhone："+ phone);
    	if(activity == null || TextUtils.isEmpty(phone)){
    		return;
    	}
        // This guard, repeated in the other action methods, stops a quick repeated call from the
        // page from dialing, opening or finishing twice.
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
    	CommonHelper.callDial(activity, phone);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是退出
	 */
    @JavascriptInterface
    public final void dkClosePage() {
    	SdkLogUtils.i("JsForWebHelper","dkClosePage");
    	if(activity == null){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
        
        SdkLogUtils.i("JsForWebHelper","dkClosePage:" + payMode + "Activity:" + activity);
        
        // In pay mode this method never calls finish itself; it only asks a DkWebPayActivity to
        // query the order, and does nothing on any other activity.
        if(payMode == 1)
        {
        	if(activity instanceof DkWebPayActivity)
        	{
        		((DkWebPayActivity) activity).queryOrder();
        	}
        	
        }else{
        	activity.finish();
        }
        
     
    }   
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是复制文本
	 */
    @JavascriptInterface
    public final void dkCopyText(String text) {
    	SdkLogUtils.i("JsForWebHelper","dkCopyText："+ text);
    	if(activity == null || TextUtils.isEmpty(text)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
    	CommonHelper.copyText(activity, text);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是判断是否安装应用
	 */
    @JavascriptInterface
    public final boolean dkIsInstallApp(String packageName) {
    	SdkLogUtils.i("JsForWebHelper","dkIsInstallApp："+ packageName);
    	if(activity == null || TextUtils.isEmpty(packageName)){
    		return false;
    	}
    	
    	// Unlike the action methods, this query has no double-click guard, so repeated calls each
    	// return a fresh result.
    	return CommonHelper.isInstallApp(activity, packageName);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是注销退出
	 */
    @JavascriptInterface
    public final void dkLogout() {
    	SdkLogUtils.i("JsForWebHelper","dkLogout");
    	if(activity == null){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
		// Logs out through DkDefault and then closes the activity; dkTokenError runs the same two
		// steps.
		DkDefault.logout();
		activity.finish();
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是打开浏览器
	 */
    @JavascriptInterface
    public final void dkOpenBrowser(String url) {
    	SdkLogUtils.i("JsForWebHelper","dkOpenBrowser："+ url);
    	if(activity == null || TextUtils.isEmpty(url)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
    	CommonHelper.openBrowser(activity, url, true);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是打开QQ聊天
	 */
    @JavascriptInterface
    public final void dkOpenQQ(String qq) {
    	SdkLogUtils.i("JsForWebHelper","dkOpenQQ："+ qq);
    	if(activity == null || TextUtils.isEmpty(qq)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
    	CommonHelper.openQQ(activity, qq);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是打开QQ群
	 */
    @JavascriptInterface
    public final void dkOpenQQGroup(String groupkey) {
    	SdkLogUtils.i("JsForWebHelper","dkOpenQQGroup："+ groupkey);
    	if(activity == null || TextUtils.isEmpty(groupkey)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
    	CommonHelper.openQQGroup(activity, groupkey);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是打开web页面
	 */
    @JavascriptInterface
    public final void dkOpenWebPage(String url, boolean isWebShowTitle, boolean isWebShowBack) {
    	SdkLogUtils.i("JsForWebHelper","dkOpenWebPage："+ url + " " + isWebShowTitle + " " +  isWebShowBack);
    	if(activity == null || TextUtils.isEmpty(url)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
        // The request bean is built with its defaults and encrypted by EncodedHttpParams. The
        // resulting parameters become post data only when url begins with SdkConstants.SERVER_URL;
        // otherwise urlPost is an empty string.
        WebRequestBean webRequestBean = new WebRequestBean();
		EncodedHttpParams encodedHttpParams = new EncodedHttpParams(
				url, GsonUtils.getGson().toJson(webRequestBean));
    	
		String urlPost = url.startsWith(SdkConstants.SERVER_URL) ? CommonHelper.getUrlObjectParams(encodedHttpParams.getHttpParams().getParams()) : "";
    	DkWebActivity.openActivity(activity, url, "", urlPost, isWebShowTitle, isWebShowBack);

    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是web页面提交订单充值使用
	 */
    @JavascriptInterface
    public final void dkPayOrderId(String orderId) {
    	SdkLogUtils.i("JsForWebHelper","dkPayOrderId："+ orderId);
    	if(activity == null || TextUtils.isEmpty(orderId)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
        // Only a DkWebPayActivity can pay an order; on any other activity the call ends here with
        // no effect.
        if(activity instanceof DkWebPayActivity)
        {
        	((DkWebPayActivity) activity).payOrderId(orderId);
        }
        

    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是设置标题使用
	 */
    @JavascriptInterface
    public final void dkSetWebTitle(String title) {
    	// Unlike the other bridge methods this one does not log, and it sets the title only when
    	// the host extends BaseActivity.
    	if(activity == null || TextUtils.isEmpty(title)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        if(activity instanceof BaseActivity)
        {
        	((BaseActivity) activity).setTitle(title);
        }

    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是切换用户
	 */
    @JavascriptInterface
    public final void dkSwitchAccount() {
    	SdkLogUtils.i("JsForWebHelper","dkSwitchAccount");
    	if(activity == null){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
		// Same shape as dkLogout, but asks DkDefault to switch account before closing the
		// activity.
		DkDefault.switchAccount();
		activity.finish();
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程，这里是js提示
	 */
    @JavascriptInterface
    public final void dkToast(String msg) {
    	SdkLogUtils.i("JsForWebHelper","dkToast："+ msg);
    	if(activity == null || TextUtils.isEmpty(msg)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
        // ToastHelper.l takes no activity; the activity check above only decides whether a toast
        // is shown at all.
        ToastHelper.l(msg);
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程
	 */
    @JavascriptInterface
    public final void dkTokenError() {
    	SdkLogUtils.i("JsForWebHelper","dkTokenError");
    	if(activity == null){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
		DkDefault.logout();
		activity.finish();
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程
	 */
    @JavascriptInterface
    public final void dkUpdatePassword(String oldPassword, String newPassword) {
    	SdkLogUtils.i("JsForWebHelper","dkUpdatePassword");
    	if(activity == null || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
        // Both branches end with save(oldPassword, newPassword); when contains reports an entry
        // for oldPassword, it is removed first.
        if (!PasswordStore.getInstance(activity).contains(oldPassword)) {
        	
        	PasswordStore.getInstance(activity).save(oldPassword, newPassword);
         
		} else {

			PasswordStore.getInstance(activity).remove(oldPassword);
			PasswordStore.getInstance(activity).save(oldPassword, newPassword);

		}
        
        // Set on every call that passes the guards, whether or not an entry for oldPassword
        // already existed.
        DkLoginActivity.isUpdatePassword = true;
       
    }
    
	/**
	 * js加载webview内容子线程，注意操作需要在主线程
	 */
    @JavascriptInterface
    public final void dkUpgradeVersion(String newVersion, String title, String desc,
    		String upgradeUrl, int versionNum, boolean isForceUpgrade) {
    	SdkLogUtils.i("JsForWebHelper","dkUpgradeVersion："+ newVersion + " " + title + " " + desc + " " + upgradeUrl + " " + versionNum + " " + isForceUpgrade);
       	// versionNum -1 is treated as no version; the string arguments are not checked and go into
       	// the bean as given.
       	if(activity == null || versionNum == -1){
    		return;
    	}
        if (CommonHelper.isFastDoubleClick()) {
            return;
        }
        
        UpgradeInfoBean upgradeInfoBean = new UpgradeInfoBean(newVersion, title, desc, upgradeUrl, isForceUpgrade, versionNum);  
        DkTipsActivity.openActivity( activity,  upgradeInfoBean, false, "");
       
    }

}
