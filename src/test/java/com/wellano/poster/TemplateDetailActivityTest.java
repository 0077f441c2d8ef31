/*
 * Robolectric tests of the template detail screen. They cover downloading an image, which needs
 * storage permission, the save result dialogs and the DownloadRecord rows. They also cover
 * sharing, which depends on the template's free flag, the user's VIP type and the stored pay
 * switch. Images are served by the stubbed backend, and permission answers are fed back through
 * onRequestPermissionsResult.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.MainActivity;
import com.wellano.poster.activity.RechangeActivity;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.entity.DownloadRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class TemplateDetailActivityTest extends AppTest {
    /**
     * Storage permission the download asks for, and the toast telling the user to enable it in the
     * permission centre.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String ASK_FOR_IT = "请至权限中心打开本应用的读写访问权限";

    /**
     * Builds the detail screen's intent with image and cover URLs on the stub backend, a fixed
     * title and the free flag.
     */
    private TemplateDetailActivity open(String image, boolean isFree) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetailActivity.class)
                .putExtra("sourceUrl", backend.url("img/" + image)).putExtra("coverImage", backend.url("img/cover.png"))
                .putExtra("sourceTitle", "元宵喜乐").putExtra("isFree", isFree);
        return Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Null while no dialog exists, so waits can poll this before the result dialog appears.
     */
    private static CharSequence message() {
        return dialog() == null ? null : shadowOf(dialog()).getMessage();
    }

    /**
     * Asserts the last request was for storage. A grant is also applied to the shadow application
     * so later checks see it. The result is then delivered with the request's own code.
     */
    private static void answer(TemplateDetailActivity detail, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /**
     * Every download record in the app's database.
     */
    private static List<DownloadRecord> records() {
        return App.getDaoSession().getDownloadRecordDao().loadAll();
    }

    @Test
    public void downloadFromTheClassTabAsksThenSavesTheJpegAndARecord() throws Exception {
        // Creates DCIM on the emulated external storage before saving.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // One category and one video whose link is blue.png on the backend.
        backend.on("category/list", "{\"code\":\"0\",\"total\":\"1\",\"rows\":[{\"categoryId\":\"101\"}]}");
        backend.on("video/list", "{\"code\":\"0\",\"total\":\"1\",\"rows\":[{\"videoId\":\"v002\",\"link\":\"" + backend.url("img/blue.png")
                + "\",\"coverImage\":\"c.png\",\"title\":\"元宵喜乐\",\"keywords\":\"元宵\",\"duration\":\"15秒\"}]}");
        // Tab 1 holds the category list, which fills asynchronously.
        MainActivity main = Screens.main(1).get();
        Backend.await(() -> Screens.count(main, R.id.class_right_rec_view) == 1);
        Screens.item(main, R.id.class_right_rec_view, 0, R.id.class_item_container).performClick();
        // The detail screen is built from the intent MainActivity started, so its extras come from
        // the list item.
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.templ_download_btn).performClick();
        // Download first shows a permission explanation dialog, and its positive button leads to
        // the system request.
        assertEquals("权限获取", shadowOf(dialog()).getTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        answer(detail, PackageManager.PERMISSION_GRANTED);
        Backend.await(() -> "图片已保存到相册".equals(message()));

        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // Exactly one .jpg whose first two bytes are FF D8, the JPEG start marker.
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg") && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        DownloadRecord r = records().get(0);
        // The record fields are joined with spaces to compare in one assert. The duration is
        // stored as the description.
        assertEquals("v002 元宵喜乐 c.png " + backend.url("img/blue.png") + " 元宵 15秒", String.join(" ",
                r.getSourceId(), r.getSourceTitle(), r.getCoverImage(), r.getSourceUrl(), r.getSourceKeyWords(), r.getSourceDesc()));
        assertTrue(r.getCreateDate() != null && r.getUpdateDate() != null);
    }

    @Test
    public void cancelOnlyTellsWhereToAllowItAndDenialAlsoStoresItsTime() {
        TemplateDetailActivity detail = open("blue.png", false);
        detail.findViewById(R.id.templ_download_btn).performClick();
        // Cancelling the explanation only shows the toast: no system request and no PermissionTime
        // stored.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ASK_FOR_IT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getLastRequestedPermission());
        assertEquals(0, SPUtils.getInstance().getLong("PermissionTime", 0));

        // Cleared so the next assertion sees a newly shown toast.
        ShadowToast.reset();
        detail.findViewById(R.id.templ_download_btn).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // A denial shows the same toast and stores a positive PermissionTime, with no record
        // saved.
        answer(detail, PackageManager.PERMISSION_DENIED);
        assertEquals(ASK_FOR_IT, ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().getLong("PermissionTime", 0) > 0);
        assertTrue(records().isEmpty());
    }

    @Test
    public void withPermissionAnImageThatCannotBeFetchedSaysSaveFailedAndStoresNoRecord() {
        // Already granted, so no dialog or request. The missing image fails to download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        TemplateDetailActivity detail = open("missing.png", false);
        detail.findViewById(R.id.templ_download_btn).performClick();
        assertNull(shadowOf(detail).getLastRequestedPermission());
        Backend.await(() -> "图片保存失败".equals(message()));
        assertTrue(records().isEmpty());
    }

    /** The one screen the share button opened (class name), or what it shared (action and text). */
    private String share(boolean isFree) {
        // Asserts exactly one activity was started. A plain start returns its class name, and a
        // chooser returns the wrapped send intent's action and text.
        TemplateDetailActivity detail = open("blue.png", isFree);
        detail.findViewById(R.id.templ_share_btn).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertNull(shadowOf(detail).getNextStartedActivity());
        if (!Intent.ACTION_CHOOSER.equals(started.getAction())) {
            return started.getComponent().getClassName();
        }
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareOfAPaidTemplateOpensTheVipScreenForAUserWhoIsNotVip() {
        // Paid template, non-VIP user and pay switch "0" lead to the recharge screen.
        SPUtils.getInstance().put("app.pay.switch", "0");
        assertEquals(RechangeActivity.class.getName(), share(false));
    }

    @Test
    public void shareOpensForAFreeTemplateAVipUserOrWithThePaySwitchOff() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        String free = share(true);
        // The type is reset before the last case so only the pay switch differs.
        ResponseUtils.setUserType("1");
        String vip = share(false);
        ResponseUtils.setUserType("0");
        SPUtils.getInstance().put("app.pay.switch", "1");
        String payOff = share(false);
        for (String shared : new String[]{free, vip, payOff}) {
            // Each case shares a send intent whose text starts with the title and includes the
            // cover URL.
            assertTrue(shared, shared.startsWith(Intent.ACTION_SEND + " 元宵喜乐") && shared.contains(backend.url("img/cover.png")));
        }
    }
}
