package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.poster.activity.MainActivity;
import com.zsxf.framework.request.RequestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A person's steps that the job tests share: the main screen at a tab (agreement given), lists and
 * their items, paged replies.
 */
final class Screens {
    private Screens() {
    }

    static ActivityController<MainActivity> main(int tab) {
        SPUtils.getInstance().put("ysxy", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        layout(main.get().getWindow().getDecorView());
        return main;
    }

    /** Lays the window out again, as a frame would, so that lists make the views of their items. */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view ID in item N of the list LIST, scrolled into view. */
    static View item(Activity activity, int list, int position, int id) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        layout(view);
        return view.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** No request of the app is in flight: each reply has been handed to the main looper. */
    static boolean replied() {
        OkHttpClient client = ReflectionHelpers.getStaticField(RequestBase.class, "client");
        return client.dispatcher().runningCallsCount() == 0;
    }

    static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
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
