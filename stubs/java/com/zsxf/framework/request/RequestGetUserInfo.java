// Stand-in for the maker's request framework (not served): the user's info and log-off.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {
    public static void getUserInfo(ReqUser req, StringCallback callback) {
        RequestBase.post("user/info", req, callback);
    }

    public static void userLogOff(ReqUser req, StringCallback callback) {
        RequestBase.post("user/logoff", req, callback);
    }
}
