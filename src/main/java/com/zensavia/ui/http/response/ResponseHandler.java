/*
 * Converts successful HTTP responses into the type the caller asked for, and passes failures
 * through after logging them. requestSucceed first records the server's Date header. It then
 * returns the raw Response or a decoded Bitmap, or reads the body once as text. That text becomes
 * a String, JSONObject, JSONArray or Gson bean, and parse failures are logged and yield null.
 */
package com.zensavia.ui.http.response;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.ui.helper.SpHelper;
import com.lookballs.request.listener.RequestHandlerListener;
import com.lookballs.request.utils.HttpPrintUtils;

import java.lang.reflect.Type;
import java.util.Date;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求结果处理类，统一处理请求返回结果
 */
public final class ResponseHandler implements RequestHandlerListener {
	
	/***
	 * 请求异常错误拦截
	 */
	@Override
	public final Exception requestFail(Context context, Exception e) {
		HttpPrintUtils.printStackTrace(e);
		return e;
	}
	
	/***
	 * 请求成功结果返回
	 */
	@Override
	public final Object requestSucceed(Context context, Response response, Type type) {

		        // 保存服务器时间
				try {
				     // A missing or unparsable Date header throws here and is only logged, so
				     // nothing is stored for this response.
				     long time = new Date(response.header("Date")).getTime();
			         SpHelper.putLong("CURRENT_SERVER_TIME", time);
					 HttpPrintUtils.i("当前请求服务器时间："+time);
				} catch (Exception e) {
					HttpPrintUtils.printStackTrace(e);
			    }
		        		
				
		        ResponseBody body = response.body();
			
				// The Response is returned with its body unread, so the caller owns the stream and
				// must consume and close it.
				if (Response.class.equals(type)) {
					
					// 下载文件，自己处理流
					return response;
				
				} else if (Bitmap.class.equals(type)) {
					
					// 下载图片
					return BitmapFactory.decodeStream(body.byteStream());
				
				} else {
					
					String result = null;
					try {
						// The body can be read only once; if reading fails, result stays null and
						// is logged and converted as null below.
						result = body.string(); // 注意：这里会打开流
					} catch (Exception e) {
						HttpPrintUtils.printStackTrace(e);
					} 
					
					HttpPrintUtils.i(" \n---------------请求结果start---------------\nUrl："+response.request().url()+"\nTag："+response.request().tag()+"\nResponseCode："+response.code()+"\nResponseResult："+result+"\n---------------请求结果end---------------\n");
	
					if (String.class.equals(type)) {
						
						// 返回字符串
						return result;
						
					} else if (JSONObject.class.equals(type)) {
						
						// 返回 JSONObject
						try {
							return new JSONObject(result);
						} catch (Exception e) {
							HttpPrintUtils.printStackTrace(e);
							return null;
						}
						
					} else if (JSONArray.class.equals(type)) {
						
						// 返回 JSONArray
						try {
							return new JSONArray(result);
						} catch (Exception e) {
							HttpPrintUtils.printStackTrace(e);
							return null;
						}
						
					} else {
						
						// 返回 Bean
						Object object = null;
						try{
							// Any other type is handed to Gson; a parse error is logged and null
							// is returned.
							object = GsonUtils.getGson().fromJson(result, type);
						}catch (Exception e) {
							HttpPrintUtils.printStackTrace(e);
						}
						
						
						return object;
						
					}
				}
	}
	
	
}
