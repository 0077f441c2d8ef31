/*
 * Gates a feature behind a rewarded video ad and calls VideoListener.onSuccess when the caller may
 * go ahead. getPlatformAdVideo sends an async request for the ad's settings. Its reply is
 * unwrapped, checked with ResponseUtils.isSuccess and parsed with Gson into RespPlatAdBean. The
 * returned params then go to AdCommonUtils.sendAdRequest to play the ad. A network error, a failed
 * response or empty data lets the feature run without an ad.
 */
package com.wellano.poster.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.wellano.poster.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

public class AdUtils {

    /**
     * Fired either after a rewarded view or when no ad could be fetched, so the caller treats both
     * the same.
     */
    public interface VideoListener{
         void onSuccess();
    }

    public static void getPlatformAdVideo(Activity activity, Context mContext, String TAG,VideoListener videoListener){
        try {
            ReqPlatAdBean platAdBean=new ReqPlatAdBean();
            platAdBean.setAdType("video");
            platAdBean.setAppId(Config.MY_APP_ID);
            platAdBean.setAdsenseCode("YOUR_ADSENSE_CODE");
            // The channel number comes from shared preferences under Config.APP_CHANNEL_NO, with a
            // fixed default when nothing was stored.
            platAdBean.setChannelNumber(  SPUtils.getInstance().getString(Config.APP_CHANNEL_NO,"huawei"));
            platAdBean.setAppCode("1.1.1");
            // The callbacks run later, so the surrounding try/catch only covers building and
            // sending the request.
            RequestPlatAd.getAdsenseData(platAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    ToastUtils.showShort("获取广告失败，功能直接使用");
                    // A failed fetch does not block the user: the listener still fires after the
                    // toast.
                    if(videoListener!=null){
                        videoListener.onSuccess();
                    }
                }
                @Override
                public void onResponse(String response, int id) {
                    // The raw body must be unwrapped first, since both the success check and the
                    // Gson parse read the unwrapped text.
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean bean = new Gson().fromJson(response, RespPlatAdBean.class);
                        if (bean != null && bean.getData() != null) {
                            final ReqAdParamBean retparams=bean.getData();
                            // 传入回调监听即可
                            AdCommonUtils.sendAdRequest(retparams, mContext, activity,null, new AdCallBackListener() {        // success：回调成功  error：回调失败  close：回调关闭  fail：广告调用失败
                                @Override
                                public void success(String msg) {
                                    Log.d(TAG, "----------- success:----------- ");
                                    Log.d(TAG, "----------- isRewardValid:----------- "+ retparams.isRewardValid());
                                    // Only a play that reports a valid reward unlocks the feature;
                                    // a success without the reward flag leaves the listener
                                    // uncalled.
                                    if(videoListener!=null&&retparams.isRewardValid()){
                                        videoListener.onSuccess();
                                    }
                                }

                                @Override
                                public void fail(String msg) {
                                    Log.d(TAG, "----------- fail:----------- ");
                                    ToastUtils.showShort("广告调用失败，请重试");
                                }

                                @Override
                                public void error(String msg) {
                                    Log.d(TAG, "----------- error:----------- ");
                                    Log.d(TAG, "----------- isRewardValid:----------- "+ retparams.isRewardValid());
                                    ToastUtils.showShort("广告调用失败，请重试");
                                }
                                @Override
                                public void onTimeout(String msg) {
                                    Log.d(TAG, "----------- onTimeout:----------- ");
                                    ToastUtils.showShort("广告调用超时，请重试");
                                }

                                @Override
                                public void close(String msg) {
                                    Log.d(TAG, "----------- close:----------- ");
                                }
                            });
                        }else {
                            ToastUtils.showShort("获取广告失败，功能直接使用");
                            if(videoListener!=null){
                                videoListener.onSuccess();
                            }
                        }
                    }else {
                        ToastUtils.showShort("获取广告失败，功能直接使用");
                        if(videoListener!=null){
                            videoListener.onSuccess();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"getPlatformAd"+e.getMessage());
        }
    }
}
