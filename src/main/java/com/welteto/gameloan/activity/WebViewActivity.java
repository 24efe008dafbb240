/*
 * Shows a web page in an embedded WebView, with the title and URL taken from the "title" and
 * "link" extras of the starting intent. WeChat pay links are handed to another app through
 * ACTION_VIEW; all other URLs load in place. Back first walks the page history, and leaving clears
 * the WebView cache.
 */
package com.welteto.gameloan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.view.ProgressWebView;

/**
 * WebView页面
 * 
 */
public class WebViewActivity extends BaseActivity {

	public static final int INPUT_FILE_REQUEST_CODE = 1;
	public static final int INPUT_VIDEO_CODE = 2;
	private static final int REQUEST_CAMERA_CODE = 1;
	private ProgressWebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ResourceHelper.getInstance(this);
		setContentView(ResourceHelper.getLayoutRes("gl_activity_webview"));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		initTitleView();
		ResourceHelper helper = ResourceHelper.getInstance(activity);
		webview = (ProgressWebView) findViewById(helper.getIdRes("webview"));
	}

	@Override
	protected void initData() {
		// The starting intent must carry extras; the title goes to the left title text.
		String title = getIntent().getExtras().getString("title");
		titleLeftText.setText(title);
		String url = getIntent().getExtras().getString("link");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs with this prefix leave the WebView; returning true stops the WebView
				// loading it itself.
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		webview.loadUrl(url);
	}

	@Override
	protected void refresh() {

	}

	@Override
	protected void initEvent() {
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ResourceHelper helper = ResourceHelper.getInstance(activity);
		if (v.getId() == helper.getIdRes("title_left")) {
			back();
		}
	}

	// 返回键
	@Override
	public void onBackPressed() {
		// System back steps back through page history and only leaves the screen once there is
		// none left.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			back();
		}
	}

	@Override
	protected void back() {
		// 清除缓存
		webview.clearCache(true);
		super.back();
	}

}
