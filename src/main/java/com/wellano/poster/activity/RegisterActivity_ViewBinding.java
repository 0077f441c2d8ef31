/*
 * Wires RegisterActivity to its layout: the constructor looks up the three text fields and three
 * clickable views under a root view and forwards every click to the activity's onClick, and unbind
 * clears all of it. The fields holding the clickable views exist only so unbind can detach their
 * listeners.
 */
package com.wellano.poster.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.poster.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f0805ec;

  private View view7f08021d;

  private View view7f080547;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.reg_phone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'reg_phone'", EditText.class);
    target.reg_password = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'reg_password'", EditText.class);
    target.reg_r_password = Utils.findRequiredViewAsType(source, R.id.reg_r_password, "field 'reg_r_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.to_login, "method 'onClick'");
    view7f0805ec = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession after one it has
    // accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onClick'");
    view7f08021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_btn, "method 'onClick'");
    view7f080547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners stops the views and the activity from holding references to
    // each other after unbinding.
    target.reg_phone = null;
    target.reg_password = null;
    target.reg_r_password = null;

    view7f0805ec.setOnClickListener(null);
    view7f0805ec = null;
    view7f08021d.setOnClickListener(null);
    view7f08021d = null;
    view7f080547.setOnClickListener(null);
    view7f080547 = null;
  }
}
