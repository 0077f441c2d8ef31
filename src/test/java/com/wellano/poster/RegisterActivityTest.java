/*
 * Robolectric tests for the registration screen: each fills the three fields, clicks the button
 * and then checks the toast, the register request the stubbed backend received and the login state
 * left in ResponseUtils. The main test runs through three cases the screen rejects before sending
 * anything, then a refusal from the server, then a success. The second test checks that the login
 * link swaps screens.
 */
package com.wellano.poster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.wellano.poster.activity.LoginActivity;
import com.wellano.poster.activity.RegisterActivity;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {

    /**
     * Fills the phone, password and repeated password fields and clicks register. It then idles
     * the main looper so that toasts and posted callbacks run before the caller asserts.
     */
    private static void register(RegisterActivity reg, String phone, String password, String again) {
        ((EditText) reg.findViewById(R.id.reg_phone)).setText(phone);
        ((EditText) reg.findViewById(R.id.reg_password)).setText(password);
        ((EditText) reg.findViewById(R.id.reg_r_password)).setText(again);
        reg.findViewById(R.id.reg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerChecksTheFieldsRefusesAKnownPhoneAndLogsTheNewUserIn() {
        // Phone 13800001111 gets code "1" with a refusal message. Any other phone gets code "0"
        // with data "tok2", which the test later expects as the stored token.
        backend.on("user/register", req -> "13800001111".equals(req.get("phoneNumber").getAsString())
                ? "{\"code\":\"1\",\"msg\":\"该手机号已注册\"}" : "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"tok2\"}");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // An empty repeat field is refused with the empty-field toast.
        register(reg, "13900002222", "pw", "");
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 fails the phone check.
        register(reg, "23900002222", "pw", "pw");
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        register(reg, "13900002222", "pw", "pw2");
        assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // None of the three rejected attempts reached the server.
        assertTrue(backend.requests("user/register").isEmpty());

        register(reg, "13800001111", "pw", "pw");
        // The reply arrives asynchronously, so this waits for the refusal toast rather than
        // asserting at once.
        Backend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ResponseUtils.isLogin());
        assertFalse(reg.isFinishing());

        register(reg, "13900002222", "pw", "pw");
        Backend.await(reg::isFinishing);
        assertEquals("tok2", ResponseUtils.getUserToken());
        assertTrue(ResponseUtils.isUserDataUpdate());
        // Index 1, because the refused request is entry 0. The nickname sent is the phone number
        // itself.
        JsonObject sent = backend.requests("user/register").get(1);
        assertEquals("pw", sent.get("passWord").getAsString());
        assertEquals("13900002222", sent.get("nickName").getAsString());
    }

    @Test
    public void loginLinkReplacesTheScreen() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.to_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // The login link starts LoginActivity and finishes the register screen instead of stacking
        // on it.
        assertTrue(reg.isFinishing());
    }
}
