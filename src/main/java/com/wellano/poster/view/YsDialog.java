/*
 * Asks for consent to the user agreement and privacy policy before the caller goes on. If
 * InitAdConfig reports agreement, showYsDialog calls success at once; otherwise it shows a dialog
 * whose two links open CommentActivity and whose buttons decide which callback runs.
 */
package com.wellano.poster.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.R;
import com.wellano.poster.activity.CommentActivity;
import com.wellano.poster.config.InitAdConfig;

/**
 * 用户协议和隐私政策弹窗：同意过的不再弹出
 */
public class YsDialog {

    /**
     * Gets at most one call per showYsDialog: success on past or new consent, error on refusal.
     */
    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        if (InitAdConfig.isAgreement()) {
            listener.success();
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ys, null);
        view.findViewById(R.id.ys_protocol).setOnClickListener(v -> activity.startActivity(
                new Intent(activity, CommentActivity.class).putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url")));
        view.findViewById(R.id.ys_privacy).setOnClickListener(v -> activity.startActivity(
                new Intent(activity, CommentActivity.class).putExtra("title", "隐私政策").putExtra("keyword", "app.privacy.url")));
        // The dialog cannot be cancelled, so back or an outside tap cannot close it without a
        // choice.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is saved before success runs, so work started by the listener
                    // already finds it stored.
                    SPUtils.getInstance().put("ysxy", "1");
                    listener.success();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.error())
                .show();
    }
}
