/*
 * Runnable that HttpResponseCallback posts with runOnUiThread to show a server error message as a
 * short toast, using the application context of HttpHelper's current context.
 */
package com.welteto.gameloan.util;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

	private final String msg;

	final HttpResponseCallback responseCallback;

	ToastRunnable(HttpResponseCallback responseCallback, String msg) {

		this.responseCallback = responseCallback;
		this.msg = msg;
	}

	@Override
	public final void run() {

		Toast.makeText(HttpHelper.context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
