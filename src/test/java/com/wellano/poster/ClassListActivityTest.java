/*
 * Tests ClassListActivity, opened with a title and a formType extra. It asks ad/list with formType
 * as code and uses the itemsId of the reply as the categoryId for video/list. Templates are then
 * paged into its grid ten at a time as the user scrolls to the end. lists wires both replies for
 * category "7" with a given template count. The tests check paging, the end toast, refused and
 * lost pages, and both ways back.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellano.poster.activity.ClassListActivity;
import com.wellano.poster.activity.TemplateDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The class list: a shortcut's formType leads through ad/list's itemsId to pages of templates. */
public class ClassListActivityTest extends AppTest {
    private static final String NO_MORE = "没有更多数据...";

    private ClassListActivity open(String formType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("title", "招聘招生").putExtra("formType", formType);
        return Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
    }

    private void lists(int templates) {
        // Answers itemsId 7 with no ad entries; video/list then serves the given number of
        // templates for category 7.
        backend.on("ad/list", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"itemsId\":\"7\",\"dataList\":[]}}");
        backend.on("video/list", req -> Screens.videos(req, Map.of("7", templates)));
    }

    @Test
    public void shortcutTitleAndItsTemplatesPageByPage() {
        lists(20);
        ClassListActivity list = open("index_recruit");
        RecyclerView grid = list.findViewById(R.id.class_rec_view);
        Backend.await(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("招聘招生", text(list, R.id.txt_show_set_back));
        assertEquals("index_recruit", backend.requests("ad/list").get(0).get("code").getAsString());
        JsonObject first = backend.requests("video/list").get(0);
        assertEquals("7", first.get("categoryId").getAsString());
        assertEquals("2", first.get("videoType").getAsString());
        assertEquals("1", first.get("pageIndex").getAsString());

        // Pages are asked only at the end; 20 templates, 10 a page, make two.
        Screens.scrollTo(grid, 5);
        assertEquals(1, backend.requests("video/list").size());
        Screens.scrollToEnd(grid);
        Backend.await(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals("2", backend.requests("video/list").get(1).get("pageIndex").getAsString());
        // All 20 are loaded, so the next scroll to the end tells there is no more and asks
        // nothing.
        Screens.scrollToEnd(grid);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        Screens.scrollToEnd(grid);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, backend.requests("video/list").size());

        Screens.click(grid, 12);
        // Item 12 of category 7 is expected to carry sourceTitle "712".
        assertEquals("712", Screens.started(shadowOf(list), TemplateDetailActivity.class).getStringExtra("sourceTitle"));
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
        // A second instance checks the system back key separately from the back icon.
        ClassListActivity other = open("index_recruit");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void failedRepliesLeaveTheListAsItWas() {
        lists(25);
        // Replaces lists' video/list reply: page 1 gives 10 of 25, and later pages are refused.
        backend.on("video/list", req -> req.get("pageIndex").getAsString().equals("1")
                ? Screens.videos(req, Map.of("7", 25)) : "{\"code\":\"1\",\"msg\":\"no\"}");
        RecyclerView grid = open("index_recruit").findViewById(R.id.class_rec_view);
        Backend.await(() -> grid.getAdapter().getItemCount() == 10);
        Screens.scrollToEnd(grid);
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        assertEquals(10, grid.getAdapter().getItemCount());

        Screens.scrollToEnd(grid);
        // After the refused page, a further scroll neither toasts again nor asks again, as the
        // request count of 2 shows.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, backend.requests("video/list").size());
    }

    @Test
    public void aNextPageLostOnTheNetworkIsAskedAgainAtTheNextScroll() {
        lists(20);
        boolean[] down = {true};
        backend.on("video/list", req -> down[0] && req.get("pageIndex").getAsString().equals("2") ? null : Screens.videos(req, Map.of("7", 20)));
        RecyclerView grid = open("index_recruit").findViewById(R.id.class_rec_view);
        Backend.await(() -> grid.getAdapter().getItemCount() == 10);
        Screens.scrollToEnd(grid);
        Backend.await(() -> backend.requests("video/list").size() == 2 && Screens.replied());
        down[0] = false;
        grid.scrollToPosition(0);
        Screens.scrollToEnd(grid);
        Backend.await(() -> grid.getAdapter().getItemCount() == 20);
        // Request 2 is the retry; it asks for page 2 again because the lost page did not advance
        // the index.
        assertEquals("2", backend.requests("video/list").get(2).get("pageIndex").getAsString());
    }
}
