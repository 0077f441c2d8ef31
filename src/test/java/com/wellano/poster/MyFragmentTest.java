/*
 * Exercises the 我的 tab from a logged-out and a logged-in state. openMyTab builds MainActivity and
 * taps the fourth tab. opens taps a view and returns the class its Intent targets. faq builds a
 * new FAQ screen from the Intent the FAQ row starts, so each call sees the current switch value.
 * The login test stops the main screen while LoginActivity runs, so that restart and resume are
 * what refresh the header from user/info.
 */
package com.wellano.poster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.*;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The 我的 tab: the fourth page of MainActivity. */
public class MyFragmentTest extends AppTest {

    private ActivityController<MainActivity> openMyTab() {
        // ysxy "1" makes InitAdConfig.isAgreement() true, as InitAdConfigTest shows, before the
        // screen is built.
        SPUtils.getInstance().put("ysxy", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottomTabView)).getChildAt(3).performClick();
        return main;
    }

    private static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static FrequentlyActivity faq(MainActivity main) {
        main.findViewById(R.id.my_line_frequently).performClick();
        return Robolectric.buildActivity(FrequentlyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loggedOutHeaderOpensLoginAndEachRowOpensItsScreen() {
        SPUtils.getInstance().put("app.frequently.switch", "0");
        SPUtils.getInstance().put("frequently", "http://faq.example/faq.html");
        MainActivity main = openMyTab().get();

        // While logged out, the header shows the login prompt and hides the VIP line, and the
        // header opens LoginActivity.
        assertEquals("点击登录", text(main, R.id.my_user_name));
        assertEquals(View.GONE, main.findViewById(R.id.my_vip_desc).getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.my_head_container));
        assertEquals(RechangeActivity.class.getName(), opens(main, R.id.my_line_vip));
        assertEquals(FeedBackActivity.class.getName(), opens(main, R.id.my_line_feedback));
        assertEquals(SetActivity.class.getName(), opens(main, R.id.my_line_set));
        assertEquals(AboutActivity.class.getName(), opens(main, R.id.my_line_about));

        // FAQ: switch "0" shows the stored page, any other value the text
        assertEquals("http://faq.example/faq.html", shadowOf((WebView) faq(main).findViewById(R.id.web_common_view)).getLastLoadedUrl());
        // The same tab, once switched to "1", gives a FAQ screen showing the text.
        SPUtils.getInstance().put("app.frequently.switch", "1");
        assertEquals(View.VISIBLE, faq(main).findViewById(R.id.txtFrequently).getVisibility());
    }

    @Test
    public void afterLoginTheHeaderShowsTheUserFromUserInfo() {
        // user/info returns user data only for tok1, the token user/login hands out. Any other
        // token gets the 登录已失效 refusal.
        backend.on("user/login", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"tok1\"}")
                .on("user/info", req -> "tok1".equals(req.get("token").getAsString())
                        ? "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"userName\":\"小明\",\"avatar\":\"\",\"userType\":\"1\",\"endDate\":\"2030-05-06 10:00:00\"}}"
                        : "{\"code\":\"1\",\"msg\":\"登录已失效\"}");
        ActivityController<MainActivity> main = openMyTab();
        main.get().findViewById(R.id.my_head_container).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The main screen is stopped while login runs, so only the later restart can pick up the
        // new token.
        main.pause().stop();
        ((EditText) login.findViewById(R.id.lg_phone)).setText("13800001111");
        ((EditText) login.findViewById(R.id.lg_password)).setText("pw");
        login.findViewById(R.id.login_btn).performClick();
        Backend.await(login::isFinishing);

        main.restart().resume();
        Backend.await(() -> text(main.get(), R.id.my_user_name).equals("小明"));
        // The header shows only the date part of endDate and drops 10:00:00.
        assertEquals("VIP：2030-05-06 到期", text(main.get(), R.id.my_vip_desc));
        // The successful refresh clears the update flag that login set.
        assertFalse(ResponseUtils.isUserDataUpdate());

        // a token the server no longer knows logs out
        ResponseUtils.setUserToken("old");
        // With the flag set again and a token the server rejects, the next resume asks user/info.
        // The refusal logs the user out and resets the header.
        ResponseUtils.setUserDataUpdate("1");
        main.pause().resume();
        Backend.await(() -> text(main.get(), R.id.my_user_name).equals("点击登录"));
        assertFalse(ResponseUtils.isLogin());
    }
}
