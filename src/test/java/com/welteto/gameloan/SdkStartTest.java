package com.welteto.gameloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.welteto.gameloan.activity.OrderInfoActivity;
import com.welteto.gameloan.activity.PhoneActivity;
import com.welteto.gameloan.example.ExampleGameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SdkStartTest extends GameTest {

    @Test
    public void newPlayerIsSentToThePhoneScreen() {
        ExampleGameActivity game = startGame("partner1", "start-new", "12345");
        waitFor("init", () -> ExampleGameActivity.received.contains("init: succ"));
        PhoneActivity phone = opened(PhoneActivity.class);
        SharedPreferences init = RuntimeEnvironment.getApplication().getSharedPreferences("init_info", 0);
        assertTrue(init.getString("imageCodeUrl", "").startsWith(server.address()));
        assertEquals(string("gl_idcard_auth"), ((android.widget.TextView) view(phone, "title_center_text")).getText().toString());
        assertFalse(ShadowLog.getLogsForTag("OkhttpTool").isEmpty());
    }

    @Test
    public void authorisedPlayerGoesToTheOrder() throws Exception {
        authorise("start-done", "13900000001");
        startGame("partner1", "start-done", "12345");
        opened(OrderInfoActivity.class);
    }
}
