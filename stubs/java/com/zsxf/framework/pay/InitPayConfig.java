// Stand-in for the maker's pay framework (billing, not rebuilt): which pay and sign-in SDKs the app
// has set up with its ids.
package com.zsxf.framework.pay;

import android.text.TextUtils;

public class InitPayConfig {
    public static boolean WX_INIT_FLAG = false;
    public static boolean WX_H5_INIT_FLAG = false;
    public static boolean ALI_INIT_FLAG = false;
    public static boolean QQ_INIT_FLAG = false;

    public static void initWxPay(String wxAppId) {
        WX_INIT_FLAG = !TextUtils.isEmpty(wxAppId);
    }

    public static void initAliPay(String aliAppId) {
        ALI_INIT_FLAG = !TextUtils.isEmpty(aliAppId);
    }

    public static void initQQ(String qqAppId) {
        QQ_INIT_FLAG = !TextUtils.isEmpty(qqAppId);
    }
}
