// Stand-in for the Umeng share SDK (not served): no WeChat/QQ client is reachable, so sign-in reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/** One shared instance; callbacks run on the main thread. */
public final class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Signs in to no platform, so the config is not used. */
    public void setShareConfig(UMShareConfig config) {
    }

    /** No platform client here: always reports onError with an IllegalStateException. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        onMain(() -> listener.onError(platform, 0,
                new IllegalStateException("no client for " + platform)));
    }

    /** Nothing is authorized here, so revoking always completes, with an empty map. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        onMain(() -> listener.onComplete(platform, 1, Collections.emptyMap()));
    }

    /** No platform activity is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
