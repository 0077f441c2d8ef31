// Stand-in for the maker's request framework (not served): ReqCategoryBean → POST category/list.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqCategoryBean;

public class RequestGetCategory {
    public static void getData(ReqCategoryBean req, StringCallback callback) {
        RequestBase.post("category/list", req, callback);
    }
}
