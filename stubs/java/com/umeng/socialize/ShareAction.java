// Stand-in for the Umeng share SDK (not served): sharing goes through the system chooser as plain text.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** Sends the text and the media URL with ACTION_SEND through a "分享" chooser. */
public class ShareAction {
    private final Activity activity;
    private String text;
    private String mediaUrl;
    private String subject;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mediaUrl = image.toUrl();
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mediaUrl = web.toUrl();
        subject = web.getTitle();
        return this;
    }

    /** The first platform is the one reported to onStart; the chooser offers every app. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Starts the chooser, then calls onStart; no result is ever reported. */
    public void open() {
        String body = text == null ? "" : text;
        if (mediaUrl != null) body = body + "\n" + mediaUrl;
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, body);
        if (subject != null) send.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(send, "分享"));
        if (callback != null) callback.onStart(platforms.length > 0 ? platforms[0] : null);
    }
}
