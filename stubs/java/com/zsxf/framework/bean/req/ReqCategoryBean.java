// Stand-in for the maker's framework bean (not served): the category/list request.
package com.zsxf.framework.bean.req;

public class ReqCategoryBean {
    private String appId;
    private String pageIndex;
    private String pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
