/*
 * Drives the loan flow through a singleton entry point whose state lives in static fields shared
 * by every caller. getInstance records the current Activity. initSDK posts app/init, and on
 * success saves server URLs to the "init_info" preferences and sets isInit. loanSDK refuses to run
 * before that flag is set; it merges the caller's map into loanMap and asks puser/getIdentityInfo
 * for the user, saves the answer to "user_info", and judgeAuth then opens either the phone screen
 * or the order screen. Calls must go getInstance, initSDK, wait for succ, then loanSDK.
 */
package com.welteto.gameloan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welteto.gameloan.activity.OrderInfoActivity;
import com.welteto.gameloan.activity.PhoneActivity;
import com.welteto.gameloan.bean.InitBean;
import com.welteto.gameloan.bean.UserInfoBean;
import com.welteto.gameloan.util.Constants;
import com.welteto.gameloan.util.HttpHelper;
import com.welteto.gameloan.util.ImageLoaderHelper;
import com.welteto.gameloan.util.JsonUtils;
import com.welteto.gameloan.util.LogUtils;
import com.welteto.gameloan.util.PreferenceStore;
import com.welteto.gameloan.util.ResourceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 描述：SDK
 */
@SuppressWarnings("unchecked")
public class GameloanSDK {

    /**
     * Set by each loanSDK call that passes the init check, replacing the previous callback; public
     * and static so it is reachable without the instance.
     */
    public static LoanCallback loanCallback;
    /**
     * The Activity from the most recent getInstance call; every toast, request, preference write
     * and screen start in this class uses it.
     */
    static Activity act;
    public static String partnerid;
    /**
     * Becomes true only in the app/init success callback and false on its failure, so it stays
     * false while the request is in flight.
     */
    static boolean isInit;
    /**
     * Raw map created once by getInstance; it collects every entry passed to loanSDK across calls,
     * and a repeated key overwrites the older value.
     */
    public static Map loanMap;

    public boolean isInit() {
        return isInit;
    }

    private static GameloanSDK sdk;

    /**
     * Replaces act on every call even when the singleton already exists, so later calls use the
     * latest Activity passed in.
     */
    public static GameloanSDK getInstance(Activity activity) {
        act = activity;
        if (sdk == null) {
            sdk = new GameloanSDK();
        }

        if (loanMap == null) {
            loanMap = new HashMap();
        }
        return sdk;
    }

    /**
     * 开启或关闭log日志打印输出功能
     */
    public void setDebug(boolean isDebug) {
        LogUtils.setDebugEnabled(isDebug);
    }

    /**
     * 初始化[第一步]
     */
    public GameloanSDK initSDK(String partnerId, final InitCallback callback) {
        buildFiles();
        partnerid = partnerId;
        //初始化图片显示模块
        ImageLoaderHelper.getInstance();
        ImageLoaderHelper.init(act);

        // The request completes later through the callback, which may be null.
        HttpHelper.getInstance(act)
                .post("app/init", new HttpHelper.ResultCallback() {
                    @Override
                    public void success(String data) {
                        // The response is parsed into InitBean, and three values from its urls and
                        // aboutUs parts are committed to "init_info" before isInit is set, so
                        // anything reading that file after succ finds them.
                        InitBean tempInit = (InitBean) JsonUtils.fromJson(data, InitBean.class);
                        InitBean.UrlsBean urls = tempInit.getUrls();
                        InitBean.AboutUsBean aboutUs = tempInit.getAboutUs();

                        PreferenceStore.Editor.open(act, "init_info")
                                .put("imageCodeUrl", urls.getImageCodeUrl())
                                .put("wxQrcode", aboutUs.getWxQrcode())
                                .put("arbitrationProto", urls.getArbitrationProto())
                                .commit();
                        isInit = true;
                        if (callback != null) {
                            callback.succ();
                        }
                    }

                    @Override
                    public void failure(String code, String message) {
                        isInit = false;
                        if (callback != null) {
                            callback.fail(code, message);
                        }
                    }

                });
        // Returns at once with the request still pending; isInit only turns true once success
        // runs.
        return sdk;
    }

    /**
     * 构建文件存储目录
     */
    private void buildFiles() {
        // Both folders sit under the SDK directory from Constants; mkdirs also creates missing
        // parents, and existing folders are left alone.
        File downloadFile = new File(Constants.PathConstants.sdkDir + "Download/");
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        File videoFile = new File(Constants.PathConstants.sdkDir + "Video/");
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
    }

    /**
     * 放款[第二步]
     */
    public GameloanSDK loanSDK(Map map, LoanCallback callback) {
        // Before init succeeds the call only shows a toast and returns, so the callback is not
        // stored and no request is made.
        if (!isInit) {
            Toast.makeText(act, "请先进行初始化", Toast.LENGTH_SHORT)
                    .show();
            return sdk;
        }
        loanCallback = callback;
        // With a null map only the callback is stored and no identity request is sent.
        if (map != null) {
            for (String key : (Set<String>) map.keySet()) {
                loanMap.put(key, map.get(key));
            }

            //关键字存储
            try {
                // gamePaymentTime is cast to String, so a value of another type throws
                // ClassCastException, which the catch prints, and neither payment param is added;
                // gamePayment is turned into text by concatenation, so a numeric value passes the
                // check too.
                if (!TextUtils.isEmpty((String) map.get("gamePaymentTime"))
                        && !TextUtils.isEmpty("" + map.get("gamePayment"))) {
                    HttpHelper httpHelper = HttpHelper.getInstance(act);
                    httpHelper.putParam("gamePaymentTime", map.get("gamePaymentTime"));
                    httpHelper.putParam("gamePayment", map.get("gamePayment"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // openid is sent with the identity request; on success the user's id and access token
            // go to "user_info" before judgeAuth routes on the flag.
            HttpHelper.getInstance(act)
                    .putParam("openid", map.get("openid"))    //用户ID
                    .post("puser/getIdentityInfo", new HttpHelper.ResultCallback() {
                        @Override
                        public void success(String data) {
                            UserInfoBean user=(UserInfoBean) JsonUtils.fromJson(data, UserInfoBean.class);
                            PreferenceStore.Editor.open(act,"user_info")
                                    .put("pUserid",user.getPUserid())
                                    .put("token",user.getAccessToken())
                                    .commit();
                            // With no flag in the response the data is stored but no screen opens.
                            if (user.getFlag()!=null){
                                judgeAuth(user.getFlag());
                            }
                        }
                        @Override
                        public void failure(String code, String message) {
                        }
                    });
        }
        return sdk;
    }

    /**
     * 判断用户身份验证信息
     */
    final void  judgeAuth(final UserInfoBean.FlagBean flag){
        // runOnUiThread puts the Toast and the activity start on the main thread, whatever thread
        // delivers the response.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent();
                // "0" shows the auth toast and opens PhoneActivity, "1" opens OrderInfoActivity,
                // and any other value returns without starting anything.
                if ("0".equals(flag.getAllAuthComplete())){
                    Toast.makeText(act,ResourceHelper.getInstance(act).getStringRes("gl_auth"),Toast.LENGTH_SHORT).show();
                    intent.setClass(act, PhoneActivity.class);
                }else if ("1".equals(flag.getAllAuthComplete())){
                    intent.setClass(act, OrderInfoActivity.class);
                }else {
                    return;
                }
                act.startActivity(intent);
                // The slide animation is set right after startActivity, because
                // overridePendingTransition only applies to the transition that was just started.
                act.overridePendingTransition(ResourceHelper.getInstance(act).getAnimRes("gl_activity_right_in"),
                        ResourceHelper.getInstance(act).getAnimRes("gl_activity_left_out"));
            }
        });

    }
}
