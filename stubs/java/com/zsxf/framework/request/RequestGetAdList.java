// Stand-in for the maker's request framework (not served): ReqGetAdListBean → POST ad/list.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqGetAdListBean;

public class RequestGetAdList {
    public static void getData(ReqGetAdListBean req, StringCallback callback) {
        RequestBase.post("ad/list", req, callback);
    }
}
