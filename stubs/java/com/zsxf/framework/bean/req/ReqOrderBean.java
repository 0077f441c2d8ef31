// Stand-in for the maker's framework bean (not served): the order/create and order/success request.
package com.zsxf.framework.bean.req;

public class ReqOrderBean {
    private int payType;
    private String productId;
    private String token;
    private String appId;
    private String channelNumber;
    private String appCode;
    private String pageIndex;
    private String pageSize;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
