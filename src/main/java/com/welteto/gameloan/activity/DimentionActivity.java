/*
 * Shows a QR image whose URL comes from the "init_info" preference store, and makes saving it the
 * way to leave the screen: the title's back area is hidden and the back key only shows a reminder.
 * When the intent carries a non-empty "availableLines" extra, a message dialog first shows that
 * amount divided by 100. Pressing save draws the window into a bitmap, crops the area below the
 * title bar and saves it. It then launches an external app by a fixed component, closes this
 * screen and reports success through GameloanSDK.loanCallback.
 */
package com.welteto.gameloan.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welteto.gameloan.sdk.GameloanSDK;
import com.welteto.gameloan.util.AppUtils;
import com.welteto.gameloan.util.DialogHelper;
import com.welteto.gameloan.util.ImageLoaderHelper;
import com.welteto.gameloan.util.PreferenceStore;
import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.view.MessageDialog;

public class DimentionActivity extends BaseActivity{

	private LinearLayout saveLayout;
	
	private ImageView dimentionIcon;
	
	private Button saveBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the window features are requested
		// before content and the views exist when initView runs.
		setContentView(ResourceHelper.getInstance(this).getLayoutRes("gl_activity_dimention"));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		initTitleView();
		saveLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("save_layout"));
		dimentionIcon = (ImageView) findViewById(ResourceHelper.getInstance(activity).getIdRes("dimention_img"));
		saveBtn = (Button) findViewById(ResourceHelper.getInstance(activity).getIdRes("save_btn"));
	}

	@Override
	protected void initData() {
		// Defaults to "", which skips the dialog. For example, "150000" parses to 150000.0, and
		// dividing by 100 gives 1500.0, so the message reads succ + "1500.0" + yuan.
		String availableLines = getIntent().getExtras().getString("availableLines", "");
		if (!TextUtils.isEmpty(availableLines)) {
			DialogHelper.getInstance().initProgressDialog(activity);
			String succ = activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_loan_succ"));
			double availablePrice = Double.parseDouble(availableLines) / 100;
			String yuan = activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_unit_yuan"));
			new MessageDialog(activity).setMessage(succ + availablePrice + yuan).show();
		}
		// With the back area gone, the title bar offers no way to close the screen.
		titleLeft.setVisibility(View.GONE);
		titleCenterText.setText(ResourceHelper.getInstance(activity).getStringRes("gl_wx_numb"));
		PreferenceStore store = PreferenceStore.Editor.open(activity, "init_info");
		// The QR image URL; it is "" if nothing was stored under "wxQrcode".
		String wxQrcode = (String) store.get("wxQrcode", "");
		ImageLoaderHelper.getInstance().displayImage(wxQrcode, dimentionIcon, ImageLoaderHelper.getInstance().createDefaultOptions());
	}

	@Override
	protected void refresh() {
		
	}

	@Override
	protected void initEvent() {
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getInstance(activity).getIdRes("save_btn")) {
			View decorView = getWindow().getDecorView();
			// A full-screen RGB_565 bitmap uses 2 bytes per pixel and no alpha; for example,
			// 1080×1920 takes about 4 MB.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			decorView.draw(canvas);
			
			// Keeps full-width rows starting at the title bar's height, for saveLayout's height,
			// which assumes saveLayout sits directly under the title bar. For example, a 192 px
			// title and a 1200 px saveLayout give rows 192 to 1391. The crop must fit inside the
			// bitmap, or createBitmap throws IllegalArgumentException.
			Bitmap qrBitmap = Bitmap.createBitmap(bitmap, 0, titleLayout.getHeight(), width, saveLayout.getHeight());
			AppUtils.saveBitmap(activity, qrBitmap, "icon_wx");
			Toast.makeText(activity, ResourceHelper.getInstance(activity).getStringRes("gl_save_succ"), Toast.LENGTH_SHORT).show();
			
			// The order is: launch the external app, finish this screen, then notify the SDK
			// callback.
			openWechat();
			
			back();
			
			GameloanSDK.loanCallback.succ();
		}
	}
	
	private void openWechat() {
		// If the target component isn't installed, startActivity throws ActivityNotFoundException;
		// it is caught here and a toast is shown instead.
		try {
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");    
			intent.setAction(Intent.ACTION_MAIN);    
			intent.addCategory(Intent.CATEGORY_LAUNCHER);    
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
			intent.setComponent(cmp);    
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_no_wechat")), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the base behavior, so the back key never closes this screen; only the save path
		// calls back().
		Toast.makeText(activity, activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_please_save_dimention")), Toast.LENGTH_SHORT).show();
	}
}
