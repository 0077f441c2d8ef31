// Stand-in for the maker's framework bean (not served): a feedback row.
package com.zsxf.framework.bean;

public class FeedBackBean {
    private String phone;
    private String opinion;
    private String createTime;
    private String reply;

    public String getPhone() {
        return phone;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReply() {
        return reply;
    }
}
