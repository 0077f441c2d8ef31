/*
 * Tests the feedback form. submit fills contact and comment, clicks submit and returns any alert
 * shown at once, and pass advances the main looper's clock to reach the delayed send. A valid form
 * goes to feedback/add 500 ms after the click, with the device UUID, the stored login token and
 * the channel. A success prompt, cleared fields and a start of FeedBackResultActivity follow.
 * Invalid input stops with a prompt and sends nothing, and a refused or empty reply shows a
 * failure prompt and keeps the form.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.poster.activity.FeedBackActivity;
import com.wellano.poster.activity.FeedBackResultActivity;
import com.wellano.poster.base.DeviceUuidFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class FeedBackActivityTest extends AppTest {

    private static String prompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog exists or the latest one was dismissed, so an old dialog does not
        // count as a prompt.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(FeedBackActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Fills the form and submits it; returns the prompt shown at once. */
    private static String submit(FeedBackActivity screen, String contact, String comment) {
        ((EditText) screen.findViewById(R.id.feedback_contact)).setText(contact);
        ((EditText) screen.findViewById(R.id.feedback_comment)).setText(comment);
        screen.findViewById(R.id.feedback_submit).performClick();
        return prompt();
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void goodFeedbackIsSentHalfASecondLaterThenSucceedsClearsTheFormAndOpensTheResults() {
        // The test stores these under the keys the sent token and channelNumber come from; AppTest
        // clears preferences before each test.
        SPUtils.getInstance().put("login_token", "t1");
        SPUtils.getInstance().put("app_channel_no", "vivo");
        backend.on("feedback/add", "{\"code\":\"0\",\"msg\":\"ok\"}");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        assertNull(submit(screen, "13812345678", "希望多一些模板"));
        // At 499 ms nothing has been sent yet; the next millisecond reaches the 500 ms delay.
        pass(499);
        assertNull(prompt());
        pass(1);
        Backend.await(() -> "反馈成功".equals(prompt()));

        JsonObject sent = backend.requests("feedback/add").get(0);
        assertEquals("13812345678 希望多一些模板 " + DeviceUuidFactory.getInstance(screen).getDeviceUuid() + " t1 vivo", String.join(" ",
                sent.get("phone_num").getAsString(), sent.get("feed_back").getAsString(), sent.get("imei").getAsString(),
                sent.get("token").getAsString(), sent.get("channelNumber").getAsString()));
        assertEquals("", text(screen, R.id.feedback_contact) + text(screen, R.id.feedback_comment));
        assertEquals(FeedBackResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCheckStopsWithItsErrorAnEmailPassesAndMoreOpensTheResults() {
        backend.on("feedback/add", "{\"code\":\"0\",\"msg\":\"ok\"}");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The checks run in order: empty contact, then empty comment, then contact format.
        assertEquals("联系方式不能为空", submit(screen, "", "意见"));
        assertEquals("意见描述不能为空", submit(screen, "13812345678", ""));
        assertEquals("请输入正确的联系方式", submit(screen, "abc", "意见"));
        // A second later the error is still the latest prompt and nothing was sent, so a failed
        // check schedules no send.
        pass(1000);
        assertEquals("请输入正确的联系方式", prompt());
        assertTrue(backend.requests("feedback/add").isEmpty());

        // An email address passes the contact check, as a phone number does.
        submit(screen, "user@example.com", "意见");
        pass(500);
        Backend.await(() -> "反馈成功".equals(prompt()));
        assertEquals("user@example.com", backend.requests("feedback/add").get(0).get("phone_num").getAsString());

        // Clears the result screen started by the first success, so the assertion below sees only
        // the one started by the more button.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.feedback_more_btn).performClick();
        assertEquals(FeedBackResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedOrEmptyReplySaysFeedbackFailedAndKeepsTheForm() {
        String[] reply = {"{\"code\":\"1\",\"msg\":\"no\"}"};
        backend.on("feedback/add", request -> reply[0]);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // A refused code and an empty body each give the failure prompt.
        for (String answer : new String[]{"{\"code\":\"1\",\"msg\":\"no\"}", ""}) {
            reply[0] = answer;
            submit(screen, "13812345678", "意见");
            pass(500);
            Backend.await(() -> "反馈失败".equals(prompt()));
        }
        assertEquals(2, backend.requests("feedback/add").size());
        assertEquals("13812345678意见", text(screen, R.id.feedback_contact) + text(screen, R.id.feedback_comment));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
