// Stand-in for the maker's request framework (not served): ReqRegisterBean → POST user/register.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRegisterBean;

public class RequestRegister {
    public static void getData(ReqRegisterBean req, StringCallback callback) {
        RequestBase.post("user/register", req, callback);
    }
}
