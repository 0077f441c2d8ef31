/*
 * Covers MainActivity's shell and the requests it makes on start. The first test matches the
 * bottom bar's four children, each with its title label at child 1, to the pager's fragment
 * classes. It checks that tab clicks and pager moves keep the selection in step, and that back
 * opens an exit dialog whose negative button keeps the screen open and whose positive button
 * finishes it. The second test checks that a server version above the app's own shows the update
 * dialog. The third counts requests per start to show which of them depend on the ad switch and
 * the user type.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.fragment.ClassFrament;
import com.wellano.poster.fragment.HistoryFrament;
import com.wellano.poster.fragment.IndexFrament;
import com.wellano.poster.fragment.myFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen: its tabs, the exit confirm, the update check, the interstitial and the device report. */
public class MainActivityTest extends AppTest {

    @Test
    public void fourTabsShowTheirPagesAndBackConfirmsTheExit() {
        MainActivity main = Screens.main(0).get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup tabs = main.findViewById(R.id.bottomTabView);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        String[] titles = {"首页", "分类", "历史", "我的"};
        Class<?>[] types = {IndexFrament.class, ClassFrament.class, HistoryFrament.class, myFragment.class};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
            assertSame(types[i], pages.getItem(i).getClass());
        }
        assertTrue(tabs.getChildAt(0).isSelected());
        // A tab click moves the pager and moves the selection with it.
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals("点击登录", text(main, R.id.my_user_name));
        // Moving the pager directly must also select the matching tab, so the link works in both
        // directions.
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());

        main.onBackPressed();
        assertEquals("您确定退出应用吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // The app reports appCode 1.1.1 (checked below), so the reply's 1.1.2 counts as newer.
        backend.on("app/version", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"appCode\":\"1.1.2\",\"content\":\"新版本\",\"downloadUrl\":\"u\"}}");
        Screens.main(0).get();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(update).getMessage().toString());
        JsonObject sent = backend.requests("app/version").get(0);
        assertEquals("1.1.1", sent.get("appCode").getAsString());
        assertEquals("com.wellano.poster", sent.get("packageName").getAsString());
    }

    @Test
    public void adsOnAskTheInterstitialAndReportTheDeviceUnlessVip() {
        SPUtils.getInstance().put("app.ad.switch", "0");
        Screens.main(0).get();
        // With ads on and a non-VIP user, one start sends a single ad/platform request for the
        // inscreen ad and a single device/add report carrying the stored device_id.
        Backend.await(() -> backend.requests("ad/platform").size() == 1 && backend.requests("device/add").size() == 1);
        JsonObject ad = backend.requests("ad/platform").get(0);
        assertEquals("inscreen", ad.get("adType").getAsString());
        assertEquals("1139268325126176768", ad.get("adsenseCode").getAsString());
        JsonObject device = backend.requests("device/add").get(0);
        assertEquals(SPUtils.getInstance().getString("device_id"), device.get("deviceNo").getAsString());
        assertEquals("poster", device.get("appId").getAsString());

        // A VIP user sees no interstitial; with ads off nothing is asked or reported.
        ResponseUtils.setUserType("1");
        Screens.main(0).get();
        // The test expects two ad/list requests per start, so a count of 4 means the second start
        // has finished. device/add reaching 2 shows that the VIP start still reported the device.
        Backend.await(() -> backend.requests("device/add").size() == 2 && backend.requests("ad/list").size() == 4);
        SPUtils.getInstance().put("app.ad.switch", "1");
        ResponseUtils.setUserType("0");
        Screens.main(0).get();
        // Six ad/list and three app/version requests prove the third start ran before the counts
        // below are read.
        Backend.await(() -> backend.requests("ad/list").size() == 6 && backend.requests("app/version").size() == 3);
        // ad/platform still at 1 means neither the VIP start nor the ads-off start asked for the
        // ad. device/add still at 2 means the ads-off start sent no report.
        assertEquals(1, backend.requests("ad/platform").size());
        assertEquals(2, backend.requests("device/add").size());
    }
}
