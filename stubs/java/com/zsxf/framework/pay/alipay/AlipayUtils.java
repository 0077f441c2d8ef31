// Stand-in for the maker's Alipay payment (billing, not rebuilt): it never takes money, so every
// payment reports an error (unpaid).
package com.zsxf.framework.pay.alipay;

import android.app.Activity;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        listener.error("unpaid: no payment service here");
    }

    /** Nothing is ever paid here, so there is no order to mark as paid. */
    public static void notifyOrder(String prepayId) {
    }
}
