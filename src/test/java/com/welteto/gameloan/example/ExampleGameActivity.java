package com.welteto.gameloan.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welteto.gameloan.sdk.GameloanSDK;
import com.welteto.gameloan.sdk.InitCallback;
import com.welteto.gameloan.sdk.LoanCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's part: a game screen that starts the SDK and lends for one purchase. Extras: server
 * (the loan server's address), partnerId, openid and gamePayment (in hundredths).
 */
public class ExampleGameActivity extends Activity {

    /** What the SDK's callbacks reported, in order. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        getSharedPreferences("init_info", 0).edit().putString("urlApiPrefix", intent.getStringExtra("server")).commit();

        final GameloanSDK sdk = GameloanSDK.getInstance(this);
        sdk.setDebug(true);
        sdk.initSDK(intent.getStringExtra("partnerId"), new InitCallback() {
            @Override
            public void succ() {
                report("init: succ");
                Map<String, String> map = new HashMap<>();
                map.put("openid", intent.getStringExtra("openid"));
                map.put("gamePayment", intent.getStringExtra("gamePayment"));
                map.put("gamePaymentTime", "2026-12-16 10:00:00");
                map.put("partnerOrderid", "G20261216001");
                map.put("orderDescription", "60 gems");
                sdk.loanSDK(map, new LoanCallback() {
                    @Override
                    public void succ() {
                        report("loan: succ");
                    }

                    @Override
                    public void fail(int status, String errMsg) {
                        report("loan: fail " + status + " " + errMsg);
                    }
                });
            }

            @Override
            public void fail(String code, String msg) {
                report("init: fail " + code + " " + msg);
            }
        });
    }

    static void report(String line) {
        received.add(line);
        System.out.println(line);
    }
}
