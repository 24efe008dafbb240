/*
 * Shows the gl_need_not_auth toast on the activity of the callback's adapter. ZmAuthCallback posts
 * it through runOnUiThread, so the toast appears on the UI thread whichever thread delivers the
 * result.
 */
package com.welteto.gameloan.adapter;

import android.widget.Toast;

import com.welteto.gameloan.util.ResourceHelper;

final class NeedNotAuthToast implements Runnable {
	final ZmAuthCallback callback;

	NeedNotAuthToast(ZmAuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.adapter.activity, callback.adapter.activity.getString(ResourceHelper.getInstance(callback.adapter.activity).getStringRes("gl_need_not_auth")), Toast.LENGTH_SHORT).show();
	}
}
