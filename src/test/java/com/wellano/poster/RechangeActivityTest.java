/*
 * Tests the VIP purchase screen against stubbed product/list, order/create, user/info and
 * order/success replies. open registers two products, p1 with signType 1 and p2 with signType 0,
 * builds RechangeActivity and waits until the price leaves its "¥--" text, which marks the list as
 * filled. item and select reach rows of the product RecyclerView. pay records how many orders and
 * user/info requests exist, taps confirm, and polls until a new dialog appears or user/info is
 * asked again. It then returns the payType of the order that tap created. The tests cover prices
 * and selection, the terms and login gates, how payType follows the set-up SDK flags, a late
 * refresh after the screen is gone, the VIP header and links, and the share gate on the template
 * screen.
 */
package com.wellano.poster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.AutoActivity;
import com.wellano.poster.activity.RechangeActivity;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.bean.ResponseUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RechangeActivityTest extends AppTest {
    /**
     * A successful order/create reply, reused by the tests that need an order to go through.
     */
    private static final String ORDER = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"prepayid\":\"pp1\",\"orderNo\":\"o1\"}}";

    private RechangeActivity open() {
        backend.on("product/list", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":["
                + "{\"productId\":\"p1\",\"name\":\"连续包月\",\"price\":\"30\",\"salePrice\":\"19.9\",\"signType\":1,\"singleAmount\":\"19.9\"},"
                + "{\"productId\":\"p2\",\"name\":\"年度会员\",\"price\":\"68\",\"salePrice\":\"39.9\",\"signType\":0,\"singleAmount\":\"39.9\"}]}");
        RechangeActivity vip = Robolectric.buildActivity(RechangeActivity.class).setup().get();
        // The price changes from "¥--" only once the products arrive, so this wait marks the end
        // of loading.
        Backend.await(() -> !"¥--".equals(text(vip, R.id.pay_price)));
        return vip;
    }

    private static <T extends View> T item(RechangeActivity vip, int position, int id) {
        RecyclerView list = vip.findViewById(R.id.rechage_rec_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows currently bound.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void select(RechangeActivity vip, int position) {
        item(vip, position, R.id.rechage_item_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms, waits for the outcome (a new dialog, or the user's info asked again after WeChat Pay) and gives the order's payType. */
    private String pay(RechangeActivity vip) {
        // The counts taken before the tap let the wait notice new activity. They also let the
        // return read this tap's order at index orders, even after earlier orders.
        int orders = backend.requests("order/create").size(), infos = backend.requests("user/info").size();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        vip.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.await(() -> {
            // Each poll advances looper time by 100 ms, so work posted or delayed after the reply
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowAlertDialog.getLatestAlertDialog() != before || backend.requests("user/info").size() > infos;
        });
        return backend.requests("order/create").get(orders).get("payType").getAsString();
    }

    private static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void productsFillTheFirstIsSelectedAndATapSelectsAnother() {
        App.initConfig();
        RechangeActivity vip = open();
        assertEquals("开通会员服务", text(vip, R.id.rechage_user_name));
        // p1 is selected first: its sale price of 19.9 against 30 gives the shown discount, 30 −
        // 19.9 = 10.1. With p1 the autos row shows and rechage_wxpay_btn is hidden, and p2
        // reverses both.
        assertEquals("¥19.9", text(vip, R.id.pay_price));
        assertEquals("已优惠 ¥10.1", text(vip, R.id.pay_discount));
        assertTrue(text(vip, R.id.renewalDescription).startsWith("体验结束后19.9元/月"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.autos).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.rechage_wxpay_btn).getVisibility());

        select(vip, 1);
        assertEquals("¥39.9", text(vip, R.id.pay_price));
        // For p2, 68 − 39.9 = 28.1 appears both in the summary and as the row's 立省 text. The
        // selected row's title turns #E0401C and the other row's title is #555555.
        assertEquals("已优惠 ¥28.1", text(vip, R.id.pay_discount));
        assertEquals(View.GONE, vip.findViewById(R.id.autos).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rechage_wxpay_btn).getVisibility());
        assertEquals("立省28.1元", ((TextView) item(vip, 1, R.id.rechage_item_price_desc)).getText().toString());
        assertEquals(Color.parseColor("#E0401C"), ((TextView) item(vip, 1, R.id.rechage_item_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#555555"), ((TextView) item(vip, 0, R.id.rechage_item_title)).getCurrentTextColor());
    }

    @Test
    public void confirmPayNeedsTheTermsAndALoginThenOrdersAndNeverMakesAVip() {
        App.initConfig();
        backend.on("order/create", req -> "bad".equals(req.get("token").getAsString()) ? "{\"code\":\"1\",\"msg\":\"登录已失效\"}" : ORDER);
        backend.on("user/info", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"userName\":\"小明\",\"avatar\":\"\",\"userType\":\"0\",\"endDate\":\"\"}}");
        RechangeActivity vip = open();
        vip.findViewById(R.id.pay_confirm_btn).performClick();
        // Without the terms box ticked, the tap only shows a toast.
        assertEquals("请勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.box).performClick();
        vip.findViewById(R.id.pay_confirm_btn).performClick();
        // With the box ticked but no token, the tap starts LoginBaseActivity for a result and
        // sends no order.
        assertEquals(LoginBaseActivity.class.getName(), shadowOf(vip).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(backend.requests("order/create").isEmpty());

        ResponseUtils.setUserToken("tok1");
        // After App.initConfig, p1 orders with payType "2" and ends in the 支付失败 dialog, which is
        // dismissed before the next step.
        assertEquals("2", pay(vip));
        assertEquals("p1", backend.requests("order/create").get(0).get("productId").getAsString());
        assertEquals("支付失败", dialog());
        press(AlertDialog.BUTTON_POSITIVE);

        select(vip, 1);
        // p2 orders with payType "1", after which user/info is asked again. The reply with
        // userType "0" updates the name but keeps the user non-VIP.
        assertEquals("1", pay(vip));
        Backend.await(() -> "小明".equals(text(vip, R.id.rechage_user_name)));
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("专享服务 会员特权", text(vip, R.id.rechage_vip_desc));
        // rechage_alipay_btn switches the same product back to payType "2".
        vip.findViewById(R.id.rechage_alipay_btn).performClick();
        assertEquals("2", pay(vip));

        ResponseUtils.setUserToken("bad");
        // With token "bad", order/create refuses and the dialog shows the server's msg.
        assertEquals("2", pay(vip));
        assertEquals("登录已失效", dialog());
    }

    @Test
    public void aProductWithoutSignTypeIsOrderedAndTheUserInfoAfterTheScreenIsGoneIsKept() {
        ResponseUtils.setUserToken("tok1");
        backend.on("order/create", ORDER);
        backend.on("user/info", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"userName\":\"小明\",\"avatar\":\"\",\"userType\":\"0\",\"endDate\":\"\"}}");
        // The single product has no name or signType, and its 58 is shown as "¥58" without
        // decimals.
        backend.on("product/list", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"productId\":\"p3\",\"price\":\"90\",\"salePrice\":\"58\"}]}");
        ActivityController<RechangeActivity> screen = Robolectric.buildActivity(RechangeActivity.class).setup();
        Backend.await(() -> "¥58".equals(text(screen.get(), R.id.pay_price)));
        screen.get().findViewById(R.id.pay_confirm_btn).performClick();
        Backend.await(() -> backend.requests("order/create").size() == 1 && Screens.replied());
        shadowOf(Looper.getMainLooper()).idle();

        // WeChat Pay asks for the user's info 5 s later, when the screen is gone.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await(() -> backend.requests("user/info").size() == 1 && Screens.replied());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", ResponseUtils.getUserName());
    }

    @Test
    public void payTypeFollowsTheSdksThatAreSetUp() {
        ResponseUtils.setUserToken("tok1");
        backend.on("order/create", ORDER);
        // With only the Alipay flag set, p2 orders with payType "2". Adding WX_H5_INIT_FLAG
        // switches the same product to "1".
        InitPayConfig.ALI_INIT_FLAG = true;
        RechangeActivity vip = open();
        select(vip, 1);
        assertEquals("2", pay(vip));
        InitPayConfig.WX_H5_INIT_FLAG = true;
        select(vip, 1);
        assertEquals("1", pay(vip));
    }

    @Test
    public void vipHeaderRecentOrdersLinksAndTheAutoRenewalPage() {
        ResponseUtils.setUserToken("tok1");
        ResponseUtils.setUserName("小明");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2030-05-06 10:00:00");
        // One order/success row is enough to make the flipper visible.
        backend.on("order/success", "{\"code\":\"0\",\"msg\":\"ok\",\"total\":\"1\",\"rows\":[{\"userName\":\"138****5678\",\"productName\":\"年度会员\",\"payTime\":\"\"}]}");
        RechangeActivity vip = open();
        assertEquals("小明", text(vip, R.id.rechage_user_name));
        // This screen puts two spaces before 到期, unlike the single space on the 我的 tab.
        assertEquals("2030-05-06  到期", text(vip, R.id.rechage_vip_desc));
        Backend.await(() -> vip.findViewById(R.id.flipper).getVisibility() == View.VISIBLE);
        vip.findViewById(R.id.ll_zc).performClick();
        // The privacy and protocol links pass a config keyword as the extra, not a URL.
        assertEquals("app.privacy.url", shadowOf(vip).getNextStartedActivity().getStringExtra("keyword"));
        vip.findViewById(R.id.ll_xy).performClick();
        assertEquals("app.protocol.url", shadowOf(vip).getNextStartedActivity().getStringExtra("keyword"));
        vip.findViewById(R.id.to_auto).performClick();
        AutoActivity auto = Robolectric.buildActivity(AutoActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        assertEquals("自动续费说明", text(auto, R.id.txt_show_set_back));
        // iv_back must close AutoActivity.
        auto.findViewById(R.id.iv_back).performClick();
        assertTrue(auto.isFinishing());
    }

    @Test
    public void shareGateOpensThePurchaseForAPaidTemplate() {
        // Pay switch "0" turns payment on, as InitAdConfigTest shows. The detail screen is built
        // without extras, and its share button must then open the purchase screen.
        SPUtils.getInstance().put("app.pay.switch", "0");
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class).setup().get();
        detail.findViewById(R.id.templ_share_btn).performClick();
        assertEquals(RechangeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
