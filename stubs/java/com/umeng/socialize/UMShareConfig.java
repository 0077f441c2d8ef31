// Stand-in for the Umeng share SDK (not served): the share/sign-in option the app sets, kept only.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Kept only: the stand-in UMShareAPI signs in to no platform. */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
