/*
 * Reads and writes app-wide switches and counters in the default SPUtils store. The ad and pay
 * switches count as on only for "0"; they default to "-1", so they are off until a value is
 * stored. The recommend switch also means on at "0", but it defaults to "0", so it is on when
 * unset. The agreement flag "ysxy" counts only at "1". Share and download counts are kept as ints
 * and each one is raised by a read, add and write. A saved permission timestamp lets
 * isPermissionTime report when 48 hours have passed since it was last saved.
 */
package com.wellano.poster.config;

import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class InitAdConfig {
    /**
     * Returns the raw stored value, or "-1" if none was stored.
     */
    public static String getAppAdSwitch() {
        String openFlagValue = SPUtils.getInstance().getString("app.ad.switch", "-1");

        return openFlagValue;
    }

    public static boolean isOpenFlag() {
        String openFlagValue = SPUtils.getInstance().getString("app.ad.switch", "-1");
        // "0" means open; every other value, including the "-1" default, means closed.
        if ("0".equals(openFlagValue)) {
            return true;
        }
        return false;
    }


    public static String getAppPaySwitch() {
        String openFlagValue = SPUtils.getInstance().getString("app.pay.switch", "-1");

        return openFlagValue;
    }

    public static boolean isOpenPayFlag() {
        String openFlagValue = SPUtils.getInstance().getString("app.pay.switch", "-1");
        if ("0".equals(openFlagValue)) {
            return true;
        }
        return false;
    }

    public static boolean isAgreement() {
        String agreement = SPUtils.getInstance().getString("ysxy", "0");
        if ("1".equals(agreement)) {
            return true;
        }
        return false;
    }

    public static int shareNum() {
        int shareNum = SPUtils.getInstance().getInt("shareNum", 0);
        return shareNum;
    }

    public static int shareNumAdd() {
        // Read, add one, write back, return the new count: the first call returns 1.
        int shareNum = SPUtils.getInstance().getInt("shareNum", 0);
        shareNum = shareNum + 1;
        SPUtils.getInstance().put("shareNum", shareNum);
        return shareNum;
    }

    public static int downloadNum() {
        int downloadNum = SPUtils.getInstance().getInt("downloadNum", 0);
        return downloadNum;
    }

    public static int downloadNumAdd() {
        int downloadNum = SPUtils.getInstance().getInt("downloadNum", 0);
        downloadNum = downloadNum + 1;
        SPUtils.getInstance().put("downloadNum", downloadNum);
        return downloadNum;
    }

    public static boolean isOpenRecommendFlag() {
        // Unlike the ad and pay switches, this one defaults to "0", so it is on when never set.
        String openFlagValue = SPUtils.getInstance().getString("app.recommend.switch", "0");
        if ("0".equals(openFlagValue)) {
            return true;
        }
        return false;
    }

    //判断是否从未记录过权限时间，或距上次记录已超过48小时
    public static boolean isPermissionTime() {
        boolean isTime = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            Date currentTime = new Date(System.currentTimeMillis());

            //两个时间相减
            long see = (currentTime.getTime() - SPUtils.getInstance().getLong("PermissionTime", 0));
            // Elapsed milliseconds become whole hours, with integer division truncating. For
            // example, 49.9 hours gives 49, which is more than 48 and so true, while 48.9 hours
            // gives 48, which is false.
            long date = see / 60 / 60 / 1000;
            // A stored value of 0, the default, means SavePermissionTime has never run, so the
            // result is true.
            if (SPUtils.getInstance().getLong("PermissionTime", 0) == 0) {
                isTime = true;

            }  else if (date > 48) {
                isTime = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return isTime;
        }
        return isTime;


    }




    /**
     * 用来存储权限获取的时间
     */
    public static boolean SavePermissionTime() {
        Date currentTime = new Date(System.currentTimeMillis());
        // Stores epoch milliseconds as a long, which isPermissionTime reads back under the same
        // key.
        SPUtils.getInstance().put("PermissionTime", currentTime.getTime());

        return true;
    }


}
