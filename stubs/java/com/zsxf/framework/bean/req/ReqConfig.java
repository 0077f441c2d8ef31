// Stand-in for the maker's framework bean (not served): the config/get request.
package com.zsxf.framework.bean.req;

public class ReqConfig {
    private String appId;
    private String channelNumber;
    private String appCode;
    private String keyword;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
