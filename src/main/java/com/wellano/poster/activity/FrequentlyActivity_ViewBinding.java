/*
 * Fills FrequentlyActivity's annotated fields with views from the layout and routes clicks on the
 * back image to the activity's onClick. unbind clears the fields and the listener, and may run
 * only once.
 */
package com.wellano.poster.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.poster.R;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class FrequentlyActivity_ViewBinding implements Unbinder {
  private FrequentlyActivity target;

  /**
   * Kept so unbind can remove the listener set on the back image.
   */
  private View view7f080224;

  public FrequentlyActivity_ViewBinding(FrequentlyActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FrequentlyActivity_ViewBinding(final FrequentlyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing, naming the field in the message.
    target.webPrivacy = Utils.findRequiredViewAsType(source, R.id.web_common_view, "field 'webPrivacy'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    view7f080224 = view;
    // The debouncing listener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smoothRefreshLayout_test_scale_effect, "field 'refreshLayout'", SmoothRefreshLayout.class);
    target.txtFrequently = Utils.findRequiredViewAsType(source, R.id.txtFrequently, "field 'txtFrequently'", TextView.class);
  }

  @Override
  public void unbind() {
    FrequentlyActivity target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webPrivacy = null;
    target.imageBack = null;
    target.topBar = null;
    target.refreshLayout = null;
    target.txtFrequently = null;

    // Clearing the listener drops the view's reference back to the activity.
    view7f080224.setOnClickListener(null);
    view7f080224 = null;
  }
}
