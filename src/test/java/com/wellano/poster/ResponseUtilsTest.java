package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ResponseUtilsTest extends AppTest {

    @Test
    public void onlyCodeZeroIsSuccess() {
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"msg\":\"ok\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"code\":\"1\",\"msg\":\"账号或密码错误\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"msg\":\"ok\"}"));
        assertFalse(ResponseUtils.isSuccess(""));
        assertFalse(ResponseUtils.isSuccess(null));
        assertFalse(ResponseUtils.isSuccess("<html>"));
    }

    @Test
    public void loginAndVipFollowTheStoredTokenAndTypeUntilLogout() {
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setUserToken("tok");
        ResponseUtils.setUserName("小明");
        ResponseUtils.setUserType("0");
        assertTrue(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());

        long day = 24L * 3600 * 1000;
        long today = System.currentTimeMillis() / day * day;
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(today + 10 * day + day / 2)));
        assertTrue(ResponseUtils.isVipUser());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(today + 10 * day + day / 2)), ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("10", ResponseUtils.getExpiresDateDays());

        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("小明", ResponseUtils.getUserName());
    }

    @Test
    public void thirdPartyUserMapsToALoginRequest() {
        Map<String, String> info = new HashMap<>();
        info.put("uid", "wx-1");
        info.put("screen_name", "阿花");
        info.put("iconurl", "http://a/b.png");
        info.put("gender", "女");
        JsonObject req = new Gson().toJsonTree(ResponseUtils.getUserInfo(info, "3")).getAsJsonObject();
        assertEquals("wx-1", req.get("loginAccount").getAsString());
        assertEquals("阿花", req.get("nickName").getAsString());
        assertEquals("http://a/b.png", req.get("avatar").getAsString());
        assertEquals("3", req.get("accountType").getAsString());
        assertEquals("poster", req.get("appId").getAsString());
        assertEquals("1", req.get("sex").getAsString());
        info.put("gender", "男");
        assertEquals("0", new Gson().toJsonTree(ResponseUtils.getUserInfo(info, "2")).getAsJsonObject().get("sex").getAsString());
        info.remove("gender");
        assertEquals("2", new Gson().toJsonTree(ResponseUtils.getUserInfo(info, "2")).getAsJsonObject().get("sex").getAsString());
    }
}
