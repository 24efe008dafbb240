/*
 * Exercises PersonActivity, reached by binding a new player's phone through the phone screen.
 * personScreen drives PhoneActivity with the code the server issued and waits for four rows; pick
 * opens a row's BottomListDialog and taps the option whose text matches. Tests cover the row
 * labels and icons, the credit row that opens a grant page until the server records the grant, and
 * submitting, which needs the grant and reports to the game when the player leaves.
 */
package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.welteto.gameloan.activity.OrderInfoActivity;
import com.welteto.gameloan.activity.PersonActivity;
import com.welteto.gameloan.activity.PhoneActivity;
import com.welteto.gameloan.activity.WebViewActivity;
import com.welteto.gameloan.example.ExampleGameActivity;
import com.welteto.gameloan.view.BottomListDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 7 to 9: the person screen. */
public class PersonTest extends GameTest {

    /** A new player binds the phone and lands on the person screen. */
    static ActivityController<PersonActivity> personScreen(String openid, String mobile) {
        // requestCode waits until the server has issued an SMS code, so smsCode(mobile) is not
        // null when it is typed here.
        PhoneActivity phone = PhoneTest.phoneScreen(openid);
        PhoneTest.requestCode(phone, mobile);
        type(phone, "code_edit", server.smsCode(mobile));
        type(phone, "name_edit", "张三");
        type(phone, "idcard_edit", "11010119900101123X");
        click(phone, "next_btn");
        ActivityController<PersonActivity> person = opened(PersonActivity.class);
        // Four rows are expected: income, marriage, education and the credit grant, in that order.
        waitFor("rows", () -> rows(view(person.get(), "recycler_view")).size() == 4);
        return person;
    }

    /** Taps a row's option in its bottom list. */
    static void pick(PersonActivity person, int row, String option) {
        rows(view(person, "recycler_view")).get(row).performClick();
        BottomListDialog dialog = (BottomListDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Every option whose text matches is clicked; if none matches, the dialog stays open and
        // the check below fails.
        for (View item : rows(dialog.findViewById(PhoneTest.id("recycler_view")))) {
            if (option.equals(text(item, "text"))) {
                item.performClick();
            }
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rowsShowTheirIconsAndOptions() {
        PersonActivity person = personScreen("person-rows", "13600000001").get();
        List<View> rows = rows(view(person, "recycler_view"));
        String[] labels = {string("gl_income_range"), string("gl_marriage"), string("gl_certification"), string("gl_zm_auth")};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], text(rows.get(i), "title_text"));
            assertNotNull(((ImageView) rows.get(i).findViewById(PhoneTest.id("icon"))).getDrawable());
        }

        rows.get(1).performClick();
        BottomListDialog marriage = (BottomListDialog) ShadowDialog.getLatestDialog();
        List<View> options = rows(marriage.findViewById(PhoneTest.id("recycler_view")));
        // The marriage list offers three options, with 已婚 second.
        assertEquals(3, options.size());
        assertEquals("已婚", text(options.get(1), "text"));
        // Cancel closes the list without changing the row.
        marriage.findViewById(PhoneTest.id("cancel")).performClick();
        assertFalse(marriage.isShowing());

        pick(person, 0, "3000-8000元");
        // The picked option's text becomes the row's content_text.
        assertEquals("3000-8000元", text(rows(view(person, "recycler_view")).get(0), "content_text"));
    }

    @Test
    public void creditRowOpensTheGrantPageUntilGranted() throws Exception {
        PersonActivity person = personScreen("person-grant", "13600000002").get();
        rows(view(person, "recycler_view")).get(3).performClick();
        WebViewActivity page = opened(WebViewActivity.class).get();
        assertEquals(string("gl_zm_auth"), text(view(page, "title_layout"), "title_left_text"));
        String url = ((ShadowWebView) Shadow.extract(view(page, "webview"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.address() + "/grant"));

        get(url);
        // Fetching the grant URL made the server record the grant, so tapping the row again shows
        // gl_need_not_auth instead of opening a page.
        rows(view(person, "recycler_view")).get(3).performClick();
        waitForToast(string("gl_need_not_auth"));
    }

    @Test
    public void submitNeedsTheGrantAndBackAsksFirst() throws Exception {
        ActivityController<PersonActivity> controller = personScreen("person-submit", "13600000003");
        PersonActivity person = controller.get();
        click(person, "title_right");
        // Submitting before the grant only shows a toast.
        assertEquals(string("gl_please_auth_zm"), ShadowToast.getTextOfLatestToast());

        person.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The negative button dismisses the confirmation and leaves the screen open.
        tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(confirm.isShowing());
        assertFalse(person.isFinishing());

        pick(person, 1, "已婚");
        get(server.address() + "/grant?pUserid=" + prefs("user_info").getString("pUserid", ""));
        // Clearing the log keeps earlier getStatusFlag entries from satisfying the wait below.
        ShadowLog.reset();
        // Pausing and resuming makes the screen call user/getStatusFlag again, which is how it
        // learns of the grant.
        controller.pause().resume();
        waitFor("status", () -> ShadowLog.getLogsForTag("OkhttpTool").stream().anyMatch(log -> log.msg.startsWith("user/getStatusFlag -- {")));
        // Drains the looper so the status reply is handled before submitting.
        settle();
        click(person, "title_right");
        started(OrderInfoActivity.class.getName());
        // The user/personal form carries marriage=2 after 已婚 was picked, and income=0 because
        // income was never picked.
        assertTrue(ShadowLog.getLogsForTag("OkhttpTool").stream().anyMatch(log -> log.msg.startsWith("user/personal -- map")
                && log.msg.contains("marriage=2") && log.msg.contains("income=0")));

        PersonActivity other = personScreen("person-back", "13600000004").get();
        click(other, "title_left");
        // Leaving through title_left and confirming finishes the screen, and the game receives
        // fail -2 with gl_person_fail.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(other.isFinishing());
        assertEquals("loan: fail -2 " + string("gl_person_fail"), ExampleGameActivity.received.get(ExampleGameActivity.received.size() - 1));
    }
}
