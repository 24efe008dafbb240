/*
 * OkHttp callback for one HttpHelper.post call. It always dismisses the progress dialog first,
 * then reads the body and parses its code, msg and data fields. A code of "0" passes data to
 * success. Any other code toasts msg on the UI thread and passes code and msg to failure. Both
 * callbacks run on OkHttp's background thread.
 */
package com.welteto.gameloan.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

final class HttpResponseCallback implements Callback {

	private final HttpHelper.ResultCallback callback;
	private final String method;

	final HttpHelper httpHelper;

	HttpResponseCallback(HttpHelper httpHelper, HttpHelper.ResultCallback callback, String method) {

		this.httpHelper = httpHelper;
		this.callback = callback;
		this.method = method;
	}

	@Override
	public final void onFailure(Call call, IOException e) {

		httpHelper.handler.sendEmptyMessage(1);
		callback.failure("-1", "okhttp request failed 1");
		e.printStackTrace();
	}

	@Override
	public final void onResponse(Call call, Response response) throws IOException {

		httpHelper.handler.sendEmptyMessage(1);
		// The body can be read only once, so it is read here before the status check and is logged
		// even for HTTP errors.
		String result = response.body().string();

		LogUtils.logInfo("OkhttpTool", method + " -- " + result + "?");

		if (response.isSuccessful()) {


			try {
				String code = JsonUtils.optString(result, "code");
				String msg = JsonUtils.optString(result, "msg");
				String data = JsonUtils.optString(result, "data");


				// A missing code parses as "", which takes the failure branch with an empty code.
				// Invalid JSON ends in failure with code "-1".
				if ("0".equals(code)) {//成功
					// A success ends the run of retries of this method.
					HttpHelper.lastUrl = null;
					callback.success(data);
				} else {//失败
					if (HttpHelper.activity != null) {
						HttpHelper.activity.runOnUiThread(new ToastRunnable(this, msg));
					}
					callback.failure(code, msg);
				}
			} catch (JSONException e) {
				callback.failure("-1", "okhttp request failed 2");
				e.printStackTrace();
			}

		} else {
			callback.failure("-1", "okhttp request failed 3");
		}
	}

}
