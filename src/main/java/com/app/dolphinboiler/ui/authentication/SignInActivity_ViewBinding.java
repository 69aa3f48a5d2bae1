/*
 * Connects SignInActivity to its layout: it looks up each view the activity needs, assigns the
 * @BindView fields, and forwards clicks and editor actions to the activity's annotated methods.
 * Views are searched under a source view, by default the window's decor view. References to views
 * that carry listeners are kept so that unbind can detach them and null every field it assigned.
 */
package com.app.dolphinboiler.ui.authentication;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SignInActivity target;

  /**
   * Views with listeners are kept only so unbind can remove those listeners.
   */
  private View etEmailView;

  private View etPasswordView;

  private View tvLogInView;

  private View tvSignUpView;

  private View tvForgotPasswordView;


  public SignInActivity_ViewBinding(SignInActivity target) {
      // The decor view is the window's root, so any view in the activity's layout can be found
      // under it.
      this(target, target.getWindow().getDecorView());
  }


  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
      this.target = target;

      View view;
      // A missing id or a view of the wrong type throws here, with the quoted description naming
      // the field or method in the message.
      target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
      view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail' and method 'onEditorAction'");
      target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
      this.etEmailView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onEditorAction(p0, p1, p2);
        }
      });
      view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onEditorActionPassword'");
      target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
      this.etPasswordView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onEditorActionPassword(p0, p1, p2);
        }
      });
      target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
      view = Utils.findRequiredView(source, R.id.tv_log_in, "field 'tvLogIn' and method 'onClickLogIn'");
      target.tvLogIn = Utils.castView(view, R.id.tv_log_in, "field 'tvLogIn'", TextView.class);
      this.tvLogInView = view;
      // DebouncingOnClickListener drops a further click that arrives before it re-enables itself
      // on the main thread, so a fast double tap does not submit the login twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLogIn();
        }
      });
      view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onClickSignUp'");
      target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
      this.tvSignUpView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSignUp();
        }
      });
      target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.text_input_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
      target.linearLayoutThird = Utils.findRequiredViewAsType(source, R.id.linear_third, "field 'linearLayoutThird'", LinearLayout.class);
      target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
      // Forgot-password has a click handler but no field, so its view is kept only for unbind.
      view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onClickForgotPassword'");
      this.tvForgotPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickForgotPassword();
        }
      });
  }


  @Override
  public void unbind() {
      SignInActivity target = this.target;
      // A second unbind throws, because the target was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Fields are nulled so the activity no longer refers to the views.
      target.scrollView = null;
      target.etEmail = null;
      target.etPassword = null;
      target.tvError = null;
      target.tvLogIn = null;
      target.tvSignUp = null;
      target.textInputLayoutPassword = null;
      target.linearLayoutThird = null;
      target.cardView = null;

      ((TextView) this.etEmailView).setOnEditorActionListener(null);
      this.etEmailView = null;
      ((TextView) this.etPasswordView).setOnEditorActionListener(null);
      this.etPasswordView = null;
      this.tvLogInView.setOnClickListener(null);
      this.tvLogInView = null;
      this.tvSignUpView.setOnClickListener(null);
      this.tvSignUpView = null;
      this.tvForgotPasswordView.setOnClickListener(null);
      this.tvForgotPasswordView = null;
  }

}
