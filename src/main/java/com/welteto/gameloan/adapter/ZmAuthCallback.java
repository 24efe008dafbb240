/*
 * Handles the response from the "datacollection/zmxyGrant" request. The JSON is parsed into an
 * AuthZMBean. When needGrant is "0", a toast is posted to the UI thread. Otherwise,
 * WebViewActivity is opened with the gl_zm_auth title and the returned URL, using the forward
 * slide animation.
 */
package com.welteto.gameloan.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.welteto.gameloan.activity.WebViewActivity;
import com.welteto.gameloan.bean.AuthZMBean;
import com.welteto.gameloan.util.HttpHelper;
import com.welteto.gameloan.util.JsonUtils;
import com.welteto.gameloan.util.ResourceHelper;

final class ZmAuthCallback implements HttpHelper.ResultCallback {
	final PersonAdapter adapter;
	
	private final String method;
	
	ZmAuthCallback(PersonAdapter adapter, String method) {
		this.adapter=adapter;
		this.method=method;
	}

	@Override
	public final void success(String result) {
		// The method check ties this callback to the single API it was created for; any other
		// method string is ignored.
		if (method.equals("datacollection/zmxyGrant")) {
			AuthZMBean authZMBean = (AuthZMBean) JsonUtils.fromJson(result, AuthZMBean.class);
			// "0".equals(...) is false for a null needGrant, so a missing field leads to the web
			// page branch.
			if ("0".equals(authZMBean.getNeedGrant())) {
				adapter.activity.runOnUiThread(new NeedNotAuthToast(this));
			} else {
				String title = adapter.activity.getString(ResourceHelper.getInstance(adapter.activity).getStringRes("gl_zm_auth"));
				String url = authZMBean.getUrl();
				Intent intent = new Intent(adapter.activity, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("link", url);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
				// The animation override follows startActivity, which is when it takes effect.
				adapter.activity.overridePendingTransition(ResourceHelper.getInstance(adapter.activity).getAnimRes("gl_activity_right_in"), ResourceHelper.getInstance(adapter.activity).getAnimRes("gl_activity_left_out"));
			}
		}
	}

	@Override
	public final void failure(String errcode, String errtip) {

	}
}
