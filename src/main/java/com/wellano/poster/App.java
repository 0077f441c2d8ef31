/*
 * Sets up process-wide state when the app starts. That state is a logger adapter, one greenDAO
 * session over the "poster.db" database that getDaoSession hands out, and a list of live
 * activities kept current by lifecycle callbacks. initConfig registers the three app ids with the
 * payment framework. exitAPP depends on both the activity list and instance, so it works only
 * after onCreate has run.
 */
package com.wellano.poster;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.wellano.poster.entity.dao.DaoMaster;
import com.wellano.poster.entity.dao.DaoSession;
import com.zsxf.framework.pay.InitPayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: logger, the greenDAO session over the app's database, and the list of open
 * activities that exitAPP finishes.
 */
public class App extends Application {

    // 微信、QQ、支付宝的应用标识（占位，与友盟的 appKey 一样需换成正式的）
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String ALI_APP_ID = "YOUR_ALI_APP_ID";

    /**
     * Set in onCreate. exitAPP reads it, so calling exitAPP before the application is created
     * throws a NullPointerException.
     */
    private static App instance;
    /**
     * Static so DAO access needs no Context. It stays null until onCreate opens the database.
     */
    private static DaoSession daoSession;
    /**
     * Activities in creation order, added on create and removed on destroy, so it holds only those
     * not yet destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "poster.db");
        // getWritableDb opens the database file on the main thread. On first run it also creates
        // the tables through the helper's onCreate.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 我的应用的基本信息：向支付框架登记微信、QQ、支付宝的应用标识
     */
    public static void initConfig() {
        InitPayConfig.initWxPay(WX_APP_ID);
        InitPayConfig.initQQ(QQ_APP_ID);
        InitPayConfig.initAliPay(ALI_APP_ID);
    }

    /**
     * 退出应用：关闭所有页面并结束进程
     */
    public static void exitAPP() {
        // Iterates over a copy, so removals made by onActivityDestroyed while activities finish
        // cannot change the list mid-loop.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
        // Finishing activities alone leaves the process alive. Killing it ends the app even if
        // some activity was never tracked.
        Process.killProcess(Process.myPid());
    }
}
