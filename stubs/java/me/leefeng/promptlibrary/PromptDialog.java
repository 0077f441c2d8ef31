// Stand-in for the PromptLibrary (not served): loading, error and success prompts shown as one AlertDialog at a time.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/** Loading (with a spinner, not cancelable), error and success prompts; a new prompt replaces the shown one. */
public class PromptDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Prompts here appear without animation: the duration is not used. */
    public void setViewAnimDuration(long duration) {
    }

    public void showLoading(String text) {
        show(text, true);
    }

    public void showError(String text) {
        show(text, false);
    }

    public void showSuccess(String text) {
        show(text, false);
    }

    /** Closes the shown prompt, if any. */
    public void dismiss() {
        activity.runOnUiThread(this::close);
    }

    private void show(String text, boolean loading) {
        activity.runOnUiThread(() -> {
            close();
            if (activity.isFinishing() || activity.isDestroyed()) return;
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(text).setCancelable(!loading);
            if (loading) b.setView(new ProgressBar(activity));
            dialog = b.create();
            dialog.show();
        });
    }

    private void close() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException windowAlreadyGone) {
                // the activity's window was removed before the prompt
            }
        }
        dialog = null;
    }
}
