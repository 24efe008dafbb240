/*
 * Checks the order screen and the QR screen that the SDK opens for a fully authorised player. Each
 * test authorises its own openid through the server's methods, then starts the example game, which
 * leads to OrderInfoActivity; orderScreen waits until its list shows six rows. owe records a loan
 * directly on the server so the order screen shows its unpaid banner, and touch feeds raw motion
 * events to test the banner's swipe and tap. What the game is told is read from
 * ExampleGameActivity.received.
 */
package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welteto.gameloan.activity.DimentionActivity;
import com.welteto.gameloan.activity.OrderInfoActivity;
import com.welteto.gameloan.activity.WebViewActivity;
import com.welteto.gameloan.example.ExampleGameActivity;
import com.welteto.gameloan.util.Constants;
import com.welteto.gameloan.view.MessageDialog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 10 to 13: the order screen and the QR screen. */
public class OrderTest extends GameTest {

    /** The game lends gamePayment to an authorised player; waits for the order rows. */
    static OrderInfoActivity orderScreen(String openid, String gamePayment) {
        startGame("partner1", openid, gamePayment);
        OrderInfoActivity order = opened(OrderInfoActivity.class).get();
        // Six laid-out rows show that the order reply has arrived and been bound, since rows()
        // counts only attached children.
        waitFor("order rows", () -> rows(view(order, "recycler_view")).size() == 6);
        return order;
    }

    /** Records a loan of the player through the stand-in, so that the player owes it. */
    static void owe(String openid, String amount) throws Exception {
        JSONObject user = post("puser/getIdentityInfo", "openid", openid);
        String[] auth = {"pUserid", user.getString("pUserid"), "accessToken", user.getString("accessToken")};
        // The loan/record call reuses the loanid from this orderInfo and the same amount.
        JSONObject loan = post("loan/info", with(auth, "gamePayment", amount)).getJSONObject("orderInfo");
        post("loan/record", with(auth, "loanid", loan.getString("loanid"), "loanAmount", amount));
    }

    static void touch(View view, int action, float x, float y) {
        // obtain takes downTime, eventTime, action, x, y and metaState; both times are now, and
        // dispatchTouchEvent sends the event through the view's own touch handling as a finger
        // would.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void orderShowsSixRowsInYuanAndTheUnpaidBanner() throws Exception {
        authorise("order-rows", "13500000001");
        // gamePayment is in hundredths, so "12345" shows as 123.45 yuan in the amount row.
        OrderInfoActivity order = orderScreen("order-rows", "12345");
        List<View> rows = rows(view(order, "recycler_view"));
        String yuan = string("gl_unit_yuan");
        assertTrue(text(rows.get(0), "text").startsWith("借款单号：GL"));
        assertEquals("厂商单号：G20261216001", text(rows.get(1), "text"));
        assertEquals("订单描述：60 gems", text(rows.get(2), "text"));
        assertEquals("借款金额：123.45" + yuan, text(rows.get(3), "text"));
        assertEquals("还款金额：129.62" + yuan, text(rows.get(4), "text"));
        assertEquals("出账日：2027-01-15", text(rows.get(5), "text"));
        // The banner stays hidden because this player has no recorded loan yet.
        assertEquals(View.GONE, view(order, "top_layout").getVisibility());

        owe("order-rows", "20000");
        OrderInfoActivity owing = orderScreen("order-rows", "12345");
        assertEquals(View.VISIBLE, view(owing, "top_layout").getVisibility());
        // After one recorded loan the banner text is gl_still, then the count 1, then
        // gl_loan_orderinfo.
        assertEquals(string("gl_still") + 1 + string("gl_loan_orderinfo"), text(owing.getWindow().getDecorView(), "top_text"));

        // Passing null stores a null gamePayment extra, so the SDK shows an alert with 缺少支付金额,
        // keeps the right title and content hidden, and confirming does not finish the screen.
        startGame("partner1", "order-rows", null);
        OrderInfoActivity refused = opened(OrderInfoActivity.class).get();
        waitFor("alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "缺少支付金额".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        assertEquals(View.GONE, view(refused, "title_right").getVisibility());
        assertEquals(View.GONE, view(refused, "content_layout").getVisibility());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void bannerSlidesOutOrOpensTheRepaymentPage() throws Exception {
        authorise("order-banner", "13500000002");
        owe("order-banner", "20000");
        View banner = view(orderScreen("order-banner", "100"), "top_layout");
        touch(banner, MotionEvent.ACTION_DOWN, 10, 10);
        // Down at x 10 and up at x 200 is a 190 px horizontal move, which the banner treats as a
        // swipe and hides itself.
        touch(banner, MotionEvent.ACTION_UP, 200, 15);
        frames();
        assertEquals(View.GONE, banner.getVisibility());

        View tapped = view(orderScreen("order-banner", "100"), "top_layout");
        touch(tapped, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 2 px across and 1 px down counts as a tap: the banner hides and the repayment
        // page opens in WebViewActivity.
        touch(tapped, MotionEvent.ACTION_UP, 12, 11);
        assertEquals(View.GONE, tapped.getVisibility());
        WebViewActivity page = opened(WebViewActivity.class).get();
        assertEquals(string("gl_gameloan"), text(view(page, "title_layout"), "title_left_text"));
        // ShadowWebView records the last URL it was asked to load, which is how the page's address
        // is checked.
        String url = ((ShadowWebView) Shadow.extract(view(page, "webview"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.address() + "/repay"));
    }

    @Test
    public void submitRecordsTheLoanWithinTheCreditLine() throws Exception {
        authorise("order-submit", "13500000003");
        click(orderScreen("order-submit", "300000"), "title_right_text");
        // The first submit of 300000 goes through and opens the QR screen with availableLines
        // "200000" in its intent.
        Intent qr = started(DimentionActivity.class.getName());
        assertEquals("200000", qr.getStringExtra("availableLines"));

        OrderInfoActivity over = orderScreen("order-submit", "300000");
        click(over, "title_right_text");
        waitFor("alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Submitting the same amount again is refused as over the available line.
        assertEquals("借款金额超出可用额度", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the refusal finishes the order screen and the game receives fail -3 with
        // gl_order_fail.
        assertTrue(over.isFinishing());
        assertTrue(ExampleGameActivity.received.contains("loan: fail -3 " + string("gl_order_fail")));
    }

    @Test
    public void qrScreenSavesTheCodeAndReportsSuccess() throws Exception {
        authorise("order-qr", "13500000004");
        click(orderScreen("order-qr", "50000"), "title_right_text");
        // Built straight from the captured intent rather than through opened(), so frames() runs
        // separately before the dialog shown on create is read.
        DimentionActivity qr = Robolectric.buildActivity(DimentionActivity.class, started(DimentionActivity.class.getName())).setup().get();
        frames();
        MessageDialog message = (MessageDialog) ShadowDialog.getLatestDialog();
        // The success message is gl_loan_succ, the amount text 4500.0 and gl_unit_yuan joined.
        assertEquals(string("gl_loan_succ") + "4500.0" + string("gl_unit_yuan"), text(message.getWindow().getDecorView(), "content_text"));
        tap(message.findViewById(PhoneTest.id("sure_btn")));
        assertFalse(message.isShowing());
        assertEquals(string("gl_wx_numb"), text(view(qr, "title_layout"), "title_center_text"));
        waitFor("QR image", () -> ((ImageView) view(qr, "dimention_img")).getDrawable() != null);

        // Back is refused with a toast and the screen stays open until the code is saved.
        qr.onBackPressed();
        assertEquals(string("gl_please_save_dimention"), ShadowToast.getTextOfLatestToast());
        assertFalse(qr.isFinishing());

        File saved = new File(Constants.PathConstants.sdkDir + "Download/icon_wx.png");
        // Any file left by an earlier run is deleted so that the length check proves this save
        // wrote it.
        saved.delete();
        click(qr, "save_btn");
        assertTrue(saved.length() > 0);
        assertTrue(ShadowToast.showedToast(string("gl_save_succ")));
        // After saving, the screen launches an activity in the com.tencent.mm package and
        // finishes, and the game's last message is loan: succ.
        assertEquals("com.tencent.mm", shadowOf(qr).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(qr.isFinishing());
        assertEquals("loan: succ", ExampleGameActivity.received.get(ExampleGameActivity.received.size() - 1));
    }
}
