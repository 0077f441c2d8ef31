/*
 * Keeps the signed-in user's session in the default SPUtils store under string keys (login_token,
 * user_type, user_name, user_avatar, expires_date, user_data_update) and reads it back. isSuccess
 * checks whether a JSON reply carries code "0". updateLogin relies on that check: it refreshes the
 * stored profile from the user-info request, or clears the session through loginOut on an error or
 * a non-success reply. Login state comes only from a non-empty token, and VIP state only from
 * user_type "1". getUserInfo turns a third-party login result map into a ReqLoginBean.
 */
package com.wellano.poster.bean;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.wellano.poster.base.DateUtils;
import com.wellano.poster.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class ResponseUtils {
    /**
     * 判断返回数据是否请求成功，返回对象并非实际对象
     */
    public static boolean isSuccess(String data) {
        // Empty input, and any exception from parsing such as malformed JSON, both give false.
        // Only a code exactly equal to the string "0" gives true.
        try {
            if (EmptyUtils.isEmpty(data)) {
                return false;
            } else {
                if ("0".equals(new Gson().fromJson(data, RespCommon.class).getCode())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put("login_token", token);
    }

    /**
     * Gives "" when no token has been stored, and isLogin depends on that default.
     */
    public static String getUserToken() {
        return SPUtils.getInstance().getString("login_token", "");
    }

    /**
     * loginOut stores "" here, so this returns false after logging out.
     */
    public static boolean isLogin() {
        String token = SPUtils.getInstance().getString("login_token", "");
        if (EmptyUtils.isNotEmpty(token)) {
            return true;
        }
        return false;
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put("user_type", userType);
    }

    public static void setUserName(String userName) {
        SPUtils.getInstance().put("user_name", userName);
    }

    public static String getUserName() {
        return SPUtils.getInstance().getString("user_name", "");
    }

    public static void setUserAvatar(String userAvatar) {
        SPUtils.getInstance().put("user_avatar", userAvatar);
    }

    public static String getUserAvatar() {
        return SPUtils.getInstance().getString("user_avatar", "");
    }

    public static void setExpiresDate(String expiresDate) {
        SPUtils.getInstance().put("expires_date", expiresDate);
    }

    public static String getExpiresDate(String pattern) {
        // The stored expiry string is reformatted with the caller's pattern. Nothing stored, or a
        // failure while reformatting, gives "".
        try {
            String date = SPUtils.getInstance().getString("expires_date");
            if (EmptyUtils.isNotEmpty(date)) {
                return DateUtils.dateToString(date, pattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //  相差天数
    public static String getExpiresDateDays() {
        // The expiry is first reformatted to "yyyy-MM-dd HH:mm:ss" and then parsed back with the
        // same pattern. DateUtils.differentDays then counts the days between now and that date,
        // and the result is returned as a string. Nothing stored, or any failure, gives "0".
        try {
            String date = getExpiresDate("yyyy-MM-dd HH:mm:ss");
            if (EmptyUtils.isNotEmpty(date)) {
                Date expiresDate = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss");
                return String.valueOf(DateUtils.differentDays(new Date(), expiresDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static boolean isVipUser() {
        String isVip = SPUtils.getInstance().getString("user_type", "");
        // Only the exact value "1" counts. loginOut writes "0", so after logout this is false.
        if (EmptyUtils.isNotEmpty(isVip) && "1".equals(isVip)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the token, the type and the expiry. The stored name and avatar are left as they are.
     */
    public static void loginOut() {
        setUserToken("");
        setUserType("0");
        setExpiresDate("");
    }

    public static void updateLogin() {
        updateLogin(null);
    }

    /**
     * As updateLogin(), then runs done (when given) once the reply is handled.
     */
    public static void updateLogin(Runnable done) {
        // When no token is stored, no request is sent and done is not run.
        try {
            boolean isLogin = isLogin();
            if (isLogin) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("poster");
                String token = SPUtils.getInstance().getString("login_token", "");
                reqUser.setToken(token);
                // The reply arrives asynchronously. A failed request is treated like an expired
                // session: the session is cleared and done is still run.
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loginOut();
                        if (done != null) done.run();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is unwrapped by ResponseBaseUtils before its code is checked.
                        response = ResponseBaseUtils.getRealResponse(response);
                        boolean isSuccess = ResponseUtils.isSuccess(response);
                        if (isSuccess) {
                            // Only on success are type, expiry, name and avatar overwritten from
                            // the reply's data object.
                            RespUserInfoBean respUserInfoBean = (new Gson()).fromJson(response, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                        } else {
                            // A reply whose code is not "0" ends the local session.
                            loginOut();
                        }
                        // Runs after the store has been updated or cleared, on both branches.
                        if (done != null) done.run();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第三方登录返回的用户信息
     */
    public static ReqLoginBean getUserInfo(Map<String, String> userInfo, String accountType) {
        ReqLoginBean reqLoginBean = new ReqLoginBean();

        // Reads the keys "uid", "gender", "iconurl" and "screen_name". A missing key leaves that
        // field null.
        String userId = userInfo.get("uid");
        String sex = userInfo.get("gender");
        String faceUrl = userInfo.get("iconurl");
        String nickName = userInfo.get("screen_name");

        reqLoginBean.setAccountType(accountType);
        reqLoginBean.setAppId("poster");
        reqLoginBean.setAvatar(faceUrl);//头像
        reqLoginBean.setLoginAccount(userId);//唯一标识符
        reqLoginBean.setNickName(nickName);//用户昵称
        // Gender maps "男" to "0" and "女" to "1". Any other value, including null, maps to "2".
        if ("男".equals(sex)) {
            reqLoginBean.setSex("0");
        } else if ("女".equals(sex)) {
            reqLoginBean.setSex("1");
        } else {
            reqLoginBean.setSex("2");
        }

        return reqLoginBean;
    }

    /**
     * isUserDataUpdate is true only for "1". clearUserDataUpdate writes "0", which is also the
     * default when nothing is stored.
     */
    public static void setUserDataUpdate(String value) {
        SPUtils.getInstance().put("user_data_update", value);
    }

    public static void clearUserDataUpdate() {
        SPUtils.getInstance().put("user_data_update", "0");
    }

    public static boolean isUserDataUpdate() {
        String isDataUp = SPUtils.getInstance().getString("user_data_update", "0");
        if ("1".equals(isDataUp)) {
            return true;
        }
        return false;
    }
}
