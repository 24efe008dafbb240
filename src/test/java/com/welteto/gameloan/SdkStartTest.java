package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.welteto.gameloan.activity.OrderInfoActivity;
import com.welteto.gameloan.activity.PhoneActivity;
import com.welteto.gameloan.example.ExampleGameActivity;
import com.welteto.gameloan.sdk.GameloanSDK;
import com.welteto.gameloan.sdk.InitCallback;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: start, init, loan start. */
public class SdkStartTest extends GameTest {

    @Test
    public void debugLogsRequestsOnlyWhileOn() {
        ExampleGameActivity game = startGame("partner1", "debug-player", "100");
        started(PhoneActivity.class.getName());
        assertFalse(ShadowLog.getLogsForTag("OkhttpTool").isEmpty());

        GameloanSDK sdk = GameloanSDK.getInstance(game);
        sdk.setDebug(false);
        ShadowLog.reset();
        final boolean[] done = new boolean[1];
        sdk.initSDK("partner1", new InitCallback() {
            @Override
            public void succ() {
                done[0] = true;
            }

            @Override
            public void fail(String code, String msg) {
                done[0] = true;
            }
        });
        waitFor("init", () -> done[0]);
        assertTrue(ShadowLog.getLogsForTag("OkhttpTool").isEmpty());
    }

    @Test
    public void initStoresTheUrlsOrReportsTheRefusal() {
        startGame("partner1", "init-player", "100");
        waitFor("init", () -> ExampleGameActivity.received.contains("init: succ"));
        SharedPreferences init = prefs("init_info");
        assertEquals(server.address() + "/imageCode", init.getString("imageCodeUrl", null));
        assertEquals(server.address() + "/qrcode.png", init.getString("wxQrcode", null));
        assertEquals(server.address() + "/arbitration", init.getString("arbitrationProto", null));
        started(PhoneActivity.class.getName());

        ExampleGameActivity game = startGame("", "init-player", "100");
        waitFor("init failure", () -> ExampleGameActivity.received.contains("init: fail 1001 合作方ID无效"));
        waitForToast("合作方ID无效");
        int sent = server.requests().size();
        GameloanSDK.getInstance(game).loanSDK(new HashMap(), null);
        assertEquals("请先进行初始化", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(sent, server.requests().size());

        // A game may init without a callback; loanSDK must still go on after it.
        GameloanSDK.getInstance(game).initSDK("partner1", null);
        waitFor("init without a callback", () -> GameloanSDK.getInstance(game).isInit());
    }

    @Test
    public void loanStartRoutesByTheAuthFlagAndMergesTheLoanMap() throws Exception {
        startGame("partner1", "start-new", "100");
        waitForToast(string("gl_auth"));
        started(PhoneActivity.class.getName());
        assertFalse(prefs("user_info").getString("pUserid", "").isEmpty());
        assertFalse(prefs("user_info").getString("token", "").isEmpty());

        authorise("start-done", "13900000001");
        ExampleGameActivity game = startGame("partner1", "start-done", "100");
        started(OrderInfoActivity.class.getName());
        Map<String, String> more = new HashMap<>();
        more.put("openid", "start-done");
        more.put("gamePayment", "200");
        GameloanSDK.getInstance(game).loanSDK(more, null);
        started(OrderInfoActivity.class.getName());
        assertEquals("200", GameloanSDK.loanMap.get("gamePayment"));
        assertEquals("60 gems", GameloanSDK.loanMap.get("orderDescription"));
    }
}
