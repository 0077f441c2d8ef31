package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.poster.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;

/** A person's actions on lists and screens, and the replies they need, for the jobs' tests. */
final class ListActions {
    /** MainActivity, the agreement given. */
    static MainActivity main() {
        SPUtils.getInstance().put("ysxy", "1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lays the window out again, as a frame would, so the list has views for its items. */
    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks item N of the list, scrolled into view. */
    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls to the list's end as a finger would, so its scroll listeners see the scroll stop. */
    static void scrollToEnd(RecyclerView list) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
    }

    /** Flings towards the position, again if a fling stops short, each time to a standstill. */
    static void scrollTo(RecyclerView list, int position) {
        layout(list);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        for (int tries = 0; tries < 5 && (tries == 0 || manager.findLastVisibleItemPosition() < position); tries++) {
            list.smoothScrollToPosition(position);
            for (int i = 0; i < 40 && (i == 0 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
    }

    /**
     * A video/list reply: the page asked for of a category's templates, titled categoryId + index;
     * totals gives each category's count.
     */
    static String videos(JsonObject request, Map<String, Integer> totals) {
        int total = totals.getOrDefault(request.get("categoryId").getAsString(), 0);
        int size = Integer.parseInt(request.get("pageSize").getAsString());
        int from = (Integer.parseInt(request.get("pageIndex").getAsString()) - 1) * size;
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < Math.min(total, from + size); i++) {
            String title = request.get("categoryId").getAsString() + i;
            rows.append(i == from ? "" : ",").append("{\"videoId\":\"").append(title).append("\",\"title\":\"")
                    .append(title).append("\",\"link\":\"http://p/").append(title).append(".png\"}");
        }
        return "{\"code\":\"0\",\"msg\":\"ok\",\"total\":\"" + total + "\",\"rows\":[" + rows + "]}";
    }

    /** The activity the screen started last, which must be of the given class. */
    static Intent started(ShadowActivity screen, Class<?> type) {
        Intent intent = screen.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
