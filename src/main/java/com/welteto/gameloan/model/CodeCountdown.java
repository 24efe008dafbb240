/*
 * Starts a Timer that ticks once per second from time zero. CountdownTask reads and decrements the
 * remaining field it shares with this object on each tick.
 */
package com.welteto.gameloan.model;

import android.app.Activity;
import android.os.Handler;

import java.util.Timer;

/**
 * 验证码倒计时.
 */
public final class CodeCountdown {

	int remaining;

	public final Timer startCountdown(Activity activity, Handler handler, String duration) {

		remaining = Integer.parseInt(duration);

		Timer timer = new Timer();
		timer.schedule(new CountdownTask(this, activity, handler), 0, 1000);//此后每隔1000毫秒执行一次
		return timer;
	}
}
