// Stand-in for the maker's request framework (not served): ReqOrderBean → POST order/create.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {
    public static void getData(ReqOrderBean req, StringCallback callback) {
        RequestBase.post("order/create", req, callback);
    }
}
