/*
 * Builds a device registration request and sends it through the payment framework's RequestDevice.
 * The request carries this device's persistent UUID, the stored channel number, a fixed app id and
 * app code, and the build's brand and model. The result is only logged: failures are not retried
 * and nothing reaches the caller.
 */
package com.wellano.poster.base;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqDevice;
import com.zsxf.framework.request.RequestDevice;

import okhttp3.Call;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * 上报设备信息
     */
    public static void addDevice(Activity activity) {
        ReqDevice req = new ReqDevice();
        req.setAppId("poster");
        // The UUID comes from DeviceUuidFactory, which keeps it stable across launches through
        // preferences.
        req.setDeviceNo(String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid()));
        // Falls back to a fixed default when no channel number has been saved.
        req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        req.setAppCode("1.1.1");
        req.setBrand(Build.BRAND);
        req.setModel(Build.MODEL);
        RequestDevice.addDevice(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "addDevice error:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "addDevice:" + response);
            }
        });
    }
}
