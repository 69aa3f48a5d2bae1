/*
 * Signs a user in by email and password through a SignInContract presenter and routes to the main
 * screen or to an error state. onClickLogIn validates the two fields and sends them as a UserModel
 * map, and the presenter answers through onSuccessSignIn or onFailure. Success stores the email,
 * registers a Firebase token and opens MainActivity. Failures either show inline text or open a
 * full-screen error dialog whose buttons close it, retry, or place a call through
 * SignInActivityPermissionsDispatcher. Focus listeners, the keyboard helper and touch handling
 * keep the active field scrolled into view and the keyboard dismissible.
 */
package com.app.dolphinboiler.ui.authentication;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.ui.contract.SignInContract;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.ui.presentor_impl.SignInPresentorImpl;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.KeyboardHelper;
import com.app.dolphinboiler.utils.language.LanguageUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

public class SignInActivity extends BaseActivity implements SignInContract.View, KeyboardHelper.OnKeyboardToggleListener {
    public static final int ERROR_REQUEST = 101;

    private final InterfaceApi api = Injector.provideApi();
    /**
     * Request code for the sign-up screen; a cancelled result clears the entered credentials.
     */
    private final int REQ_CODE_RESULT = 107;
    /**
     * Created in onCreate with this activity as its view; it reports back through the
     * SignInContract.View callbacks below.
     */
    private SignInContract.Presentor presentor;
    private KeyboardHelper keyboardHelper;
    private SignInActivity activity;
    /**
     * These fields are public so SignInActivity_ViewBinding can assign them; onCreate reads them,
     * so the binding has to be done by then.
     */
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_error)
    public TextView tvError;
    @BindView(R.id.tv_log_in)
    public TextView tvLogIn;
    @BindView(R.id.tv_sign_up)
    public TextView tvSignUp;
    @BindView(R.id.text_input_password)
    public TextInputLayout textInputLayoutPassword;
    @BindView(R.id.linear_third)
    public LinearLayout linearLayoutThird;
    @BindView(R.id.card_view)
    public CardView cardView;
    /**
     * The current error dialog, or null when none has been opened or its back button cleared it.
     * onFailure and openHomeScreen check it, so a retry from the dialog does not stack a second
     * one and a success closes it.
     */
    private Dialog dialog = null;
    private ImageView ivDialogBack;
    private TextView tvDialogPhone;
    private TextView tvDialogTryAgain;


    /**
     * Launches this screen from any context; PhoneVerificationActivity uses it after logging out.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_sign_in;
    }

    /******************************* onCreate *******************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        presentor = new SignInPresentorImpl(this);
        // The helper reports the keyboard appearing and closing to onKeyboardShown and
        // onKeyboardClosed.
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setListener(this);

        // In Hebrew the empty password field starts aligned to its end; the focus listener below
        // changes this as focus moves.
        if (LanguageUtil.getInstance().isHebrew()) {
            etPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        // Masks the password from the start; the visibility toggle is only enabled while the field
        // has focus.
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        tvSignUp.setPaintFlags(tvSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        initListner();
    }

    private void initListner() {
        // On focus the hint is removed, text aligns to the start and the visibility toggle turns
        // on. On losing focus the hint returns and the toggle turns off, and END alignment returns
        // only when the field is empty, so typed text keeps its START alignment.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etPassword.setHint("");
                    etPassword.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    setScrollViewSecond();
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
        // The email hint is cleared while the field has focus and restored afterwards; gaining
        // focus also scrolls to the first target.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etEmail.setHint("");
                    setScrollView();
                } else {
                    etEmail.setHint(getString(R.string.email));
                }
            }
        });
    }

    private void setScrollView() {
        // Posting defers the scroll until after the pending layout pass, so tvLogIn's position is
        // current when read. This target sits below the button's top, while setScrollViewSecond
        // scrolls below its bottom, which gives the password field the deeper scroll.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, tvLogIn.getTop() + 90);
            }
        });
    }

    private void setScrollViewSecond() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, tvLogIn.getBottom() + 65);
            }
        });
    }


    /////////////////////////////////////////////////////////////////////////////////

    /**************************** listeners methods *****************************/
    @OnClick(R.id.tv_log_in)
    public void onClickLogIn() {
        // The old message is cleared, the check stops at the first empty field, and the progress
        // shown here is hidden in onFailure.
        tvError.setText("");
        if (!validate()) {
            return;
        }
        UserModel userModel = new UserModel();
        userModel.setEmail(etEmail.getText().toString());
        userModel.setPassword(etPassword.getText().toString());
        showProgress();
        // Credentials go out as the map from UserModel.toMap, and the result arrives later through
        // onSuccessSignIn or onFailure.
        presentor.signIn(userModel.toMap());
    }

    /**
     * Checks only that each field is non-empty, email first, so at most one message is shown at a
     * time.
     */
    public boolean validate() {
        if (etEmail.getText().length() == 0) {
            tvError.setText(getString(R.string.enter_email_address));
            return false;
        }

        if (etPassword.getText().length() == 0) {
            tvError.setText(getString(R.string.enter_password));
            return false;
        }

        return true;
    }

    @OnClick(R.id.tv_forgot_password)
    public void onClickForgotPassword() {
        // Forgot-password opens a web page through Utils.openUrl instead of an in-app screen.
        Utils.openUrl(this, "https://home.vendor.example/forgotPassword.php");
    }

    @OnClick(R.id.tv_sign_up)
    public void onClickSignUp() {
        tvError.setText("");
        // Sign-up is started for a result; see onActivityResult for the cancelled case.
        startActivityForResult(new Intent(this, SignUpActivity.class), REQ_CODE_RESULT);
    }

    @OnEditorAction(R.id.et_email)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next is handled here: focus moves to the password field, the view scrolls and the toggle
        // turns on, and returning true stops the default focus move. Other actions return false.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            setScrollViewSecond();
            etPassword.requestFocus();
            textInputLayoutPassword.setPasswordVisibilityToggleEnabled(true);
            return true;
        } else {
            return false;
        }
    }

    @OnEditorAction(R.id.et_password)
    public boolean onEditorActionPassword(TextView v, int actionId, KeyEvent event) {
        // Go hides the keyboard and clears focus, which runs the password focus listener (hint
        // back, toggle off), and then submits.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            hideKeyboard(getCurrentFocus());
            etPassword.clearFocus();
            onClickLogIn();
            return true;
        }
        return false;
    }
    /////////////////////////////////////////////////////////////////////////////////

    /**************************** close keyboard *****************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined. A press whose raw point lies outside the focused
        // EditText's global visible rectangle clears that field's focus and hides the keyboard,
        // and the event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    hideKeyboard(getCurrentFocus());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /////////////////////////////////////////////////////////////////////////////////

    /****************************** call backs *********************************/
    @Override
    public void onSuccessSignIn(UserModel userModel) {
        // The presenter may answer after this screen has begun finishing, and the result is then
        // ignored.
        if (isFinishing()) return;

        String email = etEmail.getText().toString();
        // The email is saved first because the token listener in openHomeScreen reads it back from
        // preferences.
        preferenceHelper.saveEmail(email);
        openHomeScreen();
    }

    @Override
    public void onSuccessRegisterToken() {

    }

    private void openHomeScreen() {
        // Fetches the Firebase instance token asynchronously, then registers it with the saved
        // email. The listener is not tied to this screen, which finishes below, so a token that
        // arrives after it has closed is still registered.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    Log.e("TAG", "onSuccessSignIn: token received");

                    UserModel userModel = new UserModel();
                    userModel.setEmail(preferenceHelper.getEmail());
                    userModel.setRegistrationToken(newToken);
                    presentor.registerToken(userModel.toMap());
                });
        // When the success came from the error dialog's Try again, the dialog is dismissed and
        // finishing waits 500 ms; otherwise the screen closes and MainActivity starts at once.
        // MainActivity can be started after finish() because finish only schedules the close, so
        // this context is still usable.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            new Handler().postDelayed(() -> {
                finish();
                MainActivity.start(this);
            }, 500);
        } else {
            finish();
            MainActivity.start(this);
        }
    }

    @Override
    public void onFailure(String error) {
        if (isFinishing()) return;
        hideProgress();
        if (error.equalsIgnoreCase("notVerified")) {
            tvError.setText(getString(R.string.emailNotVerified));
        } else if (error.equalsIgnoreCase("email or password incorrect")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            tvError.setText(getString(R.string.opps));
        } else {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            errorDialog();
        }
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        linearLayoutThird.setVisibility(View.GONE);
        if (etEmail.hasFocus()) {
            setScrollView();
        } else {
            setScrollViewSecond();
        }
    }

    @Override
    public void onKeyboardClosed() {
        linearLayoutThird.setVisibility(View.VISIBLE);
    }

    /********************************************************************************/
    /*
     *  ON DESTROY
     * */

    @Override
    protected void onDestroy() {
        // The helper set up in onCreate is released before the activity itself is torn down.
        keyboardHelper.destroy();
        super.onDestroy();
    }

    /**
     * Each call builds a new dialog from the error layout with a white background and no dimming,
     * which outside taps cannot close. Its status bar is styled before it shows, and its three
     * views are then looked up for the listeners.
     */
    private void errorDialog() {
        dialog = new Dialog(this, R.style.Custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.activity_error);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0);
        initStatusBar();
        dialog.show();
        ivDialogBack = dialog.findViewById(R.id.iv_back);
        tvDialogPhone = dialog.findViewById(R.id.tv_phone);
        tvDialogTryAgain = dialog.findViewById(R.id.tv_try_again);
        initErrorDialogListner();
    }

    private void initErrorDialogListner() {
        // Back dismisses the dialog and nulls the field, so later checks treat it as gone.
        ivDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });
        tvDialogPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call goes through the permission dispatcher, which dials at once when
                // CALL_PHONE is granted and otherwise asks for it.
                SignInActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(SignInActivity.this);
            }
        });
        tvDialogTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with whatever is still in the fields. The dialog stays open unless a
                // success or the wrong-credentials reply closes it.
                onClickLogIn();
            }
        });
    }

    private void initStatusBar() {
        // The greater-than-KITKAT test admits API 20 and up, while setStatusBarColor needs API 21,
        // hence the inner check.
        Window window = dialog.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        // finally change the color
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    /**
     * Places a call to a fixed number with ACTION_CALL, which needs CALL_PHONE. Without the grant
     * it returns without calling.
     */
    public void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:035550100"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed to the dispatcher, which dials only when its own request code comes
        // back granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SignInActivityPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled sign-up clears both fields. Before that, a password field holding text gets
        // its alignment reset by language: END for Hebrew, START otherwise.
        if (requestCode == REQ_CODE_RESULT && resultCode == RESULT_CANCELED) {
            if (!etPassword.getText().toString().trim().isEmpty()) {
                if (LanguageUtil.getInstance().isHebrew()) {
                    etPassword.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                } else {
                    etPassword.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
            etEmail.setText("");
            etPassword.setText("");
        }
    }
}
