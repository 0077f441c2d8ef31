/*
 * Tests the category tab of MainActivity against the Backend. openTab serves two categories, opens
 * the main screen, switches to the second bottom tab and keeps the left category list and right
 * template grid in fields for the test. Each test installs its video/list reply before openTab,
 * since opening the tab asks for the first page. It then drives scrolls and clicks and waits on
 * adapter or toast counts. The tests cover paging to the end, switching category, refused pages, a
 * page lost to a server error, and replies that arrive after the category changed or the screen
 * was destroyed.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.activity.TemplateDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** The category tab: categories on the left, their templates a page at a time on the right. */
public class ClassFramentTest extends AppTest {
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private RecyclerView left;
    private RecyclerView right;

    private void openTab() {
        backend.on("category/list", "{\"code\":\"0\",\"msg\":\"ok\",\"total\":\"2\",\"rows\":["
                + "{\"categoryId\":\"a\",\"categoryName\":\"节日\"},{\"categoryId\":\"b\",\"categoryName\":\"促销\"}]}");
        screen = Screens.main(0);
        main = screen.get();
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        left = main.findViewById(R.id.class_left_rec_view);
        right = main.findViewById(R.id.class_right_rec_view);
    }

    private String title() {
        return text(main, R.id.right_title);
    }

    private int color(int position) {
        // Lays out the left list first so findViewHolderForAdapterPosition finds a holder for the
        // row.
        Screens.layout(left);
        return ((TextView) left.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.class_cat_item_title)).getCurrentTextColor();
    }

    @Test
    public void categoriesFillAndEachShowsItsTemplatesPageByPage() {
        // Category a holds 25 templates and b holds 3, in the count map given to Screens.videos.
        backend.on("video/list", req -> Screens.videos(req, Map.of("a", 25, "b", 3)));
        openTab();
        // The first page of category a has 12 items, matching the pageSize of 12 asserted below.
        Backend.await(() -> right.getAdapter().getItemCount() == 12);
        int marked = ContextCompat.getColor(main, R.color.color_category_selected);
        assertEquals(2, left.getAdapter().getItemCount());
        assertEquals("节日", title());
        assertEquals(marked, color(0));
        JsonObject first = backend.requests("video/list").get(0);
        assertEquals("a", first.get("categoryId").getAsString());
        assertEquals("2", first.get("videoType").getAsString());
        assertEquals("12", first.get("pageSize").getAsString());

        // 25 templates, 12 a page: pages 2 and 3 (partial), then the end is said once.
        Screens.scrollToEnd(right);
        Backend.await(() -> right.getAdapter().getItemCount() == 24);
        Screens.scrollToEnd(right);
        Backend.await(() -> right.getAdapter().getItemCount() == 25);
        Screens.scrollToEnd(right);
        Screens.scrollToEnd(right);
        // One toast and a request count still at 3 show that the extra scrolls at the end ask
        // nothing more.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.requests("video/list").size());

        Screens.click(left, 1);
        Backend.await(() -> right.getAdapter().getItemCount() == 3);
        assertEquals("促销", title());
        assertEquals(marked, color(1));
        List<JsonObject> sent = backend.requests("video/list");
        // Index 3 because the first three requests were category a's pages; the switch starts b
        // again at pageIndex 1.
        assertEquals("b", sent.get(3).get("categoryId").getAsString());
        assertEquals("1", sent.get(3).get("pageIndex").getAsString());
        Screens.scrollToEnd(right);
        // b's 3 templates fit in one page, so the first scroll to the end already tells the end,
        // raising the toast count to 2.
        assertEquals(2, ShadowToast.shownToastCount());

        Screens.click(right, 2);
        // The expected sourceTitle is the category id followed by the position, "b" and 2.
        assertEquals("b2", Screens.started(shadowOf(main), TemplateDetailActivity.class).getStringExtra("sourceTitle"));
    }

    @Test
    public void aFailedPageSaysNoMoreAndLeavesTheShownTemplates() {
        // Category a answers 5 templates; any other category gets a refusal with code 1.
        backend.on("video/list", req -> req.get("categoryId").getAsString().equals("a")
                ? Screens.videos(req, Map.of("a", 5)) : "{\"code\":\"1\",\"msg\":\"no\"}");
        openTab();
        Backend.await(() -> right.getAdapter().getItemCount() == 5);
        Screens.click(left, 1);
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        assertEquals("促销", title());
        // The refused page for b keeps a's 5 items in the grid even though the title has switched.
        assertEquals(5, right.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageLostOnTheNetworkIsAskedAgainAtTheNextScroll() {
        boolean[] down = {true};
        // Only page 2 fails, and only while down[0] is true; a null reply makes Backend answer
        // 500.
        backend.on("video/list", req -> down[0] && req.get("pageIndex").getAsString().equals("2") ? null : Screens.videos(req, Map.of("a", 25)));
        openTab();
        Backend.await(() -> right.getAdapter().getItemCount() == 12);
        Screens.scrollToEnd(right);
        // Waits for the failed second request to be answered before the server is restored.
        Backend.await(() -> backend.requests("video/list").size() == 2 && Screens.replied());
        down[0] = false;
        right.scrollToPosition(0);
        Screens.scrollToEnd(right);
        Backend.await(() -> right.getAdapter().getItemCount() == 24);
    }

    @Test
    public void aLateReplyIsDroppedWhenItsCategoryIsNoLongerShownAndQuietWhenTheTabIsGone() {
        // Holds category a's replies on the server thread until released, so they arrive after the
        // user has moved on; tryAcquire caps each hold at 5 seconds.
        Semaphore gate = new Semaphore(0);
        String[] code = {"0"};
        backend.on("video/list", req -> {
            try {
                if (req.get("categoryId").getAsString().equals("a")) gate.tryAcquire(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return code[0].equals("0") ? Screens.videos(req, Map.of("a", 12, "b", 3)) : "{\"code\":\"1\",\"msg\":\"no\"}";
        });
        openTab();
        Backend.await(() -> left.getAdapter().getItemCount() == 2);
        // Clicked while a's first page is still held, so b's 3 items show first.
        Screens.click(left, 1);
        Backend.await(() -> right.getAdapter().getItemCount() == 3);
        gate.release();
        Backend.await(() -> backend.requests("video/list").size() == 2 && Screens.replied());
        shadowOf(Looper.getMainLooper()).idle();
        // The count staying at 3 after a's late reply shows it was dropped because b is shown.
        assertEquals(3, right.getAdapter().getItemCount());

        // Later replies are refusals, which would otherwise raise a toast.
        code[0] = "1";
        Screens.click(left, 0);
        // The screen is destroyed before a's second held reply is released; no toast follows.
        screen.pause().stop().destroy();
        gate.release();
        Backend.await(() -> backend.requests("video/list").size() == 3 && Screens.replied());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
