// Stand-in for the maker's request framework (not served): ReqRechageBean → POST product/list.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {
    public static void getData(ReqRechageBean req, StringCallback callback) {
        RequestBase.post("product/list", req, callback);
    }
}
