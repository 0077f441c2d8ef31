// Stand-in for the maker's framework bean (not served): the order/create reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

public class RespOrderBean extends RespCommon {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }
    }
}
