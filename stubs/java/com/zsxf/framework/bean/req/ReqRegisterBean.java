// Stand-in for the maker's framework bean (not served): the user/register request.
package com.zsxf.framework.bean.req;

public class ReqRegisterBean {
    private String appId;
    private String phoneNumber;
    private String passWord;
    private String nickName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
