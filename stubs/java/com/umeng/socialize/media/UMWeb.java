// Stand-in for the Umeng share SDK (not served): a web page to share (URL, title, thumbnail, description).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Kept only: the plain-text share has no thumbnail. */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Kept only: the plain-text share has no description. */
    public void setDescription(String description) {
        this.description = description;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
