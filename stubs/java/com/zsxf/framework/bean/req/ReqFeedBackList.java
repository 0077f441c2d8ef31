// Stand-in for the maker's framework bean (not served): the feedback/list request.
package com.zsxf.framework.bean.req;

public class ReqFeedBackList {
    private String imei;
    private String appId;
    private String token;
    private String pageIndex;
    private String pageSize;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
