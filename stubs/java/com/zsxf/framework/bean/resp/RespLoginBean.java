// Stand-in for the maker's framework bean (not served): the user/login and user/register reply (a token).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

public class RespLoginBean extends RespCommon {
    private String data;

    public String getData() {
        return data;
    }
}
