/*
 * Holds the SDK's external-storage folder. It is computed once, when the interface is initialized,
 * and ends with a slash so callers can append names directly.
 */
package com.welteto.gameloan.util;

import android.os.Environment;

/**
 * 类管理.
 * ①常量接口。
 */
public final class Constants {

	//路径
	public interface PathConstants {
		String sdkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GameLoanSDK/";//外部存储
	}


}
