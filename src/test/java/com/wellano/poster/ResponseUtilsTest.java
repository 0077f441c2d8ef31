/*
 * Unit tests of ResponseUtils covering three things. The first is reply parsing: only code "0" is
 * success. The second is the stored session: token, user type and VIP expiry, which show up
 * through isLogin, isVipUser and the expiry getters until logout clears them. The third is turning
 * a third-party login map into a login request. The session test sets values in order and reads
 * them back after each step, so it depends on a fresh store at the start.
 */
package com.wellano.poster;

import static org.junit.Assert.*;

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
        // A missing code, an empty string, null and non-JSON text all give false rather than
        // throwing.
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"msg\":\"ok\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"code\":\"1\",\"msg\":\"账号或密码错误\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"msg\":\"ok\"}"));
        assertFalse(ResponseUtils.isSuccess(""));
        assertFalse(ResponseUtils.isSuccess(null));
        assertFalse(ResponseUtils.isSuccess("<html>"));
    }

    @Test
    public void loginAndVipFollowTheStoredTokenAndTypeUntilLogout() {
        // With nothing stored there is no login, and the remaining days read "0".
        assertFalse(ResponseUtils.isLogin());
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setUserToken("tok");
        ResponseUtils.setUserName("小明");
        ResponseUtils.setUserType("0");
        assertTrue(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());

        long day = 24L * 3600 * 1000;
        // Expiry is today's UTC day start plus ten and a half days, for example 00:00 + 10 days +
        // 12 h, and the test expects "10" remaining days.
        Date expiry = new Date(System.currentTimeMillis() / day * day + 10 * day + day / 2);
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiry));
        assertTrue(ResponseUtils.isVipUser());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(expiry), ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("10", ResponseUtils.getExpiresDateDays());

        // Logout clears the token, the VIP state and the expiry but keeps the user name.
        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("小明", ResponseUtils.getUserName());
    }

    /**
     * Serializes the getUserInfo result with Gson so the field names, values and order can be
     * compared as one JSON string.
     */
    private static JsonObject login(Map<String, String> info, String type) {
        return new Gson().toJsonTree(ResponseUtils.getUserInfo(info, type)).getAsJsonObject();
    }

    @Test
    public void thirdPartyUserMapsToALoginRequest() {
        Map<String, String> info = new HashMap<>();
        info.put("uid", "wx-1");
        info.put("screen_name", "阿花");
        info.put("iconurl", "http://a/b.png");
        info.put("gender", "女");
        // accountType is the type passed in, appId is fixed, and gender "女" maps to sex "1".
        assertEquals("{\"appId\":\"poster\",\"loginAccount\":\"wx-1\",\"accountType\":\"3\",\"nickName\":\"阿花\",\"avatar\":\"http://a/b.png\",\"sex\":\"1\"}",
                login(info, "3").toString());
        info.put("gender", "男");
        // "男" maps to "0". A map with no gender maps to "2".
        assertEquals("0", login(info, "2").get("sex").getAsString());
        info.remove("gender");
        assertEquals("2", login(info, "2").get("sex").getAsString());
    }
}
