/*
 * Fills the seven @BindView fields of SignUpActivity from a view tree and clears them again. The
 * one-argument constructor searches the activity's decor view, so it can only succeed once the
 * layout has been set. unbind nulls the same fields and drops the stored target, so a second call
 * throws IllegalStateException.
 */
package com.app.dolphinboiler.ui.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is absent or holds a different view type; the quoted field
    // name identifies the field in that error.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etCnfmPassword = Utils.findRequiredViewAsType(source, R.id.et_cnfm_password, "field 'etCnfmPassword'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvLogIn = Utils.findRequiredViewAsType(source, R.id.tv_log_in, "field 'tvLogIn'", TextView.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.text_input_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    target.textInputLayoutCnfmPassword = Utils.findRequiredViewAsType(source, R.id.text_input_cnfm_password, "field 'textInputLayoutCnfmPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.etCnfmPassword = null;
    target.tvError = null;
    target.tvLogIn = null;
    target.textInputLayoutPassword = null;
    target.textInputLayoutCnfmPassword = null;
  }
}
