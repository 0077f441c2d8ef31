/*
 * Checks how InitAdConfig reads values stored through SPUtils, starting with none of these keys
 * stored. The ad and pay switches report "-1" when absent and count as on only for exactly "0", so
 * "00" and "1" are off. The ysxy agreement flag is on at "1" and off at "0". The recommend switch
 * is on by default and off at "1". The second test checks the gate based on the stored
 * PermissionTime.
 */
package com.wellano.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.config.InitAdConfig;

import org.junit.Test;

/** The stored switches' rules: "0" is on, their defaults, and the 48-hour permission time. */
public class InitAdConfigTest extends AppTest {
    private final SPUtils sp = SPUtils.getInstance();

    @Test
    public void switchesAreOnOnlyAtZeroWithTheirDefaults() {
        assertEquals("-1", InitAdConfig.getAppAdSwitch());
        assertEquals("-1", InitAdConfig.getAppPaySwitch());
        assertFalse(InitAdConfig.isOpenFlag());
        assertFalse(InitAdConfig.isOpenPayFlag());
        assertFalse(InitAdConfig.isAgreement());
        assertTrue(InitAdConfig.isOpenRecommendFlag());

        sp.put("app.ad.switch", "0");
        sp.put("app.pay.switch", "0");
        sp.put("ysxy", "1");
        sp.put("app.recommend.switch", "1");
        assertTrue(InitAdConfig.isOpenFlag());
        assertTrue(InitAdConfig.isOpenPayFlag());
        assertTrue(InitAdConfig.isAgreement());
        assertFalse(InitAdConfig.isOpenRecommendFlag());

        sp.put("app.ad.switch", "1");
        sp.put("app.pay.switch", "00");
        sp.put("ysxy", "0");
        assertFalse(InitAdConfig.isOpenFlag());
        assertFalse(InitAdConfig.isOpenPayFlag());
        assertFalse(InitAdConfig.isAgreement());
    }

    @Test
    public void permissionTimeComesAgainOnlyAfterMoreThan48Hours() {
        assertTrue(InitAdConfig.isPermissionTime());
        // Saving the time closes the gate at once, so the first prompt cannot repeat right away.
        InitAdConfig.SavePermissionTime();
        assertFalse(InitAdConfig.isPermissionTime());
        long hour = 60 * 60 * 1000L;
        // hour is 3,600,000 ms. A stamp 48 hours back (172,800,000 ms) still blocks, while one 49
        // hours back (176,400,000 ms) opens the gate again.
        sp.put("PermissionTime", System.currentTimeMillis() - 48 * hour);
        assertFalse(InitAdConfig.isPermissionTime());
        sp.put("PermissionTime", System.currentTimeMillis() - 49 * hour);
        assertTrue(InitAdConfig.isPermissionTime());
    }
}
