/*
 * Links LoginActivity's bound fields and click handler to views found under a root view. It
 * assigns the phone and password fields and the two platform buttons, and gives five views
 * debounced listeners that all call LoginActivity.onClick. Each of those views is kept in a field
 * so unbind can detach its listener. unbind clears everything and throws IllegalStateException if
 * it is called a second time.
 */
package com.wellano.poster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.poster.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private LoginActivity target;

  private View view2131231906;

  private View view2131232347;

  private View view2131232050;

  private View view2131231261;

  private View view2131232239;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, which is why
    // LoginActivity binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the quoted string names the field in
    // that error.
    target.phone = Utils.findRequiredViewAsType(source, R.id.lg_phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.lg_password, "field 'password'", EditText.class);
    // The WeChat button is both a field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.wx_login_btn, "field 'wx_login_btn' and method 'onClick'");
    target.wx_login_btn = Utils.castView(view, R.id.wx_login_btn, "field 'wx_login_btn'", ImageView.class);
    view2131232347 = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not start two
    // logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login_btn, "field 'qq_login_btn' and method 'onClick'");
    target.qq_login_btn = Utils.castView(view, R.id.qq_login_btn, "field 'qq_login_btn'", ImageView.class);
    view2131232050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views serve only as click targets; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.to_register, "method 'onClick'");
    view2131232239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onClick'");
    view2131231261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    view2131231906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.password = null;
    target.wx_login_btn = null;
    target.qq_login_btn = null;

    // Removing each listener drops the reference to the activity that the listener holds.
    view2131232347.setOnClickListener(null);
    view2131232347 = null;
    view2131232050.setOnClickListener(null);
    view2131232050 = null;
    view2131232239.setOnClickListener(null);
    view2131232239 = null;
    view2131231261.setOnClickListener(null);
    view2131231261 = null;
    view2131231906.setOnClickListener(null);
    view2131231906 = null;
  }
}
