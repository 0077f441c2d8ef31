// Stand-in for the maker's framework bean (not served): the config/get reply.
package com.zsxf.framework.bean;

import java.util.List;

/**
 * RespCommon's code and msg plus a list of entries, getters only.
 */
public class ConfigBean extends RespCommon {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String configValue;
        private String adType;
        private String payType;
        private String remark;

        public String getConfigValue() {
            return configValue;
        }

        public String getAdType() {
            return adType;
        }

        public String getPayType() {
            return payType;
        }

        public String getRemark() {
            return remark;
        }
    }
}
