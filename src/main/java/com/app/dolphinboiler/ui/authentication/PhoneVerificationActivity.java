/*
 * Collects a phone number, checks its format and asks the backend to text a verification code to
 * it, then hands off to OtpVerificationActivity. A tap on the continue card and the keyboard's
 * Done action both lead to sendCode, which validates, checks the network, sends the request with
 * the stored email and device name, and reacts to the reply. A cancelled OTP screen returns here
 * with the number cleared. The logout row wipes the stored preferences and restarts sign-in.
 */
package com.app.dolphinboiler.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * API client used by sendCode for the SMS request.
     */
    private final InterfaceApi api = Injector.provideApi();
    /**
     * Request code that ties the OTP screen's result back to onActivityResult.
     */
    private final int REQ_CODE_RESULT = 100;
    /**
     * Held so the anonymous Retrofit callback can pass this activity as a Context and launch the
     * next screen from it.
     */
    private PhoneVerificationActivity activity;
    // view
    private ImageView ivBack;
    private LinearLayout llLogout;
    private EditText etPhone;
    private TextView tvError;
    private CardView cvContinue;

    @Override
    protected int getContentId() {
        return R.layout.activity_phone_verification;
    }

    /******************************* onCreate *******************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        findViews();
        initViews();
        initListeners();
    }

    /////////////////////////////////////////////////////////////////////////////////

    /******************************* view methods *******************************/
    private void findViews() {
        ivBack = findViewById(R.id.iv_back);
        llLogout = findViewById(R.id.ll_logout);
        etPhone = findViewById(R.id.et_phone);
        tvError = findViewById(R.id.tv_error);
        cvContinue = findViewById(R.id.cv_continue);
    }

    /****************** private methods ******************/
    private void initViews() {
        // The back arrow starts hidden, so its click handler only runs if something shows it
        // again; the system back key still reaches onBackPressed.
        ivBack.setVisibility(View.INVISIBLE);
    }

    /////////////////////////////////////////////////////////////////////////////////

    /**************************** listeners methods *****************************/
    private void initListeners() {
        ivBack.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        cvContinue.setOnClickListener(this);

        // The Done key on the soft keyboard submits just like the continue card; other editor
        // actions return false so their default handling still applies.
        etPhone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendCode();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.cv_continue:
                sendCode();
                break;

            case R.id.ll_logout:
                // Every stored preference is cleared, then finishAffinity closes this activity and
                // those below it with the same affinity, and the sign-in screen is started from
                // this context.
                preferenceHelper.clearAll();
                finishAffinity();
                SignInActivity.start(activity);
                break;
        }
    }
    /////////////////////////////////////////////////////////////////////////////////

    /****************************** methods *********************************/
    public boolean validate() {
        String phone = etPhone.getText().toString();
        if ((phone.length() == 10 && phone.startsWith("05") || (phone.length() == 9 &&
                phone.startsWith("5"))) && Utils.isValidPhone(phone)) {
            return true;
        } else {
            tvError.setText(getString(R.string.wrongPhoneNumber));
            return false;
        }
    }

    private void sendCode() {
        // Clears any earlier message first, so an error shown afterwards always belongs to this
        // attempt.
        tvError.setText("");
        if (!validate()) {
            return;
        }

        // Without a network the request is not sent and a problem dialog is shown instead.
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
            return;
        }

        showProgress();

        // This final copy is captured by the callback and becomes the OTP screen's extra.
        final String phone = etPhone.getText().toString();
        String email = preferenceHelper.getEmail();
        String deviceName = preferenceHelper.getDeviceName();
        // The access token is derived from the phone and the stored email and sent along with
        // them.
        String accessToken = Utils.encryptedAccessToken(phone, email);

        Call<BaseResponseModel> call = api.sendVerificationSMS(deviceName, email, phone, accessToken);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                hideProgress();
                // Only a successful HTTP response whose body reports success "DONE", ignoring
                // case, counts as sent; a missing body or missing success field is treated as a
                // failure.
                if (!response.isSuccessful() || response.body() == null || response.body().getSuccess() == null || !response.body().getSuccess().equalsIgnoreCase("DONE")) {
                    // A failure with no error text in the body shows nothing beyond hiding the
                    // progress. The daily SMS limit code is mapped to a localized message, and any
                    // other error string is shown as received.
                    if (response.body() != null && response.body().getError() != null) {
                        if (response.body().getError().equalsIgnoreCase("OverDailySMSLimit")) {
                            tvError.setText(getString(R.string.noSMStoday));
                        } else {
                            tvError.setText(response.body().getError());
                        }
                    }
                } else {
                    // The OTP screen receives the number under Intent.EXTRA_PHONE_NUMBER and is
                    // started for a result, so a cancel can be seen here.
                    startActivityForResult(new Intent(activity, OtpVerificationActivity.class).
                            putExtra(Intent.EXTRA_PHONE_NUMBER, phone), REQ_CODE_RESULT);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // Transport failures hide the progress and show the same problem dialog as the
                // offline case.
                hideProgress();
                initProblemDialog(activity);
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////

    /******************************* on result *******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled OTP screen clears the number, so it must be typed again; other results
        // leave the field as it is.
        if (requestCode == REQ_CODE_RESULT && resultCode == RESULT_CANCELED) {
            etPhone.setText("");
        }
    }

    /////////////////////////////////////////////////////////////////////////////////

    /**************************** close keyboard *****************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before any view receives it. The soft keyboard is hidden whenever
        // some view has focus, and the event is then dispatched normally so taps still reach their
        // targets.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        // Finishes this screen directly instead of running the default back behaviour.
        finish();
    }
}
