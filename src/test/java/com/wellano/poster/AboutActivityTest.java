/*
 * Robolectric tests of the about screen against the canned backend from AppTest. They cover the
 * version text, cache clearing, the manual update check and the rating dialog, then logging out
 * and logging off behind their confirmations, and finally the shared check for a log-off that
 * fails or is refused.
 */
package com.wellano.poster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.wellano.poster.activity.AboutActivity;
import com.wellano.poster.activity.FeedBackActivity;
import com.wellano.poster.bean.ResponseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AboutActivityTest extends AppTest {

    @Test
    public void aboutShowsTheVersionClearsTheCacheChecksByHandAndOffersRating() {
        // The reply's appCode 1.1.1 matches the version the screen shows, which is why the manual
        // check below ends in the up-to-date toast.
        backend.on("app/version", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"appCode\":\"1.1.1\",\"content\":\"\",\"downloadUrl\":\"\"}}");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.1.1", text(about, R.id.about_app_version));
        // The test sets no token, so the logout and log-off rows start hidden.
        assertEquals(View.GONE, about.findViewById(R.id.my_line_loginout).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.my_line_logoff).getVisibility());

        about.findViewById(R.id.my_line_clear).performClick();
        // Main-looper time is advanced by 500 ms so the clearing can post its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.my_line_update).performClick();
        // The update check waits on a backend reply, so the test polls for the toast instead of
        // idling once.
        Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries the app's own version.
        assertEquals("1.1.1", backend.requests("app/version").get(0).get("appCode").getAsString());

        about.findViewById(R.id.my_line_grade).performClick();
        assertEquals("立即评价", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Declining the rating dialog leads to the feedback screen instead.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAndLogOffAskThenLogOutAndHideTheRows() {
        backend.on("user/logoff", "{\"code\":\"0\",\"msg\":\"ok\"}");
        ResponseUtils.setUserToken("tok1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.my_line_loginout_line).getVisibility());
        about.findViewById(R.id.my_line_loginout).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The logout is checked right after confirming, with no wait for any reply.
        assertFalse(ResponseUtils.isLogin());
        assertTrue(ResponseUtils.isUserDataUpdate());
        assertEquals(View.GONE, about.findViewById(R.id.my_line_loginout).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.my_line_logoff_line).getVisibility());

        ResponseUtils.setUserToken("tok2");
        // A fresh activity is built because the first one now hides the log-off row.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.my_line_logoff).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        Backend.await(() -> !backend.requests("user/logoff").isEmpty());
        // The log-off request carries the token set just before it, tok2, not the earlier tok1.
        assertEquals("tok2", backend.requests("user/logoff").get(0).get("token").getAsString());
        assertFalse(ResponseUtils.isLogin());
        assertEquals(View.GONE, about.findViewById(R.id.my_line_logoff).getVisibility());
    }

    @Test
    public void aLogOffThatFailsOrIsRefusedIsTold() {
        logOffIsTold(AboutActivity.class, R.id.my_line_logoff);
    }
}
