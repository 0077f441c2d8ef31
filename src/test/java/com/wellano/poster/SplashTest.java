/*
 * Robolectric tests of StartActivity. The splash shows the agreement dialog. Agreeing triggers
 * config fetches, which are stored in SPUtils. Depending on the ad switch, the splash may request
 * a splash ad, and it moves on to MainActivity after a delay. The tests stub config/get and
 * ad/platform replies and advance the main looper's clock to see when navigation happens. One test
 * checks that failed, empty or absent replies still end on MainActivity.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/** The splash: the agreement, the startup configs, the splash ad and the way on to MainActivity. */
public class SplashTest extends AppTest {
    /**
     * A well-formed reply with a non-zero code, used for refused configs and ads.
     */
    private static final String FAIL = "{\"code\":\"1\",\"msg\":\"no\"}";
    /**
     * Config keys fetched besides the ad switch, each stored under its own key.
     */
    private static final String[] SWITCHES = {"app.qq.group.switch", "app.frequently.switch",
            "app.wx.group.switch", "app.pay.preferential", "app.filing.switch"};
    private final SPUtils sp = SPUtils.getInstance();

    private static StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Wraps data in a success envelope with code "0".
     */
    private static String reply(String data) {
        return "{\"code\":\"0\",\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** Lets time pass until the splash has started MainActivity and closed. */
    private static void awaitMain(StartActivity splash) {
        // Each poll advances the looper clock by 100 ms, so delayed navigation can fire while
        // waiting.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Screens.started(shadowOf(splash), MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingStoresItFetchesTheConfigsAndOpensMainAfterTheAdSwitch() {
        // The ad switch gets one entry with value "1", ad type and pay type. Every other key gets
        // "v-" plus its key, so each stored value can be traced back to its request.
        backend.on("config/get", req -> req.get("keyword").getAsString().equals("app.ad.switch")
                ? reply("[{\"configValue\":\"1\",\"adType\":\"toponad\",\"payType\":\"0\"}]")
                : config("v-" + req.get("keyword").getAsString()));
        StartActivity splash = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Agreeing stores the agreement flag and the channel.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", sp.getString("ysxy"));
        assertEquals("Umeng", sp.getString("app_channel_no"));

        // Once the ad switch is stored, nothing starts within 1700 ms, and MainActivity has
        // started by 1800 ms.
        Backend.await(() -> sp.contains("app.ad.switch"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screens.started(shadowOf(splash), MainActivity.class);
        assertTrue(splash.isFinishing());
        // adType and payType from the ad-switch entry are stored, and switch "1" means no splash
        // ad is requested.
        assertEquals("toponad", sp.getString("app.ad.type"));
        assertEquals("0", sp.getString("app.pay.switch"));
        assertTrue(backend.requests("ad/platform").isEmpty());
        Backend.await(() -> Arrays.stream(SWITCHES).allMatch(sp::contains));
        for (String key : SWITCHES) {
            assertEquals("v-" + key, sp.getString(key));
        }

        // The next launch asks no more and goes straight to the configs.
        int asked = backend.requests("config/get").size();
        // The latest dialog is still the first one, so no new agreement dialog appeared. The
        // configs are fetched again with six more requests.
        StartActivity again = launch();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        Backend.await(() -> backend.requests("config/get").size() == asked + 6);
        awaitMain(again);
    }

    @Test
    public void refusingTheAgreementEndsTheApp() {
        StartActivity splash = launch();
        // Refusing finishes the splash without storing agreement or fetching configs.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertEquals("0", sp.getString("ysxy", "0"));
        assertTrue(backend.requests("config/get").isEmpty());
    }

    @Test
    public void adSwitchOnHidesTheLogoAsksTheSplashAdAndStillOpensMain() {
        sp.put("ysxy", "1");
        // With every config at "0", the logo is hidden and a splash ad is requested with the
        // device id.
        backend.on("config/get", config("0"));
        backend.on("ad/platform", reply("{\"adPlatform\":\"toponad\",\"adAppId\":\"a1\",\"remark\":\"k1\",\"adCodeId\":\"c1\"}"));
        StartActivity splash = launch();
        awaitMain(splash);
        assertEquals(View.GONE, splash.findViewById(R.id.start_app_logo).getVisibility());
        JsonObject ad = backend.requests("ad/platform").get(0);
        assertEquals("splash", ad.get("adType").getAsString());
        assertEquals("1139268237972733952", ad.get("adsenseCode").getAsString());
        assertEquals(sp.getString("device_id"), ad.get("deviceNo").getAsString());
    }

    @Test
    public void everyFailureOnTheWayStillLeadsToMain() throws Exception {
        sp.put("ysxy", "1");
        // Failing configs, then an unknown ad platform, null ad data, a refused ad and a stopped
        // backend: each launch still reaches MainActivity.
        backend.on("config/get", FAIL);
        awaitMain(launch());
        backend.on("config/get", config("0"));
        for (String ad : new String[]{reply("{\"adPlatform\":\"platform\"}"), reply("null"), FAIL}) {
            backend.on("ad/platform", ad);
            awaitMain(launch());
        }
        backend.stop();
        awaitMain(launch());
    }

    @Test
    public void storedConfigValuesComeFromTheFirstEntryWithFallbacksForEmptyData() {
        sp.put("ysxy", "1");
        // The frequently key gets two entries, the QQ key gets two, and every other key gets an
        // empty list.
        backend.on("config/get", req -> req.get("keyword").getAsString().equals("app.frequently.switch")
                ? reply("[{\"configValue\":\"0\",\"remark\":\"http://faq\"},{\"configValue\":\"1\",\"remark\":\"x\"}]")
                : req.get("keyword").getAsString().equals("app.qq.group.switch")
                ? reply("[{\"configValue\":\"2\"},{\"configValue\":\"0\"}]") : reply("[]"));
        awaitMain(launch());
        // Empty ad-switch data falls back to "-1", "csjad" and "-1".
        assertEquals("-1", sp.getString("app.ad.switch"));
        assertEquals("csjad", sp.getString("app.ad.type"));
        assertEquals("-1", sp.getString("app.pay.switch"));
        Backend.await(() -> Arrays.stream(SWITCHES).allMatch(sp::contains));
        // Only the first entry counts: "2" rather than "0". The frequently entry's remark is
        // stored under "frequently".
        assertEquals("2", sp.getString("app.qq.group.switch"));
        assertEquals("0", sp.getString("app.frequently.switch"));
        assertEquals("http://faq", sp.getString("frequently"));
        // Empty filing data falls back to this fixed string.
        assertEquals("jIpJeOd8X160KXJZaLxDjBGn509gEuAK", sp.getString("app.filing.switch"));
    }
}
