/*
 * Provides the shared Robolectric harness for the SDK screen tests: one LoanServer for all
 * subclasses, a launcher for the example game with loan extras, and helpers that wait for and open
 * the activities the SDK starts. Requests finish on background threads, so waitFor keeps draining
 * the main looper and polling a condition for up to 15 seconds. The post, get and authorise
 * helpers call the server over HTTP to put a player into a given state before a test drives the
 * UI. settle runs after every test.
 */
package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welteto.gameloan.example.ExampleGameActivity;
import com.welteto.gameloan.util.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import loanserver.LoanServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the SDK as a game runs it: the example game's screen, against the stand-in loan server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /**
     * Static, so all test classes in the JVM share one server; the tests pick distinct openids and
     * mobiles so that what one test leaves on it does not collide with another.
     */
    protected static LoanServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // @BeforeClass runs once per subclass, so this null check keeps a second server from being
        // started.
        if (server == null) {
            // A two-second SMS interval keeps the countdown short.
            server = new LoanServer(0, "2");
        }
    }

    /** The game starts and lends gamePayment (hundredths) to the player openid. */
    protected static ExampleGameActivity startGame(String partnerId, String openid, String gamePayment) {
        // received is static on the game activity; clearing it keeps messages from earlier tests
        // out of assertions that read its last entry.
        ExampleGameActivity.received.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putExtra("server", server.address()).putExtra("partnerId", partnerId)
                .putExtra("openid", openid).putExtra("gamePayment", gamePayment);
        // setup() runs create, start, resume and visible, so the game's screen is fully up when
        // this returns.
        return Robolectric.buildActivity(ExampleGameActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the requests finish on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds; fail throws, so the loop ends either when the condition
        // holds or with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A short sleep gives the network threads time between looper drains instead of
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the SDK to open a screen, then opens it as Android would. */
    protected static <T extends Activity> ActivityController<T> opened(Class<T> screen) {
        Intent intent = started(screen.getName());
        // Robolectric only records the SDK's startActivity, so the activity is built here from the
        // captured intent and its lifecycle run by hand.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        frames();
        return controller;
    }

    /** Waits for the next screen that the SDK starts, which must be the one named. */
    protected static Intent started(String className) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the entry it returns, so the lambda keeps it in an array
        // cell; any earlier unread start would be taken here and fail the class check below.
        waitFor(className, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // An intent without a component falls back to its toString, so a failure message still
        // shows what was started.
        assertEquals(className, started[0].getComponent() == null ? started[0].toString() : started[0].getComponent().getClassName());
        return started[0];
    }

    /** Lets layout passes and animations run. */
    protected static void frames() {
        // Advances the paused main looper by 500 ms, running the delayed tasks and animation
        // frames due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The rows that a list shows, laid out. */
    protected static List<View> rows(RecyclerView list) {
        frames();
        List<View> rows = new ArrayList<>();
        // Only attached children are counted, so a RecyclerView yields only rows it has laid out;
        // that is why frames() runs first.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static String text(View parent, String id) {
        // Ids are looked up by name through ResourceHelper; if no view matches, findViewById
        // returns null and getText throws a NullPointerException.
        return ((TextView) parent.findViewById(ResourceHelper.getInstance(parent.getContext()).getIdRes(id))).getText().toString();
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    protected static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Lets the requests in flight land before the next test. */
    @After
    public void settle() {
        // Drains the looper for a fixed 300 ms, whether or not anything is pending.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends View> T view(Activity activity, String id) {
        T view = activity.findViewById(ResourceHelper.getInstance(activity).getIdRes(id));
        assertNotNull(id, view);
        return view;
    }

    protected static void click(Activity activity, String id) {
        tap(view(activity, id));
    }

    protected static void tap(View view) {
        // performClick runs the listener at once; the idle then runs what it posted, such as
        // dialogs or toasts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceHelper.getInstance(RuntimeEnvironment.getApplication()).getStringRes(name));
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so one that is shown and then replaced between polls
        // goes unseen.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Posts one API method to the stand-in as the SDK does and returns the reply's data. */
    protected static JSONObject post(String method, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Arguments are read as name, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException. Only values are URL-encoded as UTF-8, so Chinese
            // text becomes percent-encoded bytes while names go as they are.
            form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/" + method).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the form as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        JSONObject reply = new JSONObject(read(connection.getInputStream()));
        // optJSONObject yields null when the reply has no data object, so callers that chain
        // getString on it throw.
        return reply.optJSONObject("data");
    }

    protected static String get(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token, and empty input gives "".
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Brings a player through the stand-in's own methods to fully authorised; returns pUserid and accessToken. */
    protected static String[] authorise(String openid, String mobile) throws Exception {
        String[] auth = granted(openid);
        // The image code is left empty on this first request for the mobile; smsCode(mobile) then
        // reads back the code the server issued, so bindingPhone receives a matching code.
        post("puser/sendSecurityCode", with(auth, "mobile", mobile, "imageCode", ""));
        post("user/bindingPhone", with(auth, "mobile", mobile, "securityCode", server.smsCode(mobile),
                "name", "张三", "identityCard", "11010119900101123X"));
        return auth;
    }

    /** A player who has granted credit authorisation and given personal information, with no phone yet. */
    protected static String[] granted(String openid) throws Exception {
        JSONObject user = post("puser/getIdentityInfo", "openid", openid);
        // Names and values alternate, so the array can go straight to post and be extended with
        // with().
        String[] auth = {"pUserid", user.getString("pUserid"), "accessToken", user.getString("accessToken")};
        get(server.address() + "/grant?pUserid=" + auth[1]);
        post("user/personal", with(auth, "income", "2", "education", "3", "marriage", "1"));
        return auth;
    }

    protected static String[] with(String[] auth, String... pairs) {
        // Concatenates auth first and then the extra pairs, so both keep their name, value order.
        String[] all = new String[auth.length + pairs.length];
        System.arraycopy(auth, 0, all, 0, auth.length);
        System.arraycopy(pairs, 0, all, auth.length, pairs.length);
        return all;
    }
}
