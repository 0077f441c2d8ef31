// Stand-in for the maker's framework bean (not served): one poster of an ad list.
package com.zsxf.framework.bean;

public class AdMaterialBean {
    private String link;
    private String coverImage;
    private String title;
    private String views;
    private String duration;
    private String itemsId;

    public String getLink() {
        return link;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }

    public String getDuration() {
        return duration;
    }

    public String getItemsId() {
        return itemsId;
    }
}
