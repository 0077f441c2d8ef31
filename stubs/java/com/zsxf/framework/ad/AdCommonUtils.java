// Stand-in for the maker's ad platform (an ad service, not rebuilt): it shows nothing and reports
// that no ad could be shown to a given listener.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdCommonUtils {
    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity, ViewGroup container, AdCallBackListener listener) {
        if (listener != null) {
            listener.fail("no ad: the ad platform is a stand-in");
        }
    }

    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity, ViewGroup container, AdCallBackListener listener, boolean preload) {
        sendAdRequest(param, context, activity, container, listener);
    }
}
