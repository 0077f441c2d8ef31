// Stand-in for the XPopup library (not served): a confirm dialog and an item list over AlertDialog.
package com.lxj.xpopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.function.Supplier;

public final class XPopup {
    private XPopup() {
    }

    /** Collects popup options, then makes a confirm or an item list popup. */
    public static final class Builder {
        private final Context context;
        private boolean shadowBg = true;
        private View anchor;

        public Builder(Context context) {
            this.context = context;
        }

        /** false: no dimmed background behind the popup. */
        public Builder hasShadowBg(boolean shadowBg) {
            this.shadowBg = shadowBg;
            return this;
        }

        /** Places the popup just below this view. */
        public Builder atView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** Confirm button calls onConfirm; unless hidden or empty, the cancel button calls onCancel. */
        public Popup asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                               CharSequence confirmText, OnConfirmListener confirmListener,
                               OnCancelListener cancelListener, boolean isHideCancel) {
            return new Popup(() -> {
                AlertDialog.Builder b = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(confirmText, (d, w) -> {
                            if (confirmListener != null) confirmListener.onConfirm();
                        });
                if (!isHideCancel && !TextUtils.isEmpty(cancelText)) {
                    b.setNegativeButton(cancelText, (d, w) -> {
                        if (cancelListener != null) cancelListener.onCancel();
                    });
                }
                return b.create();
            });
        }

        /** A list of items; a tap calls onSelect(position, text). Icons and the two ints are not used. */
        public Popup asAttachList(String[] items, int[] iconIds, OnSelectListener listener,
                                  int contentLayoutId, int itemLayoutId) {
            return new Popup(() -> new AlertDialog.Builder(context)
                    .setItems(items, (d, which) -> {
                        if (listener != null) listener.onSelect(which, items[which]);
                    })
                    .create());
        }

        private void place(AlertDialog dialog) {
            Window window = dialog.getWindow();
            if (window == null) return;
            if (!shadowBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (anchor != null) {
                int[] at = new int[2];
                anchor.getLocationOnScreen(at);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = at[0];
                lp.y = at[1] + anchor.getHeight();
                window.setAttributes(lp);
            }
        }

        /** A popup ready to show; the dialog is built when shown. */
        public final class Popup {
            private final Supplier<AlertDialog> factory;

            private Popup(Supplier<AlertDialog> factory) {
                this.factory = factory;
            }

            /** Shows on the main thread, posting there when called from another thread. */
            public void show() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(this::show);
                    return;
                }
                if (context instanceof Activity
                        && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    return;
                }
                AlertDialog dialog = factory.get();
                place(dialog);
                dialog.show();
            }
        }
    }
}
