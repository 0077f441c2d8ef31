/*
 * Drives LoginActivity through login, which types into its two fields, clicks the login button and
 * idles the main looper so toasts and dialogs appear before the checks. The first test checks
 * three things: the local field checks stop any request from being sent, a refusal from user/login
 * shows as a toast and leaves the user logged out, and a success stores the token, flags the user
 * data for refresh and closes the screen. The second shows that the WeChat and QQ buttons appear
 * only after App.initConfig sets the pay SDK flags. Without those clients installed, each tap
 * shows a dialog.
 */
package com.wellano.poster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.os.Looper;
import android.widget.EditText;

import com.wellano.poster.activity.LoginActivity;
import com.wellano.poster.activity.RegisterActivity;
import com.wellano.poster.bean.ResponseUtils;
import com.zsxf.framework.pay.InitPayConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private static void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.lg_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.lg_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginChecksTheFieldsShowsTheServersRefusalAndStoresTheToken() {
        // The reply depends only on the password: "pw1" gets token tok1, and anything else gets
        // the refusal message.
        backend.on("user/login", req -> "pw1".equals(req.get("password").getAsString())
                ? "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"tok1\"}" : "{\"code\":\"1\",\"msg\":\"账号或密码错误\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login(login, "", "pw1");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the number check, while the eleven-digit 13800001111 passes it.
        login(login, "1380000111", "pw1");
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        login(login, "13800001111", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // None of the three rejected attempts may reach the server.
        assertTrue(backend.requests("user/login").isEmpty());

        login(login, "13800001111", "wrong");
        // The toast appends "!" to the server's msg, so the exact text is awaited.
        Backend.await(() -> "账号或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ResponseUtils.isLogin());
        assertFalse(login.isFinishing());

        login(login, "13800001111", "pw1");
        Backend.await(login::isFinishing);
        assertEquals("tok1", ResponseUtils.getUserToken());
        assertTrue(ResponseUtils.isUserDataUpdate());
    }

    @Test
    public void weChatAndQqShowOnlyWhenSetUpAndAskForTheirClient() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.wx_login_btn).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.qq_login_btn).getVisibility());

        App.initConfig();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(InitPayConfig.WX_INIT_FLAG && InitPayConfig.QQ_INIT_FLAG);
        assertEquals(View.VISIBLE, login.findViewById(R.id.wx_login_btn).getVisibility());
        login.findViewById(R.id.wx_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        login.findViewById(R.id.qq_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装QQ!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // to_register must start RegisterActivity and also finish the login screen.
        login.findViewById(R.id.to_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
