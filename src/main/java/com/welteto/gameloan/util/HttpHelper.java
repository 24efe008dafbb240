/*
 * Singleton that sends form-encoded POST requests with OkHttp. getInstance must be called first on
 * each activity: it records the activity and context that dialogs and toasts use, and creates the
 * shared parameter map. Callers add parameters with putParam, then call post. post checks
 * connectivity, tracks retries for repeated methods, shows the progress dialog, adds common
 * fields, sends the request asynchronously and clears the map. HttpResponseCallback delivers the
 * result and resets the retry tracking after a success.
 */
package com.welteto.gameloan.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.welteto.gameloan.sdk.GameloanSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpHelper extends BaseClient {

	public interface ResultCallback {

		void success(String result);

		void failure(String errCode, String errMsg);
	}

	private static HttpHelper instance;
	static Activity activity;
	static Context context;

	/**
	 * Handler() binds to the looper of the thread that first calls getInstance, so messages from
	 * OkHttp threads run there.
	 */
	Handler handler = new HttpHandler(this);

	//重试次数
	private static int retryCount;
	//上次请求地址
	static String lastUrl;
	//请求的参数
	private static Map map;

	public static HttpHelper getInstance(Activity activity) {

		HttpHelper.activity = activity;
		context = activity;
		if (instance == null) {
			instance = new HttpHelper();
		}

		if (map == null) {
			map = new HashMap<>();
		}

		return instance;
	}

	/**
	 * Parameters collect in one shared map until the next post.
	 */
	public static HttpHelper putParam(String key, Object value) {

		// Keys are cast to String in post, so a non-String key throws there.
		map.put(key, value);
		return instance;
	}

	/**
	 * Replaces the shared map; null makes later putParam and post throw.
	 */
	public static void setParams(Map params) {

		map = params;
	}

	public final void post(final String method, ResultCallback callback) {

		//网络是否联接
		int netType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				//wifi网络
				netType = ConnectivityManager.TYPE_WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				//移动网络
				netType = ConnectivityManager.TYPE_MOBILE;
			}
		}
		// Only Wi-Fi and mobile count as connected. Any other active network type takes the toast
		// branch, and the callback is never called.
		boolean connected = netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE;

		if (connected) {

			// When method is not the object held in lastUrl, the budget is reset to 10. Each later
			// post with that same object takes one retry, so the eleventh consecutive post sends
			// message 2. A success sets lastUrl to null and starts the count over.
			if (lastUrl != method) {
				lastUrl = method;
				retryCount = 10;
			} else {//相同链接
				//有效retry
				if (retryCount > 0) {

					retryCount--;
				} else {//失效
					//提示网络错误并退出
					handler.sendEmptyMessage(2);
				}
			}

			handler.sendEmptyMessage(0);

			//添加参数
			FormBody.Builder builder = new FormBody.Builder();
			//添加公共参数POST
			builder.add("platform", "android")
					.add("version", AppUtils.getVersionName(context))
					.add("deviceid", DeviceUtils.getDeviceId(context))
					.add("partnerid", GameloanSDK.partnerid);

			//添加业务参数POST
			for (Object o : map.keySet()) {
				String key = (String) o;
				// String.valueOf turns a null value into the text "null" rather than omitting the
				// field.
				builder.add(key, String.valueOf(map.get(key)));
			}
			LogUtils.logInfo("OkhttpTool", method + " -- map -- " + map.toString());

			// A new client with a 30-second connect timeout is built on every post.
			OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();

			// The prefix stored under urlApiPrefix in the init_info preferences wins, with a slash
			// added. An empty prefix falls back to the fixed default base URL.
			String baseUrl = (String) PreferenceStore.Editor.open(context, "init_info").get("urlApiPrefix", "");
			if (!TextUtils.isEmpty(baseUrl)) {
				baseUrl += "/";
			} else {
				baseUrl = "https://api.sdkhost.example/client/";
			}
			Call call = client.newCall(new Request.Builder().url(baseUrl + method).post(builder.build()).build());
			call.enqueue(new HttpResponseCallback(this, callback, method));

			//请求完成后删除,以防相同请求
			map.clear();

		} else {
			ResourceHelper.getInstance(context);
			Toast.makeText(context, context.getString(ResourceHelper.getStringRes("gl_error_net")), Toast.LENGTH_SHORT).show();
		}
	}

}
