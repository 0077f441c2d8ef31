/*
 * Runs the launch screen: once the user accepts the opening dialog, it starts analytics and app
 * setup, stores several remote switches in preferences, and decides whether to show a splash ad
 * before opening MainActivity. The ad path is a chain of async callbacks. getConfigData reads the
 * ad switch, and only when that switch is "0" does getPlatformAd fetch ad settings and give
 * splash_container to either the TopOn helper or the platform ad helper. Each callback and
 * exception branch in that chain ends in goToMainActivity, which waits 1800 ms and then replaces
 * this screen with MainActivity. The five getConfig calls run independently and only write
 * preferences.
 */
package com.wellano.poster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.wellano.poster.App;
import com.wellano.poster.R;
import com.wellano.poster.base.DeviceUuidFactory;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.config.InitUmConfig;
import com.wellano.poster.util.AdToponUtils;
import com.wellano.poster.util.EmptyUtils;
import com.wellano.poster.view.YsDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity {
    private static final String TAG="StartActivity";

    /**
     * Set only on the TopOn path, from whichever of its listener callbacks fires, so onDestroy can
     * clear the listeners on that ad; stays null when the platform ad path or no ad is used.
     */
    private ATSplashAd splashAd;
    /**
     * Host view for either ad SDK's splash view; it is emptied before leaving so no ad view stays
     * attached.
     */
    private FrameLayout splash_container;
    /**
     * App logo shown during launch; hidden only when the ad switch is "0", leaving the screen to
     * the ad.
     */
    private LinearLayout llAppLogo;
    private Context context;
    /**
     * Same object as context, kept under the Activity type because the ad helpers take both an
     * Activity and a Context.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(StartActivity.this);
        splash_container = findViewById(R.id.start_splash_container);
        llAppLogo = findViewById(R.id.start_app_logo);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context=StartActivity.this;
        activity=this;
        // Nothing else starts until the user answers this dialog: accepting runs initData,
        // declining exits the app, so SDK setup and every network request happen only after
        // acceptance.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });

    }
    /**
     * 初始化数据请求
     */
    private void initData(){
        //友盟初始化
        InitUmConfig.init(this);
        //我的应用的基本信息
        App.initConfig();
        // Starts the ad-switch request, which is the only path that leads to MainActivity; the
        // getConfig calls below do not wait for it and never affect navigation.
        checkSplashAd();
        //判断开关
        getConfig("app.qq.group.switch");
        getConfig("app.frequently.switch");
        getConfig("app.wx.group.switch");
        getConfig("app.pay.preferential");
        getConfig("app.filing.switch");
    }

    /**广告配置开关**/
    private void checkSplashAd(){
        final String adKey= "app.ad.switch";
        // The same key is also the preference name getConfigData writes the switch value under.
        getConfigData(adKey);
    }

    /**
     * 获取广告数据
     */
    private void getPlatformAd(){
        try {
            ReqPlatAdBean reqPlatAdBean=new ReqPlatAdBean();
            reqPlatAdBean.setAdType("splash");                                      //获取广告类型(splash-开机启动广告)
            reqPlatAdBean.setAppId("poster");                                               //app的唯一标识
            reqPlatAdBean.setAdsenseCode("1139268237972733952");              //广告位编码 填写广告位编号
            // Channel comes from the stored "app_channel_no", falling back to "Umeng" here and in
            // getConfig, while getConfigData falls back to "huawei" for the same key.
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","Umeng"));                                        //渠道编码
            reqPlatAdBean.setAppCode("1.1.1");

            // Default device id is the factory UUID; concatenating with "" turns a null result
            // into the text "null" instead of throwing.
            String deviceNo= DeviceUuidFactory.getInstance(context).getDeviceUuid() + "";
            String pCOID= SPUtils.getInstance().getString("app_coid");
            // A stored non-empty "app_coid" takes priority over the generated device UUID.
            if (!StringUtils.isEmpty(pCOID)){
                deviceNo=pCOID;
            }
            reqPlatAdBean.setDeviceNo(deviceNo); // 设备唯一标识码

            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // the JSON parse.
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean bean = new Gson().fromJson(response,RespPlatAdBean.class);

                        if(bean!=null && bean.getData()!=null) {

                            ReqAdParamBean paramBean = bean.getData();
                            paramBean.setDownloadPopup(false);  //设置为true再树立广告点击下载时弹出二次确认下载提示框
                            paramBean.setReqPermission(false);
                            // Picks the SDK from adPlatform, compared ignoring case: "toponad"
                            // goes through ATSDK and AdToponUtils, and any other value goes to
                            // AdCommonUtils with the same container.
                            if(StringUtils.equalsIgnoreCase(bean.getData().getAdPlatform(), "toponad")){
                                //TopOn 广告位
                                ATSDK.setPersonalizedAdStatus(1);
                                // TopOn is initialised with the ad app id plus adKey, and the
                                // remark field is used as the key when adKey is empty.
                                ATSDK.init(context, bean.getData().getAdAppId(), StringUtils.isEmpty(bean.getData().getAdKey())?bean.getData().getRemark():bean.getData().getAdKey());
                                AdToponUtils adToponUtils=new AdToponUtils(activity, context,"StartActivity");
                                // All four TopOn outcomes, loaded, no ad, timeout and dismiss, do
                                // the same three steps: keep the ad for onDestroy, empty the
                                // container, and schedule MainActivity.
                                adToponUtils.showSplashAd(bean.getData().getAdCodeId(), bean.getData().getAdPosition(), splash_container, bean.getData().getAdSetting(), new AdToponUtils.StartListener() {
                                    @Override
                                    public void onAdLoaded(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onNoAdError(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdLoadTimeout(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdDismiss(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }
                                });
                            }else{
                                //平台广告位
                                AdCommonUtils.sendAdRequest(paramBean, context, activity, splash_container, new AdCallBackListener() {
                                    @Override
                                    public void success(String msg) {
                                        // Every platform callback, success included, empties the
                                        // container and schedules MainActivity, so the screen
                                        // moves on whatever the ad result.
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void error(String msg) {
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onTimeout(String msg) {
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void close(String msg) {
                                        splash_container.removeAllViews();
                                        goToMainActivity();
                                    }
                                });
                            }
                        }else{
                            // A successful response without a data object is treated like no ad.
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
            // Any exception while building or sending the request also moves on to MainActivity,
            // so launch does not stall here.
            goToMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the TopOn path assigns splashAd; its ad, download and source-status listeners are
        // set to null when this screen is destroyed.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    private void goToMainActivity() {
        // Empties the ad area, then posts the switch to MainActivity 1800 ms later. The
        // no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one; each call posts its own delayed start.
        splash_container.removeAllViews();
        new Handler().postDelayed(() -> toMainActivity(),1800);
    }

    private void toMainActivity(){
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the launch screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home presses so the launch screen is not left through
        // them while the config and ad chain runs; other keys get default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 通过keyword获取相应配置
     * @param keyword
     */
    private void getConfigData(String keyword){
        try {
            ReqConfig requestBean=new ReqConfig();
            requestBean.setAppId("poster");
            // keyword selects which config entry the server returns; here it is always
            // "app.ad.switch" from checkSplashAd.
            requestBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));                                        //渠道编码
            requestBean.setAppCode("1.1.1");
            requestBean.setKeyword(keyword);                                                      //关键字->广告开关
            RequestConfig.getData(requestBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    // A network failure skips the ad and goes straight on to MainActivity.
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG,response);
                    response=ResponseBaseUtils.getRealResponse(response);

                    if(!ResponseUtils.isSuccess(response)) {                                                  //判断Resopnse是否成功
                        goToMainActivity();
                        return;
                    }
                    ConfigBean configBean=new Gson().fromJson(response, ConfigBean.class);
                    // Defaults used when the response has no entries: switch "-1", which is not
                    // "0" and so skips the ad, ad type "csjad" and pay switch "-1".
                    String isAD="-1";
                    String adType="csjad";
                    String payType="-1";
                    // Only the first returned entry is read; for example, an entry with
                    // configValue "0" and an empty adType stores "0" and "csjad".
                    if (configBean!=null&&configBean.getData()!=null&&configBean.getData().size()>0){
                        isAD=configBean.getData().get(0).getConfigValue();
                        adType=configBean.getData().get(0).getAdType();
                        payType=configBean.getData().get(0).getPayType();
                        if (EmptyUtils.isEmpty(adType)){
                            adType="csjad";
                        }
                    }
                    // All three values are written even when the defaults apply, so a failed
                    // lookup overwrites earlier values with "-1", "csjad" and "-1".
                    SPUtils.getInstance().put("app.ad.switch", isAD);

                    SPUtils.getInstance().put("app.ad.type",adType);
                    SPUtils.getInstance().put("app.pay.switch",payType);
                    // Only the exact string "0" turns the splash ad on; any other value, null
                    // included, goes straight to MainActivity.
                    if ("0".equals(isAD)) {
                        llAppLogo.setVisibility(View.GONE);
                        // 后台配置广告开启状态
                        getPlatformAd();
                    } else {
                        goToMainActivity();
                    }
                }
            });
        }catch (Exception e){
            // An exception while building or sending the request still ends in MainActivity, so
            // launch cannot stall at this step.
            goToMainActivity();
        }

    }

    /**
     * 获取动态配置
     * @param configkey
     */
    private void getConfig(String configkey){
        // Failures are ignored here: a network error, an unsuccessful response or an exception
        // leaves the stored value for configkey unchanged and does not affect navigation.
        try {
            ReqConfig requestBean=new ReqConfig();
            requestBean.setAppId("poster");
            requestBean.setKeyword(configkey);
            requestBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","Umeng"));                                        //渠道编码
            requestBean.setAppCode("1.1.1");
            RequestConfig.getData(requestBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    response=ResponseBaseUtils.getRealResponse(response);
                    if(!ResponseUtils.isSuccess(response)) {                                                  //判断Resopnse是否成功
                        return;
                    }
                    ConfigBean configBean=new Gson().fromJson(response, ConfigBean.class);
                    // Fallback written under configkey when a successful response has no entries;
                    // the fixed string is stored exactly as written.
                    String configValue="jIpJeOd8X160KXJZaLxDjBGn509gEuAK";
                    if (configBean!=null&&configBean.getData()!=null&&configBean.getData().size()>0){
                        configValue=configBean.getData().get(0).getConfigValue();
                    }
                    // The value is stored under the same key it was requested with, so other
                    // screens read it by that key name.
                    SPUtils.getInstance().put(configkey, configValue);
                    // Only for "app.frequently.switch" is the first entry's remark also saved
                    // under the separate key "frequently".
                    if (StringUtils.equals(configkey,"app.frequently.switch")){
                        if (configBean!=null&&configBean.getData()!=null&&configBean.getData().size()>0){                                                       //判断remark.内容
                            SPUtils.getInstance().put("frequently",configBean.getData().get(0).getRemark());
                            Log.d("getConfig", "onResponse: configkey："+configkey+"   bean.getData().get(0).getRemark()"+configBean.getData().get(0).getRemark());
                        }
                    }
                }
            });
        }catch (Exception e){
        }
    }
}
