/*
 * Drives the FAQ screen the way a user reaches it. fromMyTab stores the switch value and the page
 * address in SPUtils, opens MainActivity on tab 3, clicks the FAQ row and builds
 * FrequentlyActivity from the Intent that click started. The two tests compare what the screen
 * shows for switch "0" against "1", and read the WebView's last loaded URL through loaded. Each
 * ends with back, which must idle the main looper before the finish can be seen.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.FrequentlyActivity;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;


public class FrequentlyActivityTest extends AppTest {

    /** The FAQ screen as the 我的 tab's 常见问题 row opens it. */
    private static FrequentlyActivity fromMyTab(String faqSwitch) {
        // The switch must be stored before MainActivity is built so the FAQ screen sees it: "0"
        // selects the web page, "1" the plain text.
        SPUtils.getInstance().put(Config.APP_FREQUENTLY_SWITCH, faqSwitch);
        SPUtils.getInstance().put("frequently", "https://example.com/faq.html");
        MainActivity main = Screens.main(3).get();
        main.findViewById(R.id.my_line_frequently).performClick();
        return Robolectric.buildActivity(FrequentlyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void back(FrequentlyActivity faq) {
        faq.findViewById(R.id.imageBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faq.isFinishing());
    }

    private static String loaded(FrequentlyActivity faq) {
        // The result is null when the WebView was never given a URL, which the switch-off test
        // relies on.
        return shadowOf((WebView) faq.findViewById(R.id.web_common_view)).getLastLoadedUrl();
    }

    @Test
    public void withTheSwitchOnItShowsAndLoadsTheFaqPageAndBackCloses() {
        FrequentlyActivity faq = fromMyTab("0");
        assertEquals(View.VISIBLE, faq.findViewById(R.id.smoothRefreshLayout_test_scale_effect).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.txtFrequently).getVisibility());
        assertEquals("https://example.com/faq.html", loaded(faq));
        back(faq);
    }

    @Test
    public void withTheSwitchOffItShowsTheTextAndLoadsNothing() {
        FrequentlyActivity faq = fromMyTab("1");
        assertEquals(View.GONE, faq.findViewById(R.id.smoothRefreshLayout_test_scale_effect).getVisibility());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.txtFrequently).getVisibility());
        assertNull(loaded(faq));
        back(faq);
    }
}
