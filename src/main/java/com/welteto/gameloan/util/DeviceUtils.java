package com.welteto.gameloan.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备相关工具包
 */
public final class DeviceUtils {

	/**
	 * 获取设备ID. Sent as a form value, so it is "" rather than null when the device has none.
	 */
	public static String getDeviceId(Context context) {

		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId == null ? "" : deviceId;
	}
}
