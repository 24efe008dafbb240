/*
 * Two static helpers. One reads the app's version name and returns an empty string if the package
 * lookup throws. The other writes a bitmap as a PNG under the external-storage Download folder,
 * broadcasts a media-scan request for the file, and returns its path.
 */
package com.welteto.gameloan.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App相关工具包
 */
public final class AppUtils {

	/**
	 * 获取APP版本名称
	 */
	public static String getVersionName(Context context) {
		String versionNo = "";

		// 获取版本号
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionNo = info.versionName;

			// A version name that is null or empty is replaced by a fixed placeholder text, so
			// callers get an empty string only when an exception occurred.
			if (versionNo == null || versionNo.length() <= 0) {
				versionNo = "没有获取到版本信息";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionNo;
	}

	//将图片保存到SDK的Download目录内
	public static String saveBitmap(Context context, Bitmap bitmap, String bitName) {

		// File drops the trailing slash of the folder path, so joining gives one separator:
		// bitName "qr" ends as <external>/GameLoanSDK/Download/qr.png.
		String fileName = "/" + bitName + ".png";

		File file = new File(Constants.PathConstants.sdkDir + "Download/");
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}

		FileOutputStream fileOutputStream = null;

		try {

			fileOutputStream = new FileOutputStream(file + fileName);

			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(file + fileName));// 需要扫描的文件 uri
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The path is returned whether or not the write succeeded. Exceptions are only printed.
		return file + fileName;
	}
}
