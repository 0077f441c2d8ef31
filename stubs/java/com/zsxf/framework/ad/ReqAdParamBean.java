// Stand-in for the maker's framework bean (not served): the parameters of one ad placement.
package com.zsxf.framework.ad;

/**
 * Holds one ad placement's parameters; only width, height, downloadPopup and reqPermission have
 * setters.
 */
public class ReqAdParamBean {
    private String adPlatform;
    private String adAppId;
    private String adKey;
    private String remark;
    private String adCodeId;
    private String adPosition;
    private String adSetting;
    private int width;
    private int height;
    private boolean downloadPopup;
    private boolean reqPermission;
    private boolean rewardValid;

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getRemark() {
        return remark;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdSetting() {
        return adSetting;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDownloadPopup(boolean downloadPopup) {
        this.downloadPopup = downloadPopup;
    }

    public void setReqPermission(boolean reqPermission) {
        this.reqPermission = reqPermission;
    }

    public boolean isRewardValid() {
        return rewardValid;
    }
}
