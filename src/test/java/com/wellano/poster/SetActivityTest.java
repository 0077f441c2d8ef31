/*
 * Robolectric tests of the settings screen. The first test checks the rows shown when no one is
 * logged in, and the pages or dialogs each row opens depending on stored switches. The second logs
 * out and logs off with a stored token and checks the session, the server request and which rows
 * stay visible. Stored SPUtils values carry from the first visit into the second within a test, so
 * statement order matters.
 */
package com.wellano.poster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.FeedBackActivity;
import com.wellano.poster.activity.SetActivity;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SetActivityTest extends AppTest {

    /**
     * Clicks the view and returns the activity it started, or null when the click started none.
     */
    private static Intent click(SetActivity set, int id) {
        set.findViewById(id).performClick();
        return shadowOf(set).getNextStartedActivity();
    }

    @Test
    public void settingsKeepTheRecommendSwitchShowTheFilingAndOpenTheirPages() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // When not logged in: version text, the unfiled notice, the logout row hidden and the
        // recommend switch checked.
        assertEquals("1.1.1", text(set, R.id.version_txt));
        assertEquals("未备案", text(set, R.id.Unregistered));
        assertEquals(View.GONE, set.findViewById(R.id.login_out_container).getVisibility());
        assertTrue(((Checkable) set.findViewById(R.id.switcher)).isChecked());
        // Clicking the checked switch stores "1" under the recommend key.
        set.findViewById(R.id.switcher).performClick();
        assertEquals("1", SPUtils.getInstance().getString("app.recommend.switch"));

        // The filing row opens the government filing site.
        assertEquals("https://beian.miit.gov.cn/", click(set, R.id.Unregistered).getDataString());
        set.findViewById(R.id.clear_cache_container).performClick();
        // The cache-cleared toast appears only after 2000 ms: nothing at 1999 ms, the toast one
        // millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(FeedBackActivity.class.getName(), click(set, R.id.comment_container).getComponent().getClassName());
        // The privacy and protocol rows pass a config key, not a URL, as the "keyword" extra.
        assertEquals("app.privacy.url", click(set, R.id.ll_zc).getStringExtra("keyword"));
        assertEquals("app.protocol.url", click(set, R.id.ll_xy).getStringExtra("keyword"));

        // the next visit, with ads on and a filing number stored
        SPUtils.getInstance().put("app.ad.switch", "0");
        // The recommend value stored above carries over, so the new screen shows the switch
        // unchecked.
        SPUtils.getInstance().put("app.filing.switch", "京ICP备1号");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(((Checkable) set.findViewById(R.id.switcher)).isChecked());
        assertEquals("京ICP备1号", text(set, R.id.Unregistered));
        // With the ad switch at "0", the feedback row first shows a rating dialog. Its negative
        // button then opens FeedBackActivity.
        assertNull(click(set, R.id.comment_container));
        assertEquals("立即评价", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksAndClosesAndLogOffTellsTheServerAndHidesTheRows() {
        // Log-off replies with success.
        backend.on("user/logoff", "{\"code\":\"0\",\"msg\":\"ok\"}");
        ResponseUtils.setUserToken("tok1");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Confirming logout clears the login, flags the user data for refresh and closes the
        // screen.
        set.findViewById(R.id.login_out_container).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ResponseUtils.isLogin());
        assertTrue(ResponseUtils.isUserDataUpdate());
        assertTrue(set.isFinishing());

        ResponseUtils.setUserToken("tok2");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Log-off sends the stored token, and the screen stays open with both account rows hidden.
        set.findViewById(R.id.remove_container).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The request goes out asynchronously, so the test waits until it has been recorded.
        Backend.await(() -> !backend.requests("user/logoff").isEmpty());
        assertEquals("tok2", backend.requests("user/logoff").get(0).get("token").getAsString());
        assertFalse(ResponseUtils.isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.remove_container).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.login_out_container).getVisibility());
        assertFalse(set.isFinishing());
    }

    @Test
    public void aLogOffThatFailsOrIsRefusedIsTold() {
        logOffIsTold(SetActivity.class, R.id.remove_container);
    }
}
