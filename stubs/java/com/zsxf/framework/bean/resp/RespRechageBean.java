// Stand-in for the maker's framework bean (not served): the product/list reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import java.util.List;

public class RespRechageBean extends RespCommon {
    private List<RechageBean> data;

    public List<RechageBean> getData() {
        return data;
    }
}
