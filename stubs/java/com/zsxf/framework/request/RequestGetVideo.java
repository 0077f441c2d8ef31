// Stand-in for the maker's request framework (not served): ReqVideoBean → POST video/list.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

public class RequestGetVideo {
    public static void getData(ReqVideoBean req, StringCallback callback) {
        RequestBase.post("video/list", req, callback);
    }
}
