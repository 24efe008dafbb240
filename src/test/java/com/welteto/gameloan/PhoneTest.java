/*
 * Exercises PhoneActivity, where a player enters a mobile, requests an SMS code and binds the
 * phone with a name and identity card. Each test starts the game with its own openid and waits for
 * the SDK to open the phone screen. requestCode types a mobile, taps the code button and polls
 * until the server has issued a code and the countdown is over. Tests cover the countdown and the
 * identity section, the image code required on a repeated request, each field check on binding,
 * and which screen or failure report follows.
 */
package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welteto.gameloan.activity.OrderInfoActivity;
import com.welteto.gameloan.activity.PersonActivity;
import com.welteto.gameloan.activity.PhoneActivity;
import com.welteto.gameloan.example.ExampleGameActivity;
import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.view.SecurityDialog;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 6: the phone screen. */
public class PhoneTest extends GameTest {

    static PhoneActivity phoneScreen(String openid) {
        startGame("partner1", openid, "100");
        return opened(PhoneActivity.class).get();
    }

    /** Asks for a code and waits until the button can be tapped again. */
    static void requestCode(PhoneActivity phone, String mobile) {
        type(phone, "phone_edit", mobile);
        click(phone, "code_btn");
        Button button = view(phone, "code_btn");
        // All three must hold: the server has a code for the mobile, the button is clickable, and
        // its label is back to gl_get_security_code, which marks the end of the countdown.
        waitFor("countdown end", () -> server.smsCode(mobile) != null && button.isClickable()
                && string("gl_get_security_code").equals(button.getText().toString()));
    }

    @Test
    public void codeButtonCountsDownAndShowsTheIdentitySection() throws Exception {
        PhoneActivity phone = phoneScreen("phone-new");
        click(phone, "code_btn");
        assertEquals(string("gl_please_input_phone"), ShadowToast.getTextOfLatestToast());
        // With no mobile typed, only the toast appears and no sendSecurityCode request reaches the
        // server.
        assertFalse(server.requests().contains("puser/sendSecurityCode"));

        type(phone, "phone_edit", "13700000001");
        click(phone, "code_btn");
        Button button = view(phone, "code_btn");
        // With the 2-second interval the server was started with, the label reads 2s and then 1s,
        // so the pattern accepts either.
        waitFor("countdown", () -> button.getText().toString().matches("[12]s"));
        assertFalse(button.isClickable());
        // The identity section shows because this new player still has to give a name and identity
        // card.
        assertEquals(View.VISIBLE, view(phone, "idcard_layout").getVisibility());
        waitFor("countdown end", () -> string("gl_get_security_code").equals(button.getText().toString()));
        assertTrue(button.isClickable());

        // Once the platform knows the player's identity, the section goes.
        String[] auth = {"pUserid", prefs("user_info").getString("pUserid", ""), "accessToken", prefs("user_info").getString("token", "")};
        // Binding directly with the saved pUserid and token leaves the player fully authenticated,
        // so the next code request hides the identity section.
        post("user/bindingPhone", with(auth, "mobile", "13700000001", "securityCode", server.smsCode("13700000001"),
                "name", "李四", "identityCard", "110101199001011234"));
        requestCode(phone, "13700000002");
        assertEquals(View.GONE, view(phone, "idcard_layout").getVisibility());
    }

    @Test
    public void repeatedCodeNeedsTheImageCode() {
        PhoneActivity phone = phoneScreen("phone-image");
        String mobile = "13700000011";
        requestCode(phone, mobile);
        String firstSms = server.smsCode(mobile);

        // A second request for the same mobile opens the image code dialog instead of sending an
        // SMS at once.
        click(phone, "code_btn");
        waitFor("image code dialog", () -> ShadowDialog.getLatestDialog() instanceof SecurityDialog && ShadowDialog.getLatestDialog().isShowing());
        SecurityDialog dialog = (SecurityDialog) ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(id("icon"));
        waitFor("image", () -> image.getDrawable() != null && server.imageCode(mobile) != null);
        // Counts the imageCode requests so far; tapping the image must add exactly one more.
        int drawn = Collections.frequency(server.requests(), "imageCode");
        image.performClick();
        waitFor("image again", () -> Collections.frequency(server.requests(), "imageCode") == drawn + 1);

        ((EditText) dialog.findViewById(id("edit"))).setText(server.imageCode(mobile));
        // Confirming with the image code the server reports sends a new SMS code, which must
        // differ from the first.
        dialog.findViewById(id("sure_btn")).performClick();
        waitFor("code sent", () -> !dialog.isShowing());
        assertFalse(firstSms.equals(server.smsCode(mobile)));

        Button button = view(phone, "code_btn");
        waitFor("countdown end", () -> button.isClickable());
        click(phone, "code_btn");
        // Once the countdown ends, another request opens a new dialog, and its cancel button
        // closes it.
        waitFor("new dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        SecurityDialog second = (SecurityDialog) ShadowDialog.getLatestDialog();
        second.findViewById(id("cancel_btn")).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void bindChecksEachFieldThenOpensTheNextScreen() throws Exception {
        PhoneActivity phone = phoneScreen("phone-bind");
        // With every field empty, the mobile is checked first.
        click(phone, "next_btn");
        assertEquals(string("gl_please_input_phone"), ShadowToast.getTextOfLatestToast());
        String mobile = "13700000021";
        requestCode(phone, mobile);
        click(phone, "next_btn");
        assertEquals(string("gl_please_input_security"), ShadowToast.getTextOfLatestToast());
        // The wrong code always differs from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(phone, "code_edit", "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
        click(phone, "next_btn");
        assertEquals(string("gl_please_input_name"), ShadowToast.getTextOfLatestToast());
        type(phone, "name_edit", "王五");
        click(phone, "next_btn");
        assertEquals(string("gl_please_input_idcard"), ShadowToast.getTextOfLatestToast());
        type(phone, "idcard_edit", "110101199001011234");
        click(phone, "next_btn");
        // The server rejects the code, its message appears as a toast, and no screen starts.
        waitForToast("验证码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(phone, "code_edit", server.smsCode(mobile));
        click(phone, "next_btn");
        // A correct code opens PersonActivity and finishes the phone screen.
        started(PersonActivity.class.getName());
        assertTrue(phone.isFinishing());

        // A player who already gave personal information and the grant goes on to the order.
        granted("phone-granted");
        // granted() gave this player's personal information and the grant, so after binding the
        // SDK skips the person screen and opens the order screen.
        PhoneActivity other = phoneScreen("phone-granted");
        requestCode(other, "13700000022");
        type(other, "code_edit", server.smsCode("13700000022"));
        type(other, "name_edit", "赵六");
        type(other, "idcard_edit", "110101199001015678");
        click(other, "next_btn");
        started(OrderInfoActivity.class.getName());

        PhoneActivity left = phoneScreen("phone-left");
        // Leaving through title_left finishes the screen and the game receives fail -1 with
        // gl_phone_fail.
        click(left, "title_left");
        assertTrue(left.isFinishing());
        assertEquals("loan: fail -1 " + string("gl_phone_fail"), ExampleGameActivity.received.get(ExampleGameActivity.received.size() - 1));
    }

    static int id(String name) {
        // Resolves a view id by name against the application context, so it also works for views
        // inside dialogs.
        return ResourceHelper.getInstance(RuntimeEnvironment.getApplication()).getIdRes(name);
    }
}
