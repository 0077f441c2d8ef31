package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.CommentActivity;
import com.wellano.poster.activity.FeedBackActivity;
import com.wellano.poster.activity.SetActivity;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SetActivityTest extends AppTest {

    private static Intent click(SetActivity set, int id) {
        set.findViewById(id).performClick();
        return shadowOf(set).getNextStartedActivity();
    }

    @Test
    public void settingsKeepTheRecommendSwitchShowTheFilingAndOpenTheirPages() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("1.1.1", ((TextView) set.findViewById(R.id.version_txt)).getText().toString());
        assertEquals("未备案", ((TextView) set.findViewById(R.id.Unregistered)).getText().toString());
        assertEquals(View.GONE, set.findViewById(R.id.login_out_container).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.remove_container).getVisibility());
        assertTrue(((SwitchCompat) set.findViewById(R.id.switcher)).isChecked());
        set.findViewById(R.id.switcher).performClick();
        assertEquals("1", SPUtils.getInstance().getString("app.recommend.switch"));

        Intent filing = click(set, R.id.Unregistered);
        assertEquals(Intent.ACTION_VIEW, filing.getAction());
        assertEquals("https://beian.miit.gov.cn/", filing.getDataString());
        set.findViewById(R.id.clear_cache_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(FeedBackActivity.class.getName(), click(set, R.id.comment_container).getComponent().getClassName());
        Intent privacy = click(set, R.id.ll_zc);
        assertEquals(CommentActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("app.privacy.url", privacy.getStringExtra("keyword"));
        assertEquals("app.protocol.url", click(set, R.id.ll_xy).getStringExtra("keyword"));

        // the next visit, with ads on and a filing number stored
        SPUtils.getInstance().put("app.ad.switch", "0");
        SPUtils.getInstance().put("app.filing.switch", "京ICP备1号");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(((SwitchCompat) set.findViewById(R.id.switcher)).isChecked());
        assertEquals("京ICP备1号", ((TextView) set.findViewById(R.id.Unregistered)).getText().toString());
        set.findViewById(R.id.switcher).performClick();
        assertEquals("0", SPUtils.getInstance().getString("app.recommend.switch"));
        assertNull(click(set, R.id.comment_container));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即评价", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksAndClosesAndLogOffTellsTheServerAndHidesTheRows() {
        backend.on("user/logoff", "{\"code\":\"0\",\"msg\":\"ok\"}");
        ResponseUtils.setUserToken("tok1");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.login_out_container).getVisibility());
        set.findViewById(R.id.login_out_container).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ResponseUtils.isLogin());
        set.findViewById(R.id.login_out_container).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ResponseUtils.isLogin());
        assertTrue(ResponseUtils.isUserDataUpdate());
        assertTrue(set.isFinishing());

        ResponseUtils.setUserToken("tok2");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.remove_container).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        Backend.await(() -> !backend.requests("user/logoff").isEmpty());
        assertEquals("tok2", backend.requests("user/logoff").get(0).get("token").getAsString());
        assertFalse(ResponseUtils.isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.remove_container).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.login_out_container).getVisibility());
        assertFalse(set.isFinishing());
    }
}
