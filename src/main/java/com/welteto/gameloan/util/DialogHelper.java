/*
 * Keeps one progress dialog and one alert dialog in static fields shared by every caller.
 * initProgressDialog creates the progress dialog only when none exists, and show displays it,
 * non-cancelable, with a loading message. dismiss closes both dialogs and clears them, so the next
 * init or show call builds fresh dialogs on the activity passed then.
 */
package com.welteto.gameloan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Dialog.
 */
public final class DialogHelper {

	private static DialogHelper instance;
	private static ProgressDialog progressDialog;
	private static AlertDialog alertDialog;

	public static DialogHelper getInstance() {

		if (instance == null) {
			instance = new DialogHelper();
		}
		return instance;
	}

	public static DialogHelper initProgressDialog(Activity activity) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		// Returns the static instance, which stays null unless getInstance has been called first.
		return instance;
	}

	public static void show() {

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
		}
	}

	public static void dismiss() {

		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field lets the next initProgressDialog bind a new dialog to the current
			// activity.
			progressDialog = null;
		}

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	public static AlertDialog showConfirmDialog(Activity activity, String msg, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {

		// While an alert dialog exists, a new message is not shown and the existing dialog is
		// returned unchanged. Only dismiss clears the field, so callers must dismiss before the
		// next message can appear.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示").setMessage(msg)
					.setPositiveButton("确定", positiveListener)
					.setNegativeButton("取消", negativeListener)
					.show();
		}
		return alertDialog;
	}

	public static AlertDialog showAlertDialog(Activity activity, String msg, DialogInterface.OnClickListener positiveListener) {

		LogUtils.logInfo("test", "alertdialog -- " + alertDialog);
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示").setMessage(msg)
					.setPositiveButton("确定", positiveListener)
					.show();
		}
		return alertDialog;
	}
}
