// Stand-in for the Umeng share SDK (not served): the share/sign-in option the app sets.
package com.umeng.socialize;

public class UMShareConfig {
    /** The stand-in UMShareAPI signs in to no platform: not used. */
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
