package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.bean.ResponseUtils;
import com.zsxf.framework.pay.InitPayConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the app's tests: a fresh backend and fresh preferences for each test. SPUtils and the
 * pay flags are static and outlive one test's Application, so they are reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        SPUtils.getInstance().clear();
        InitPayConfig.WX_INIT_FLAG = false;
        InitPayConfig.WX_H5_INIT_FLAG = false;
        InitPayConfig.ALI_INIT_FLAG = false;
        InitPayConfig.QQ_INIT_FLAG = false;
        backend = new Backend();
    }

    /** ButterKnife drops clicks until the main looper runs its re-enable, which a test's end discards. */
    @Before
    public void enableButterKnifeClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** A config/get reply with one entry. */
    protected static String config(String value) {
        return "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"configValue\":\"" + value + "\",\"adType\":\"\",\"payType\":\"0\",\"remark\":\"\"}]}";
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the latest dialog and lets its listener run. */
    protected static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs off through the row with the given id, the server failing, then refusing: each is told. */
    protected void logOffIsTold(Class<? extends Activity> type, int row) {
        int told = 0;
        for (String reply : Arrays.asList(null, "{\"code\":\"1\",\"msg\":\"no\"}")) {
            backend.on("user/logoff", reply);
            ResponseUtils.setUserToken("tok1");
            Robolectric.buildActivity(type).setup().get().findViewById(row).performClick();
            press(AlertDialog.BUTTON_POSITIVE);
            int shown = ++told;
            Backend.await(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("注销失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
