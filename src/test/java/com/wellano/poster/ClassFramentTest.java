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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The category tab: categories on the left, their templates a page at a time on the right. */
public class ClassFramentTest extends AppTest {
    private MainActivity main;
    private RecyclerView left;
    private RecyclerView right;

    private void openTab() {
        backend.on("category/list", "{\"code\":\"0\",\"msg\":\"ok\",\"total\":\"2\",\"rows\":["
                + "{\"categoryId\":\"a\",\"categoryName\":\"节日\"},{\"categoryId\":\"b\",\"categoryName\":\"促销\"}]}");
        main = Screens.main(0).get();
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        left = main.findViewById(R.id.class_left_rec_view);
        right = main.findViewById(R.id.class_right_rec_view);
    }

    private String title() {
        return text(main, R.id.right_title);
    }

    private int color(int position) {
        Screens.layout(left);
        return ((TextView) left.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.class_cat_item_title)).getCurrentTextColor();
    }

    @Test
    public void categoriesFillAndEachShowsItsTemplatesPageByPage() {
        backend.on("video/list", req -> Screens.videos(req, Map.of("a", 25, "b", 3)));
        openTab();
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
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.requests("video/list").size());

        Screens.click(left, 1);
        Backend.await(() -> right.getAdapter().getItemCount() == 3);
        assertEquals("促销", title());
        assertEquals(marked, color(1));
        List<JsonObject> sent = backend.requests("video/list");
        assertEquals("b", sent.get(3).get("categoryId").getAsString());
        assertEquals("1", sent.get(3).get("pageIndex").getAsString());
        Screens.scrollToEnd(right);
        assertEquals(2, ShadowToast.shownToastCount());

        Screens.click(right, 2);
        assertEquals("b2", Screens.started(shadowOf(main), TemplateDetailActivity.class).getStringExtra("sourceTitle"));
    }

    @Test
    public void aFailedPageSaysNoMoreAndLeavesTheShownTemplates() {
        backend.on("video/list", req -> req.get("categoryId").getAsString().equals("a")
                ? Screens.videos(req, Map.of("a", 5)) : "{\"code\":\"1\",\"msg\":\"no\"}");
        openTab();
        Backend.await(() -> right.getAdapter().getItemCount() == 5);
        Screens.click(left, 1);
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        assertEquals("促销", title());
        assertEquals(5, right.getAdapter().getItemCount());
    }
}
