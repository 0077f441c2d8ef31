// Stand-in for the maker's request framework (not served): ReqDevice → POST device/add.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqDevice;

public class RequestDevice {
    public static void addDevice(ReqDevice req, StringCallback callback) {
        RequestBase.post("device/add", req, callback);
    }
}
