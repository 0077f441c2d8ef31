/*
 * Reads the channel name from the application's manifest meta-data. It returns an empty string
 * when the meta-data block or the key is absent, or when the package lookup fails.
 */
package com.wellano.poster.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UmUtils {

    /**
     * 渠道名：清单中 application 的 UMENG_CHANNEL，没有时为空串
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString gives null both for a missing key and for a non-string value, such as
            // purely numeric meta-data. Such channels also yield the empty string.
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
