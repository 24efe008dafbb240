package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welteto.gameloan.activity.PhoneActivity;
import com.welteto.gameloan.activity.WebViewActivity;
import com.welteto.gameloan.example.ExampleGameActivity;
import com.welteto.gameloan.util.HttpHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 14 and 15: the web page and the requests. */
public class WebAndRequestTest extends GameTest {

    @Test
    public void webPageLoadsTheLinkAndSendsPayLinksOut() {
        String link = server.address() + "/arbitration";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "仲裁协议").putExtra("link", link);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("仲裁协议", text(view(page, "title_layout"), "title_left_text"));
        WebView webView = view(page, "webview");
        ShadowWebView shadow = Shadow.extract(webView);
        assertEquals(link, shadow.getLastLoadedUrl());

        // The bar shows each page's progress, and comes back for the next page after one ends.
        ProgressBar bar = (ProgressBar) webView.getChildAt(0);
        assertFalse(bar.isIndeterminate());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(30, bar.getProgress());

        String pay = "weixin://wap/pay?prepayid=wx1";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(pay, out.getDataString());
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link + "?page=2"));

        // The page's history: the link, then a page opened from it.
        shadow.pushEntryToHistory(link);
        shadow.pushEntryToHistory(link + "?page=2");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void requestsShowProgressAndReportFailures() {
        ExampleGameActivity game = startGame("partner1", "request-player", "100");
        started(PhoneActivity.class.getName());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(0) instanceof ProgressDialog);
        for (Dialog dialog : shown) {
            assertFalse(dialog.isShowing());
        }

        final List<String> results = new CopyOnWriteArrayList<>();
        HttpHelper.ResultCallback callback = new HttpHelper.ResultCallback() {
            @Override
            public void success(String result) {
                results.add("success");
            }

            @Override
            public void failure(String errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        };
        // Repeating a request that succeeds never counts as a failed retry that ends the app.
        for (int i = 1; i <= 12; i++) {
            final int count = i;
            HttpHelper.getInstance(game).post("app/init", callback);
            waitFor("init " + i, () -> results.size() == count);
        }
        results.clear();

        HttpHelper.getInstance(game).putParam("pUserid", "nobody").post("user/getStatusFlag", callback);
        waitFor("refusal", () -> results.contains("1003 登录已失效，请重新进入"));
        waitForToast("登录已失效，请重新进入");

        HttpHelper.getInstance(game).post("no/such", callback);
        waitFor("non-2xx", () -> results.contains("-1 okhttp request failed 3"));


        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int sent = server.requests().size();
        HttpHelper.getInstance(game).post("user/getStatusFlag", callback);
        assertEquals(string("gl_error_net"), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(2, results.size());
        assertEquals(sent, server.requests().size());
    }
}
