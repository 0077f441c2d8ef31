/*
 * Drives the class list with two canned rows, taps each, and checks the detail screen each tap
 * starts: the first shows its poster and title, and the second, whose title is empty, shows a
 * fallback title. Both ways out, the system back and the iv_back view, must finish the activity.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellano.poster.activity.ClassListActivity;
import com.wellano.poster.activity.TemplateDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The template detail as a list opens it: the poster from its URL, its title, back. */
public class TemplateDetailViewTest extends AppTest {

    /**
     * Builds the detail screen from the Intent the list actually fired, so the extras checked are
     * the ones the list put there; setup() runs it through create, start and resume.
     */
    private static TemplateDetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
    }

    private static String title(TemplateDetailActivity detail) {
        // The title is read from the view with id txt_show_set_back.
        return text(detail, R.id.txt_show_set_back);
    }

    @Test
    public void aTappedTemplateShowsItsPosterAndTitleAndBackCloses() {
        backend.on("ad/list", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"itemsId\":\"7\"}}");
        backend.on("video/list", "{\"code\":\"0\",\"msg\":\"ok\",\"total\":\"2\",\"rows\":[{\"title\":\"春节\",\"link\":\""
                + backend.url("img/a.png") + "\"},{\"title\":\"\",\"link\":\"" + backend.url("img/missing.png") + "\"}]}");
        ClassListActivity list = Robolectric.buildActivity(ClassListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class).putExtra("formType", "index_x")).setup().get();
        RecyclerView grid = list.findViewById(R.id.class_rec_view);
        // The rows arrive asynchronously, so the test waits until both rows of the canned reply
        // reach the adapter before clicking.
        Backend.await(() -> grid.getAdapter().getItemCount() == 2);

        Screens.click(grid, 0);
        TemplateDetailActivity detail = detail(Screens.started(shadowOf(list), TemplateDetailActivity.class));
        ImageView poster = detail.findViewById(R.id.detail_img);
        // The poster loads asynchronously from the first row's link; a non-null drawable shows the
        // image arrived.
        Backend.await(() -> poster.getDrawable() != null);
        assertEquals("春节", title(detail));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // No title: 详情.
        Screens.click(grid, 1);
        TemplateDetailActivity untitled = detail(Screens.started(shadowOf(list), TemplateDetailActivity.class));
        // The second row's title is the empty string, so the screen falls back to 详情.
        assertEquals("详情", title(untitled));
        untitled.findViewById(R.id.iv_back).performClick();
        assertTrue(untitled.isFinishing());
    }
}
