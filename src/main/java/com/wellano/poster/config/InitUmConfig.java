/*
 * Sets up Umeng analytics. It takes the channel from UmUtils.getChannelName and falls back to
 * channelNo when that is empty. It saves the chosen channel under app_channel_no, then initialises
 * UMConfigure and switches page tracking to automatic.
 */
package com.wellano.poster.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.base.UmUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class InitUmConfig {

    public static String appKey = "YOUR_UMENG_APP_KEY";
    public static String channelNo = "Umeng";


    public static void init(Context context) {
        String UMID = channelNo;
        try {
            String UmChannel = UmUtils.getChannelName(context);
            // If the channel name is empty, the default channelNo is stored and used.
            if (!TextUtils.isEmpty(UmChannel))
                UMID = UmChannel;

            SPUtils.getInstance().put("app_channel_no", UMID);

            UMConfigure.init(context, appKey, UMID, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        } catch (Exception e) {
            // A failure is only logged and printed; it is not rethrown to the caller.
            Log.e("友盟初始化异常", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

    }


}
