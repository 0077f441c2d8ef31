/*
 * Tests FeedBackResultActivity, which lists this device's feedback from feedback/list ten rows a
 * page. It masks each phone, shows a reply box only when a reply exists, and shows an empty view
 * when nothing comes back. thirteen answers any pageIndex from a 13-row history. scrollToEnd runs
 * a smooth scroll so the list's scroll listener sees it end. The tests check the first page's
 * content, the second page, a single end toast, phone masking and the empty view for empty,
 * refused or blank replies.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellano.poster.activity.FeedBackResultActivity;
import com.wellano.poster.base.DeviceUuidFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.StringJoiner;

public class FeedBackResultActivityTest extends AppTest {

    private static String page(int total, String rows) {
        return "{\"code\":\"0\",\"total\":\"" + total + "\",\"rows\":[" + rows + "]}";
    }

    private static String row(String phone, String time, String opinion, String reply) {
        return String.format("{\"phone\":\"%s\",\"createTime\":\"%s\",\"opinion\":\"%s\",\"reply\":\"%s\"}", phone, time, opinion, reply);
    }

    /** Thirteen rows, newest first, ten a page; every third has a reply. */
    private static String thirteen(JsonObject request) {
        // Rows taken by earlier pages: page 1 starts at 0, page 2 at 10.
        int from = (request.get("pageIndex").getAsInt() - 1) * 10;
        StringJoiner rows = new StringJoiner(",");
        // Counts down from 13 - from to just above max(0, 3 - from): page 1 gives rows 13 to 4,
        // page 2 gives 3 to 1.
        for (int n = 13 - from; n > Math.max(0, 3 - from); n--) {
            // Phone and day carry n as two digits; only multiples of 3 get a non-empty reply.
            rows.add(row(String.format("138000000%02d", n), String.format("2024-04-%02d 09:30:00", n), "意见" + n, n % 3 == 0 ? "回复" + n : ""));
        }
        return page(13, rows.toString());
    }

    private static String text(FeedBackResultActivity screen, int position, int id) {
        return ((TextView) Screens.item(screen, R.id.feedback_list_rec_view, position, id)).getText().toString();
    }

    private static int replyShown(FeedBackResultActivity screen, int position) {
        return Screens.item(screen, R.id.feedback_list_rec_view, position, R.id.reply_container).getVisibility();
    }

    /** Scrolls to the last row as a finger would, so the list's scroll listener sees the scroll end. */
    private static void scrollToEnd(FeedBackResultActivity screen) {
        RecyclerView list = screen.findViewById(R.id.feedback_list_rec_view);
        // A smooth scroll, rather than a jump, passes through the scroll states the listener
        // watches.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Steps the clock 50 ms at a time, at least once and at most 40 times, until the list is
        // idle again.
        for (int i = 0; i < 40 && (i == 0 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void listsThisDevicesFeedbackTenAPageAndSaysWhenThereIsNoMore() {
        backend.on("feedback/list", FeedBackResultActivityTest::thirteen);
        FeedBackResultActivity screen = Robolectric.buildActivity(FeedBackResultActivity.class).setup().get();
        Backend.await(() -> Screens.count(screen, R.id.feedback_list_rec_view) == 10);
        assertEquals(DeviceUuidFactory.getInstance(screen).getDeviceUuid().toString(),
                backend.requests("feedback/list").get(0).get("imei").getAsString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.data_message).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_message).getVisibility());
        assertEquals("2024-04-13 09:30:00", text(screen, 0, R.id.create_time_txt));
        assertEquals("意见13", text(screen, 0, R.id.opinion_txt));
        // "13800000013" shows its first three characters, six stars and its last two.
        assertEquals("138******13", text(screen, 0, R.id.phone_txt));
        // Row 0 is n=13 with no reply, so its box is gone; row 1 is n=12, a multiple of 3, so its
        // box shows.
        assertEquals(View.GONE, replyShown(screen, 0));
        assertEquals(View.VISIBLE, replyShown(screen, 1));
        assertEquals("回复12", text(screen, 1, R.id.reply_txt));

        scrollToEnd(screen);
        Backend.await(() -> Screens.count(screen, R.id.feedback_list_rec_view) == 13);
        assertEquals("2", backend.requests("feedback/list").get(1).get("pageIndex").getAsString());
        scrollToEnd(screen);
        // All 13 rows of a total of 13 are loaded, so this scroll tells there is no more without
        // asking.
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        assertEquals("意见1", text(screen, 12, R.id.opinion_txt));
        ((RecyclerView) screen.findViewById(R.id.feedback_list_rec_view)).scrollToPosition(0);
        scrollToEnd(screen);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, backend.requests("feedback/list").size());
    }

    @Test
    public void phoneShowsItsFirstThreeStarsAndLastTwo() {
        backend.on("feedback/list", page(3, String.join(",", row("13812345678", "t", "a", ""),
                row("user@example.com", "t", "b", ""), row("12345", "t", "c", ""))));
        FeedBackResultActivity screen = Robolectric.buildActivity(FeedBackResultActivity.class).setup().get();
        Backend.await(() -> Screens.count(screen, R.id.feedback_list_rec_view) == 3);
        assertEquals("138******78", text(screen, 0, R.id.phone_txt));
        assertEquals("use******om", text(screen, 1, R.id.phone_txt));
        // A five-character value is shown unmasked.
        assertEquals("12345", text(screen, 2, R.id.phone_txt));
    }

    @Test
    public void anEmptyRefusedOrBlankReplyLeavesTheEmptyView() {
        for (String reply : new String[]{page(0, ""), "{\"code\":\"1\",\"msg\":\"no\"}", ""}) {
            backend.on("feedback/list", reply);
            int asked = backend.requests("feedback/list").size();
            FeedBackResultActivity screen = Robolectric.buildActivity(FeedBackResultActivity.class).setup().get();
            Backend.await(() -> backend.requests("feedback/list").size() > asked && Screens.replied());
            shadowOf(Looper.getMainLooper()).idle();
            // None of the three replies raises a toast.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.no_message).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.data_message).getVisibility());
            assertEquals(0, Screens.count(screen, R.id.feedback_list_rec_view));
        }
    }
}
