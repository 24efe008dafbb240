/*
 * A WebView with a thin horizontal progress bar added as a child at its top. JavaScript is turned
 * on, ProgressChromeClient moves and hides the bar as pages load, and ProgressWebViewClient keeps
 * clicked links inside this view.
 */
package com.welteto.gameloan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welteto.gameloan.util.ResourceHelper;

/**
 * 描述：带进度条的WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview the constructor stops here, leaving the bar null and no
        // clients set.
        if (isInEditMode()) {
            return;// 强制关闭预览
        }
        progressBar = new ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // The bar's height comes from the WebView_Prog_Height dimen, and it spans the full width.
        float progressHeight = context.getResources().getDimension(ResourceHelper.getInstance(context)
                .getDimenRes("WebView_Prog_Height"));
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) progressHeight));
        addView(progressBar);

        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new ProgressWebViewClient(this));
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

    }

    public final class ProgressChromeClient extends WebChromeClient {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, so the maximum is set to match.
            progressBar.setMax(100);
            progressBar.setProgress(newProgress);
            // Hidden once loading completes, and shown again when the next page loads.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
