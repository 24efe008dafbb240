/*
 * Timer task that sends one Message per second to the caller's Handler, describing the countdown
 * button's state. It reads and decrements the remaining field shared with CodeCountdown, and it
 * runs on the Timer thread, not the UI thread.
 */
package com.welteto.gameloan.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welteto.gameloan.util.ResourceHelper;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	final CodeCountdown countdown;

	private final Activity activity;
	private final Handler handler;

	CountdownTask(CodeCountdown countdown, Activity activity, Handler handler) {

		super();
		this.countdown = countdown;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {

		Message message = Message.obtain();
		// Example: with duration "3", the ticks at 0, 1 and 2 seconds send what 0 with arg1 3, 2
		// and 1 and the gray drawable. The tick at 3 seconds sends what 1 with the code-request
		// string and the main drawable.
		if (countdown.remaining != 0) {
			message.what = 0;
			message.arg1 = countdown.remaining;
			ResourceHelper.getInstance(activity);
			message.arg2 = ResourceHelper.getDrawableRes("gl_btn_gray_bg");
		} else {
			message.what = 1;
			ResourceHelper.getInstance(activity);
			message.arg1 = ResourceHelper.getStringRes("gl_get_security_code");
			ResourceHelper.getInstance(activity);
			message.arg2 = ResourceHelper.getDrawableRes("gl_btn_main_bg");
		}
		handler.sendMessage(message);
		countdown.remaining--;
	}
}
