// Stand-in for the maker's request framework (not served): sends and lists feedback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.req.ReqFeedBackList;

public class RequsetFeedBack {
    public static void addData(ReqFeedBack req, StringCallback callback) {
        RequestBase.post("feedback/add", req, callback);
    }

    public static void getData(ReqFeedBackList req, StringCallback callback) {
        RequestBase.post("feedback/list", req, callback);
    }
}
