/*
 * Collects an email and a password typed twice, checks them locally, and posts a sign-up request
 * through the injected api when a network is available. onCreate must call findViews before
 * initViews and initListeners, since both use tvSignIn, which is looked up only there; the other
 * view fields are filled by the ButterKnife binding. Tapping tv_log_in runs _signup: it clears
 * tvError, calls validate, then enqueues the request with a token built from the same credentials.
 * The callback either writes a general error into tvError or shows a success dialog whose button
 * leaves through onBackPressed.
 */
package com.app.dolphinboiler.ui.authentication;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.language.LanguageUtil;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_cnfm_password)
    public EditText etCnfmPassword;
    @BindView(R.id.tv_error)
    public TextView tvError;
    @BindView(R.id.tv_log_in)
    public TextView tvLogIn;

    @BindView(R.id.text_input_password)
    public TextInputLayout textInputLayoutPassword;
    @BindView(R.id.text_input_cnfm_password)
    public TextInputLayout textInputLayoutCnfmPassword;

    private final String TAG = "TAG:: SignUpActivity";
    /**
     * Obtained once, when the activity instance is constructed, and reused for every sign-up
     * attempt.
     */
    private final InterfaceApi api = Injector.provideApi();
    private TextView tvSignIn;
    private SignUpActivity activity;

    @Override
    protected int getContentId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        tvSignIn = findViewById(R.id.tvSignIn);
    }

    private void initViews() {
        // In Hebrew both password fields start aligned to the END edge; both checks read the same
        // LanguageUtil flag.
        if (LanguageUtil.getInstance().isHebrew()) {
            etPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        if (LanguageUtil.getInstance().isHebrew()) {
            etCnfmPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        // Masks both fields; the visibility toggle that can unmask them is enabled only while a
        // field has focus, by the listeners below.
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        etCnfmPassword.setTransformationMethod(new PasswordTransformationMethod());
        // ORs in the underline flag so the paint flags already set on tvSignIn are kept.
        tvSignIn.setPaintFlags(tvSignIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListeners() {
        tvSignIn.setOnClickListener(this);
        tvLogIn.setOnClickListener(this);
        // On focus the hint is cleared, text aligns to START and the toggle turns on. On blur the
        // hint comes back, the toggle turns off, and only an empty field returns to END. This runs
        // in every language, so after one blur an empty field is END-aligned even when Hebrew is
        // off, while a filled field stays at START.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etPassword.setHint("");
                    etPassword.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    textInputLayoutPassword.setPasswordVisibilityToggleEnabled(true);
                } else {
                    etPassword.setHint(getString(R.string.password));
                    textInputLayoutPassword.setPasswordVisibilityToggleEnabled(false);
                    if (etPassword.getText().toString().isEmpty()) {
                        etPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    }
                }
            }
        });

        // Same focus handling as the password field; its hint is restored from the same
        // R.string.password text.
        etCnfmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etCnfmPassword.setHint("");
                    etCnfmPassword.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    textInputLayoutCnfmPassword.setPasswordVisibilityToggleEnabled(true);
                } else {
                    etCnfmPassword.setHint(getString(R.string.password));
                    textInputLayoutCnfmPassword.setPasswordVisibilityToggleEnabled(false);
                    if (etCnfmPassword.getText().toString().isEmpty()) {
                        etCnfmPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    }
                }
            }
        });
    }

    /**
     * Stops at the first failing check and writes only that message into tvError; true means all
     * five passed. Example: a valid email with password "12345" fails the length check (5 < 6)
     * before the two passwords are compared. A valid password with an empty confirmation fails the
     * match check.
     */
    public boolean validate() {
        if (etEmail.getText().length() == 0) {
            tvError.setText(getString(R.string.enter_email_address));
            return false;
        }
        if (!Utils.isValidEmail(etEmail.getText().toString())) {
            tvError.setText(getString(R.string.emailError));
            return false;
        }

        if (etPassword.getText().length() == 0) {
            tvError.setText(getString(R.string.enter_password));
            return false;
        }

        if (etPassword.getText().length() < 6) {
            tvError.setText(getString(R.string.pwdMinChars));
            return false;
        }

        if (!etCnfmPassword.getText().toString().equals(etPassword.getText().toString())) {
            tvError.setText(getString(R.string.pwdNotMatch));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through without action.
        switch (view.getId()) {
            case R.id.tvSignIn:
                finish();
                break;

            case R.id.tv_log_in:
                _signup();
                break;
        }
    }

    private void _signup() {

        // Clears a previous message so it does not linger while a new request runs.
        tvError.setText("");
        if (!validate())
            return;

        // Without a network the problem dialog appears and nothing is sent or shown as progress.
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
            return;
        }

        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        // Both callbacks call hideProgress, so the indicator is removed on every outcome.
        showProgress();
        Call<BaseResponseModel> call = api.signup(email, password, Utils.encryptedSignUpAccessToken(email,password));
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                hideProgress();
                boolean isSuccess = false;
                boolean isError = false;
                // Three outcomes: a 2xx response whose body has no error opens the success dialog;
                // a 2xx body carrying an error, or a non-2xx or empty response, shows the same
                // general message. isError can only be true when isSuccess is, which is why it is
                // tested first.
                if (response.isSuccessful() && response.body() != null) {
                    isSuccess = true;
                    if (response.body().getError() != null)
                        isError = true;
                }
                if (isError) {
                    tvError.setText(getString(R.string.generalSignupError));
                } else if (isSuccess) {
                    openSuccessDialog();
                } else {
                    tvError.setText(getString(R.string.generalSignupError));
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // A transport failure gives the same message as a server rejection; the Throwable
                // is not shown.
                hideProgress();
                tvError.setText(getString(R.string.generalSignupError));
            }
        });
    }

    /**
     * Reuses the dialog_problem layout, replacing its heading and explanation text with the
     * account-created messages.
     */
    private void openSuccessDialog() {
        Dialog dialog = new Dialog(this);
        // Sizes the window to 70% of the screen width and 50% of its height, truncated to int; on
        // a 1080x2340 px screen that is 756x1170.
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        // Tapping outside only dismisses the dialog and leaves the user on this screen; Continue
        // dismisses it and also closes the activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        TextView tvHeading = dialog.findViewById(R.id.tv_problem_heading);
        TextView tvExplanation = dialog.findViewById(R.id.tv_problem_explanation);
        TextView tvContinue = dialog.findViewById(R.id.tv_continue);

        tvHeading.setText(R.string.userCreated);
        tvExplanation.setText(R.string.activationLinkText);
        tvContinue.setOnClickListener(v -> {
            dialog.dismiss();
            onBackPressed();
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED even when this is reached from the success dialog.
        setResult(RESULT_CANCELED);
        finish();
    }
}
