/*
 * Wraps two ad flows for one activity. showSplashAd builds a splash ad, relays its load, no-fill,
 * timeout and dismiss events to a StartListener, and shows the ad in the caller's container once
 * it is ready. getPlatformAd asks the platform ad service for an interstitial and hands any
 * returned ad parameters to AdCommonUtils. Both use the activity and context given to the
 * constructor, and TAG only labels log lines.
 */
package com.wellano.poster.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.wellano.poster.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

/**
 * TopOn 开屏广告和平台插屏广告
 */
public class AdToponUtils {
    /**
     * The splash is shown into this activity, and the platform ad request is sent with it.
     */
    private final Activity activity;
    private final Context context;
    private final String TAG;

    /**
     * Every callback receives the ATSplashAd created by that showSplashAd call, so the caller can
     * tell which ad an event came from.
     */
    public interface StartListener {
        void onAdLoaded(ATSplashAd splashAd);

        void onNoAdError(ATSplashAd splashAd);

        void onAdLoadTimeout(ATSplashAd splashAd);

        void onAdDismiss(ATSplashAd splashAd);
    }

    public AdToponUtils(Activity activity, Context context, String tag) {
        this.activity = activity;
        this.context = context;
        this.TAG = tag;
    }

    /**
     * 加载开屏广告到 container，加载成功、无广告、超时、关闭都告诉 listener
     */
    public void showSplashAd(String codeId, String position, FrameLayout container, String setting, StartListener listener) {
        Log.d(TAG, "showSplashAd codeId=" + codeId + " position=" + position);
        ATSplashAd splashAd = new ATSplashAd(context, codeId, null);
        splashAd.setAdListener(new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // The ad is shown only when the SDK reports it ready, yet the listener hears
                // onAdLoaded either way, so a caller cannot take onAdLoaded to mean the ad is on
                // screen.
                if (splashAd.isAdReady()) {
                    splashAd.show(activity, container);
                }
                listener.onAdLoaded(splashAd);
            }

            @Override
            public void onNoAdError(String error) {
                Log.d(TAG, "onNoAdError:" + error);
                listener.onNoAdError(splashAd);
            }

            @Override
            public void onAdLoadTimeout() {
                listener.onAdLoadTimeout(splashAd);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss(splashAd);
            }
        });
        // Loading starts only after the listener is set, so this load's callbacks reach it.
        splashAd.loadAd();
    }

    /**
     * 获取平台插屏广告并展示
     */
    public void getPlatformAd(String adsenseCode) {
        try {
            ReqPlatAdBean req = new ReqPlatAdBean();
            // Ad type, app id, position and app code are fixed here; only the channel and the
            // adsense code vary between calls.
            req.setAdType("inscreen");
            req.setAppId("poster");
            req.setAdPosition("index");
            // The channel comes from the saved preference and falls back to a fixed default when
            // none was saved.
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.1.1");
            req.setAdsenseCode(adsenseCode);
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request is only logged; no ad is shown and the caller is not told.
                    Log.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped first, so the success check and the JSON parse
                    // both see the same text.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            // The returned parameters are sent on with the download popup turned
                            // on.
                            reqAdParamBean.setDownloadPopup(true);
                            AdCommonUtils.sendAdRequest(reqAdParamBean, context, activity, null, null, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
