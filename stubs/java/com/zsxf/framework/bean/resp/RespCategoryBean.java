// Stand-in for the maker's framework bean (not served): the category/list reply.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.CategoryBean;
import com.zsxf.framework.bean.RespCommon;
import java.util.List;

public class RespCategoryBean extends RespCommon {
    private List<CategoryBean> rows;

    public List<CategoryBean> getRows() {
        return rows;
    }
}
