// Stand-in for the maker's update checker (not served): asks app/version; a newer version gets a
// dialog with its text and a button that opens its download URL; else, when asked by hand, a toast
// that this is the newest version.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.RequestBase;

import okhttp3.Call;

public class UpdateChecker {
    private final Activity activity;
    private final ReqVersion req;
    private final boolean byHand;

    private UpdateChecker(Activity activity, ReqVersion req, boolean byHand) {
        this.activity = activity;
        this.req = req;
        this.byHand = byHand;
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion req) {
        return new UpdateChecker(activity, req, false);
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion req, boolean byHand) {
        return new UpdateChecker(activity, req, byHand);
    }

    public void checkForUpdates() {
        RequestBase.post("app/version", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject reply = new Gson().fromJson(response, JsonObject.class);
                if (reply == null || !reply.has("data") || !reply.get("data").isJsonObject()) {
                    return;
                }
                JsonObject version = reply.getAsJsonObject("data");
                if (isNewer(version.get("appCode").getAsString(), req.getAppCode())) {
                    String url = version.get("downloadUrl").getAsString();
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本")
                            .setMessage(version.get("content").getAsString())
                            .setPositiveButton("立即更新", (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                            .setNegativeButton("以后再说", null)
                            .show();
                } else if (byHand) {
                    Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Compares dotted version numbers part by part: 1.2.0 is newer than 1.1.9. */
    static boolean isNewer(String server, String current) {
        String[] a = server.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
