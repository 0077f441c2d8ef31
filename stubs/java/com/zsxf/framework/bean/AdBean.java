// Stand-in for the maker's framework bean (not served): an ad list.
package com.zsxf.framework.bean;

import java.util.List;

public class AdBean {
    private String itemsId;
    private String adName;
    private List<AdMaterialBean> dataList;

    public String getItemsId() {
        return itemsId;
    }

    public String getAdName() {
        return adName;
    }

    public List<AdMaterialBean> getDataList() {
        return dataList;
    }
}
