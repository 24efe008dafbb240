/*
 * Handler that turns HttpHelper's numeric messages into UI work on the thread whose looper it was
 * created on. Message 0 shows the shared progress dialog, message 1 dismisses the dialogs, and
 * message 2 shows a network-error toast and ends the process. The request callbacks send message 1
 * from a background thread, and routing it through this Handler moves the dialog work onto that
 * looper.
 */
package com.welteto.gameloan.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 网络请求状态的Handler.
 */
final class HttpHandler extends Handler {

	final HttpHelper httpHelper;

	HttpHandler(HttpHelper httpHelper) {

		super();
		this.httpHelper = httpHelper;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
			case 0:
				if (HttpHelper.activity != null) {
					try {
						DialogHelper.getInstance();
						DialogHelper.initProgressDialog(HttpHelper.activity);
						DialogHelper.show();
					} catch (Exception e) {
						LogUtils.logError("OkhttpTool", "dialog show exception ... ");
						e.printStackTrace();
					}
				}
				break;
			case 1:
				if (HttpHelper.activity != null) {
					try {
						DialogHelper.getInstance();
						DialogHelper.initProgressDialog(HttpHelper.activity);
						// DialogHelper.dismiss also closes and clears any open alert dialog, not
						// only the progress dialog.
						DialogHelper.dismiss();
					} catch (Exception e) {
						LogUtils.logError("OkhttpTool", "dialog dismiss exception ... ");
						e.printStackTrace();
					}
				}
				break;
			case 2:
				ResourceHelper.getInstance(HttpHelper.context);
				// Message 2 is sent when the retry budget for one request method runs out. The
				// toast is queued and then System.exit stops the process, so the break below is
				// never reached.
				Toast.makeText(HttpHelper.context.getApplicationContext(), HttpHelper.context.getString(ResourceHelper.getStringRes("gl_error_net")), Toast.LENGTH_SHORT).show();
				//退出应用
				System.exit(0);
				break;
		}
	}
}
