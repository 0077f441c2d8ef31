/*
 * Checks the history tab against records written straight into DownloadRecordDao. Records saved
 * before MainActivity starts must appear newest first, and a tap or the 查看 menu item must open
 * TemplateDetailActivity with the record's fields as extras. 删除 must ask for confirmation before
 * removing both the row and the stored record. The second test covers the empty view and a record
 * saved while the screen is stopped. The helpers item, title and more reach views inside the
 * RecyclerView's rows, and more idles the main looper so the popup exists before it is fetched.
 */
package com.wellano.poster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.entity.DownloadRecord;
import com.wellano.poster.entity.dao.DownloadRecordDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

public class HistoryFramentTest extends AppTest {
    /**
     * Position of the history page among the main screen's tabs.
     */
    private static final int HISTORY = 2;

    /**
     * Every string field comes from the id so the Intent check can predict it: for "v002" the
     * cover is backend.url("img/v002.png"), the source URL "uv002" and the keywords "kv002". The
     * test later reads kept.getId(), so it expects insert to set the key on the passed record.
     */
    private DownloadRecord save(String id, String title, long time) {
        DownloadRecord record = new DownloadRecord(null, id, backend.url("img/" + id + ".png"), "u" + id, title, "15秒", "k" + id,
                new Date(time), new Date(time));
        App.getDaoSession().getDownloadRecordDao().insert(record);
        return record;
    }

    private static View item(MainActivity main, int position, int id) {
        return Screens.item(main, R.id.history_rec_view, position, id);
    }

    private static String title(MainActivity main, int position) {
        return ((TextView) item(main, position, R.id.item_templet_title)).getText().toString();
    }

    private static AlertDialog more(MainActivity main, int position) {
        item(main, position, R.id.item_templet_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void historyTabListsRecordsNewestFirstATapOrMoreViewOpensOneAndDeleteRemovesIt() {
        save("v001", "春节快乐", 1000);
        DownloadRecord kept = save("v002", "元宵喜乐", 2000);
        MainActivity main = Screens.main(HISTORY).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.data_message).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_message).getVisibility());
        assertEquals(2, Screens.count(main, R.id.history_rec_view));
        // The record saved at time 2000 sorts above the one at 1000, so the order is the reverse
        // of insertion.
        assertEquals("元宵喜乐", title(main, 0));
        assertEquals("春节快乐", title(main, 1));
        // The cover loads from backend's img URL after the list is shown, so the drawable is
        // polled.
        Backend.await(() -> ((ImageView) item(main, 0, R.id.item_templet_img)).getDrawable() != null);

        item(main, 0, R.id.templet_item_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extras map to the id, "u"+id, the backend image URL, "k"+id and the fixed duration,
        // joined with spaces into one string for a single comparison.
        assertEquals("v002 uv002 " + backend.url("img/v002.png") + " kv002 15秒", String.join(" ", intent.getStringExtra("sourceId"),
                intent.getStringExtra("sourceUrl"), intent.getStringExtra("coverImage"), intent.getStringExtra("sourceKeywords"),
                intent.getStringExtra("sourceDuration")));
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
        assertEquals("元宵喜乐", ((TextView) detail.findViewById(R.id.txt_show_set_back)).getText().toString());

        // Position 1 holds the older record v001, so 查看 must open that record and not v002.
        AlertDialog menu = more(main, 1);
        assertArrayEquals(new CharSequence[]{"查看", "删除"}, shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(0);
        assertEquals("v001", shadowOf(main).getNextStartedActivity().getStringExtra("sourceId"));

        // The menu is opened again because choosing an item closes it. Index 1 is 删除, which leads
        // to a second dialog asking for confirmation.
        shadowOf(more(main, 1)).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要删除此记录吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Screens.count(main, R.id.history_rec_view));
        assertEquals("元宵喜乐", title(main, 0));
        DownloadRecordDao dao = App.getDaoSession().getDownloadRecordDao();
        // Only v001 was removed, so the DAO holds one row and kept's key still loads.
        assertEquals(1, dao.count());
        assertNotNull(dao.load(kept.getId()));
    }

    @Test
    public void emptyViewWithoutRecordsAndARecordSavedMeanwhileShowsWhenTheTabIsBack() {
        ActivityController<MainActivity> main = Screens.main(1);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.data_message).getVisibility());

        // The record is inserted while the activity is stopped, so the list must be reloaded on
        // restart and resume, not only on creation.
        main.pause().stop();
        save("v003", "情人节告白", 3000);
        main.restart().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.data_message).getVisibility());
        assertEquals("情人节告白", title(main.get(), 0));
    }
}
