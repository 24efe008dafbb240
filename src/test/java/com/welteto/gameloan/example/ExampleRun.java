package com.welteto.gameloan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welteto.gameloan.util.ResourceHelper;

import loanserver.LoanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the example game against the stand-in loan server under Robolectric and prints
 * what happens. Run it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        LoanServer server = new LoanServer(0, "60");
        System.out.println("loan server: " + server.address());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putExtra("server", server.address()).putExtra("partnerId", "partner1")
                .putExtra("openid", "player" + System.currentTimeMillis()).putExtra("gamePayment", "12345");
        Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();

        Intent started = null;
        for (long end = System.currentTimeMillis() + 15000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (started == null) {
            System.out.println("no SDK screen opened; requests: " + server.requests());
        } else {
            String toast = ShadowToast.getTextOfLatestToast();
            System.out.println("loan routing: " + (toast == null ? "" : "toast \"" + toast + "\", ") + "open " + started.getComponent().getShortClassName());
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            TextView title = screen.findViewById(ResourceHelper.getInstance(screen).getIdRes("title_center_text"));
            System.out.println("screen: " + screen.getClass().getSimpleName() + ", title \"" + title.getText() + "\"");
        }
        System.out.println("callbacks received: " + ExampleGameActivity.received);
        server.stop();
    }
}
