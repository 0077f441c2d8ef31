// Stand-in for the maker's request framework (not served): ReqPlatAdBean → POST ad/platform.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {
    public static void getAdsenseData(ReqPlatAdBean req, StringCallback callback) {
        RequestBase.post("ad/platform", req, callback);
    }
}
