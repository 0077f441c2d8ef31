package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.AboutActivity;
import com.wellano.poster.activity.FeedBackActivity;
import com.wellano.poster.activity.FrequentlyActivity;
import com.wellano.poster.activity.LoginActivity;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.activity.RechangeActivity;
import com.wellano.poster.activity.SetActivity;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The 我的 tab: the fourth page of MainActivity. */
public class MyFragmentTest extends AppTest {

    private ActivityController<MainActivity> openMyTab() {
        SPUtils.getInstance().put("ysxy", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottomTabView)).getChildAt(3).performClick();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedOutHeaderOpensLoginAndEachRowOpensItsScreen() {
        SPUtils.getInstance().put("app.frequently.switch", "0");
        SPUtils.getInstance().put("frequently", "http://faq.example/faq.html");
        MainActivity main = openMyTab().get();

        assertEquals("点击登录", text(main, R.id.my_user_name));
        assertEquals(View.GONE, main.findViewById(R.id.my_vip_desc).getVisibility());
        assertEquals(LoginActivity.class.getName(), click(main, R.id.my_head_container).getComponent().getClassName());
        assertEquals(RechangeActivity.class.getName(), click(main, R.id.my_line_vip).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(main, R.id.my_line_feedback).getComponent().getClassName());
        assertEquals(SetActivity.class.getName(), click(main, R.id.my_line_set).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(main, R.id.my_line_about).getComponent().getClassName());

        // FAQ: switch "0" shows the stored page, any other value the text
        FrequentlyActivity faq = Robolectric.buildActivity(FrequentlyActivity.class, click(main, R.id.my_line_frequently)).setup().get();
        assertEquals("http://faq.example/faq.html", shadowOf((WebView) faq.findViewById(R.id.web_common_view)).getLastLoadedUrl());
        assertEquals(View.GONE, faq.findViewById(R.id.txtFrequently).getVisibility());
        SPUtils.getInstance().put("app.frequently.switch", "1");
        faq = Robolectric.buildActivity(FrequentlyActivity.class, click(main, R.id.my_line_frequently)).setup().get();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.txtFrequently).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.smoothRefreshLayout_test_scale_effect).getVisibility());
    }

    @Test
    public void afterLoginTheHeaderShowsTheUserFromUserInfo() {
        backend.on("user/login", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"tok1\"}")
                .on("user/info", req -> "tok1".equals(req.get("token").getAsString())
                        ? "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"userName\":\"小明\",\"avatar\":\"\",\"userType\":\"1\",\"endDate\":\"2030-05-06 10:00:00\"}}"
                        : "{\"code\":\"1\",\"msg\":\"登录已失效\"}");
        ActivityController<MainActivity> main = openMyTab();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, click(main.get(), R.id.my_head_container)).setup().get();
        main.pause().stop();
        ((EditText) login.findViewById(R.id.lg_phone)).setText("13800001111");
        ((EditText) login.findViewById(R.id.lg_password)).setText("pw");
        login.findViewById(R.id.login_btn).performClick();
        Backend.await(login::isFinishing);

        main.restart().resume();
        Backend.await(() -> text(main.get(), R.id.my_user_name).equals("小明"));
        assertEquals("VIP：2030-05-06 到期", text(main.get(), R.id.my_vip_desc));
        assertFalse(ResponseUtils.isUserDataUpdate());
        assertNull(click(main.get(), R.id.my_head_container));

        // a token the server no longer knows logs out
        ResponseUtils.setUserToken("old");
        ResponseUtils.setUserDataUpdate("1");
        main.pause().resume();
        Backend.await(() -> text(main.get(), R.id.my_user_name).equals("点击登录"));
        assertFalse(ResponseUtils.isLogin());
        assertEquals(View.GONE, main.get().findViewById(R.id.my_vip_desc).getVisibility());
    }
}
