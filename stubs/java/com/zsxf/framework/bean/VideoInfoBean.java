// Stand-in for the maker's framework bean (not served): a template.
package com.zsxf.framework.bean;

/**
 * A template's fields, read through getters; only coverImage, title and upVote have setters.
 */
public class VideoInfoBean {
    private String videoId;
    private String categoryId;
    private String link;
    private String coverImage;
    private String title;
    private String keywords;
    private String duration;
    private String upVote;

    public String getVideoId() {
        return videoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getLink() {
        return link;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDuration() {
        return duration;
    }

    public String getUpVote() {
        return upVote;
    }

    public void setUpVote(String upVote) {
        this.upVote = upVote;
    }
}
