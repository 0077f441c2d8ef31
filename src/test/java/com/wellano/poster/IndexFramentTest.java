package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.ClassListActivity;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.activity.RechangeActivity;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.activity.WelfareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The home tab: banner, shortcuts, the hot and monthly lists, the promotion entry and its welfare page. */
public class IndexFramentTest extends AppTest {

    private static String posters(String name, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Only the first row skips the leading comma, so posters("hot", 2) yields two objects
            // titled hot0 and hot1.
            rows.append(i == 0 ? "" : ",").append("{\"link\":\"http://p/").append(name).append(i)
                    .append(".png\",\"coverImage\":\"\",\"title\":\"").append(name).append(i).append("\"}");
        }
        return "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"adName\":\"" + name + "\",\"dataList\":[" + rows + "]}}";
    }

    @Test
    public void homeTabShowsBannerListsAndOpensShortcutsAndPosters() {
        // Requests are told apart by their code field, and every code except index_hot gets the
        // three-poster reply.
        backend.on("ad/list", req -> req.get("code").getAsString().equals("index_hot") ? posters("hot", 2) : posters("月度精选", 3));
        MainActivity main = Screens.main(0).get();
        ShadowActivity screen = shadowOf(main);
        RecyclerView hot = main.findViewById(R.id.index_hot_view);
        RecyclerView month = main.findViewById(R.id.index_month_view);
        // The adapters fill only after the replies arrive, so the counts are polled instead of
        // read at once.
        Backend.await(() -> hot.getAdapter().getItemCount() == 2 && month.getAdapter().getItemCount() == 3);
        assertEquals("热门海报", text(main, R.id.index_hot_title));
        assertEquals("月度精选", text(main, R.id.index_month_title));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // Two seconds of looper time move the banner from page 0 to page 1, which shows that it
        // advances by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, banner.getCurrentItem());

        int[] shortcuts = {R.id.phone_poster_btn, R.id.new_media_btn, R.id.promotion_btn, R.id.invitation_btn,
                R.id.activities_btn, R.id.good_morning_btn, R.id.recruit_btn, R.id.restaurant_btn, R.id.templates_btn};
        String[] names = {"phone_poster", "new_media", "promotion", "invitation", "activities", "good_morning",
                "recruit", "restaurant", "templates"};
        // shortcuts and names are parallel arrays. Each button must start ClassListActivity with
        // formType "index_" plus its name, and a title equal to the text of the button's second
        // child.
        for (int i = 0; i < shortcuts.length; i++) {
            View shortcut = main.findViewById(shortcuts[i]);
            shortcut.performClick();
            Intent intent = Screens.started(screen, ClassListActivity.class);
            assertEquals("index_" + names[i], intent.getStringExtra("formType"));
            TextView label = (TextView) ((ViewGroup) shortcut).getChildAt(1);
            assertEquals(label.getText().toString(), intent.getStringExtra("title"));
        }

        // Row 1 of the hot list is hot1, so its title and link both end in 1. Row 2 of the monthly
        // list is 月度精选2.
        Screens.click(hot, 1);
        Intent detail = Screens.started(screen, TemplateDetailActivity.class);
        assertEquals("hot1", detail.getStringExtra("sourceTitle"));
        assertEquals("http://p/hot1.png", detail.getStringExtra("sourceUrl"));
        Screens.click(month, 2);
        assertEquals("月度精选2", Screens.started(screen, TemplateDetailActivity.class).getStringExtra("sourceTitle"));
    }

    @Test
    public void promotionEntryFollowsTheSwitchClosesAndOpensTheWelfarePage() {
        // Only the app.activity.switch key gets "0". Every other key gets "x", which is not "0".
        backend.on("config/get", req -> config(req.get("keyword").getAsString().equals("app.activity.switch") ? "0" : "x"));
        SPUtils.getInstance().put("app.pay.preferential", "年度会员立减30元");
        MainActivity main = Screens.main(0).get();
        View promotion = main.findViewById(R.id.promotion_item);
        Backend.await(() -> promotion.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.promotion_logo_img).performClick();
        Intent intent = Screens.started(shadowOf(main), WelfareActivity.class);
        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class, intent).setup().get();
        assertEquals("活动", text(welfare, R.id.txt_show_set_back));
        assertEquals("年度会员立减30元", text(welfare, R.id.welfare_content));
        welfare.findViewById(R.id.welfare_btn).performClick();
        Screens.started(shadowOf(welfare), RechangeActivity.class);
        // close_img must hide the entry at once, with no wait.
        main.findViewById(R.id.close_img).performClick();
        assertEquals(View.GONE, promotion.getVisibility());

        // Any other value hides it (shown here before the reply, which is held until then).
        CountDownLatch held = new CountDownLatch(1);
        backend.on("config/get", req -> {
            try {
                // The reply is held until countDown. An interrupt is rethrown as an AssertionError
                // so the test fails.
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return config("1");
        });
        View hidden = Screens.main(0).get().findViewById(R.id.promotion_item);
        // The entry is forced visible while the reply is held, so only the held "1" reply can make
        // it GONE again.
        hidden.setVisibility(View.VISIBLE);
        held.countDown();
        Backend.await(() -> hidden.getVisibility() == View.GONE);
    }
}
