// Stand-in for the maker's request framework (not served): ReqConfig → POST config/get.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {
    public static void getData(ReqConfig req, StringCallback callback) {
        RequestBase.post("config/get", req, callback);
    }
}
