// Stand-in for the maker's framework bean (not served): the ad/list request.
package com.zsxf.framework.bean.req;

public class ReqGetAdListBean {
    private String code;
    private String appId;
    private String token;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
