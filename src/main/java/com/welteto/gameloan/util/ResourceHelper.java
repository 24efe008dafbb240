/*
 * Looks up resource ids by name through Resources.getIdentifier, so layouts, strings, styles and
 * other resources can be found without the generated R class. getInstance must run first, because
 * it stores the application context that every static lookup reads, and it overwrites that context
 * on each call. setPortrait separately locks an Activity to portrait.
 */
package com.welteto.gameloan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * 描述：按名称查找资源Id
 */
public final class ResourceHelper {

    private static ResourceHelper instance;
    private static Context appContext;

    /**
     * Keeps the application context rather than the one given, so an Activity passed in is not the
     * object held.
     */
    public static ResourceHelper getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    /**
     * 获取id列表中的Id
     */
    public static int getIdRes(String name) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package; each lookup below works the same way with its own resource type.
        return appContext.getResources().getIdentifier(name, "id",
                appContext.getPackageName());
    }

    /**
     * 获取drawable列表中的Id
     */
    public static int getDrawableRes(String name) {
        return appContext.getResources().getIdentifier(name, "drawable",
                appContext.getPackageName());
    }

    /**
     * 获取layout列表中的Id
     */
    public static int getLayoutRes(String name) {
        return appContext.getResources().getIdentifier(name, "layout",
                appContext.getPackageName());
    }

    /**
     * 获取string列表中的Id
     */
    public static int getStringRes(String name) {
        return appContext.getResources().getIdentifier(name, "string",
                appContext.getPackageName());
    }

    /**
     * 获取style列表中的Id
     */
    public static int getStyleRes(String name) {
        return appContext.getResources().getIdentifier(name, "style",
                appContext.getPackageName());
    }

    /**
     * 获取dimen列表中的Id
     */
    public static int getDimenRes(String name) {
        return appContext.getResources().getIdentifier(name, "dimen",
                appContext.getPackageName());
    }

    /**
     * 获取color列表中的Id
     */
    public static int getColorRes(String name) {
        return appContext.getResources().getIdentifier(name, "color",
                appContext.getPackageName());
    }

    /**
     * 获取anim列表中的Id
     */
    public static int getAnimRes(String name) {
        return appContext.getResources().getIdentifier(name, "anim",
                appContext.getPackageName());
    }

    /**
     * 获取array列表中的Id
     */
    public static int getArrayRes(String name) {
        return appContext.getResources().getIdentifier(name, "array",
                appContext.getPackageName());
    }

    /**
     * 设置界面为竖屏
     *
     * @return 总是返回false
     */
    public static boolean setPortrait(Activity activity) {
        // Asks for portrait only when another orientation is requested; any exception from the
        // call is printed and ignored, and the method returns false in every case.
        try {
            if (activity.getRequestedOrientation() !=
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
