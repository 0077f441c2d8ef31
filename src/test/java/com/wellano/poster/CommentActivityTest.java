/*
 * Tests CommentActivity, a titled WebView page. Without a url extra it asks config/get for its
 * keyword and loads the first configValue. With a url extra it loads that URL directly and never
 * asks. loaded reads the last URL given to the shadow WebView, null when nothing was loaded.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellano.poster.activity.CommentActivity;
import com.wellano.poster.activity.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommentActivityTest extends AppTest {

    private static String loaded(CommentActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_common_view)).getLastLoadedUrl();
    }

    private static String title(CommentActivity page) {
        return ((TextView) page.findViewById(R.id.web_view_title)).getText().toString();
    }

    @Test
    public void privacyFromSettingsAsksConfigForItsKeywordAndLoadsTheFirstValue() {
        // The first value echoes the requested keyword into its URL, so the loaded URL shows which
        // keyword was sent; the second value shows that only the first is used.
        backend.on("config/get", request -> "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"configValue\":\"" + backend.url("page/"
                + request.get("keyword").getAsString()) + "\"},{\"configValue\":\"" + backend.url("page/second") + "\"}]}");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.ll_zc).performClick();
        // Builds the page from the intent that Settings started, so its extras come from the
        // privacy row.
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("隐私政策", title(page));
        Backend.await(() -> loaded(page) != null);
        assertEquals(backend.url("page/app.privacy.url"), loaded(page));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aUrlExtraIsLoadedWithoutAskingAndBackClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("title", "活动规则").putExtra("url", "https://example.com/rules.html").putExtra("keyword", "app.privacy.url");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertEquals("活动规则", title(page));
        assertEquals("https://example.com/rules.html", loaded(page));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(backend.requests("config/get").isEmpty());
    }

    @Test
    public void anEmptyOrRefusedConfigReplyLoadsNothing() {
        for (String reply : new String[]{"{\"code\":\"0\",\"msg\":\"ok\",\"data\":[]}", "{\"code\":\"1\",\"msg\":\"no\"}"}) {
            backend.on("config/get", reply);
            // Count before this round, so the await below waits for this page's own request and
            // reply.
            int asked = backend.requests("config/get").size();
            CommentActivity page = Robolectric.buildActivity(CommentActivity.class,
                    new Intent().putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url")).setup().get();
            Backend.await(() -> backend.requests("config/get").size() > asked && Screens.replied());
            // Runs the reply's posted work before checking that nothing was loaded.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(loaded(page));
        }
    }
}
