// Stand-in for the Umeng share SDK (not served): a web page to share (URL, title, thumbnail, description).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The plain-text share has no thumbnail. */
    public void setThumb(UMImage thumb) {
    }

    /** The plain-text share has no description. */
    public void setDescription(String description) {
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
