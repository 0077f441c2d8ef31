/*
 * Shared string constants: the app id sent with ad requests, the preference key AdUtils reads the
 * channel number from, and other keys used by name elsewhere.
 */
package com.wellano.poster.util;

public class Config {
    public static final String MY_APP_ID = "poster";
    public static final String APP_CHANNEL_NO = "app_channel_no";
    public static final String COURSE_OTHRTS="course_others";

    public static final String App_Pay_Preferential = "app.pay.preferential";
    public static final String App_Wx_Group_Switch = "app.wx.group.switch";
    public static final String App_Filing_Switch = "app.filing.switch";
    public static final String APP_FREQUENTLY_SWITCH = "app.frequently.switch";
    public static final String APP_QQ_GROUP_SWITCH = "app.qq.group.switch";
}
