// Stand-in for the maker's WeChat payment (billing, not rebuilt): there is no WeChat client here,
// so nothing is paid and nothing is reported.
package com.zsxf.framework.pay.wxpay;

import android.content.Context;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    public static void registerApp(Context context) {
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
    }
}
