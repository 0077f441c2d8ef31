// Stand-in for the maker's rating helper (app store, not rebuilt): it opens this app's page in the
// market app.
package com.zsxf.framework.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class EvaluateDialogUtil {
    /** The callers pass null as the listener: nothing reports back. */
    public static void showEvaluateDialog(Activity activity, Object listener) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
