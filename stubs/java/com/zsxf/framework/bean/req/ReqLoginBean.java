// Stand-in for the maker's framework bean (not served): the user/login request.
package com.zsxf.framework.bean.req;

public class ReqLoginBean {
    private String appId;
    private String loginAccount;
    private String password;
    private String accountType;
    private String nickName;
    private String avatar;
    private String sex;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
