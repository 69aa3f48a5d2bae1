/*
 * Verifies a code sent by SMS to a phone number passed in the launch intent, and lets the user ask
 * for a new code after a countdown. onCreate finds the views, reads the number, starts a
 * 120-second timer on a main-thread Handler and wires the listeners. The verify button or the
 * keyboard done action checks the pin length and then calls validateSMScode; a DONE answer opens
 * MainActivity in a fresh task and closes this screen, while errors appear in tvError. The resend
 * link, enabled only when the timer reaches zero, calls sendVerificationSMS and restarts the
 * countdown on success, so timeRemaining is shared by the timer and that callback.
 */
package com.app.dolphinboiler.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;
import com.chaos.view.PinView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held so the anonymous callbacks can use the activity as a Context, where this would mean the
     * callback.
     */
    private OtpVerificationActivity activity;
    private ImageView ivBack;
    private TextView tvError,tvSendAgainTime,tvSendAgain;
    private CardView cvVerify;
    private String phoneNumber;
    private PinView pinView;
    /**
     * Seconds left before resending is allowed; the timer counts it down and a successful resend
     * sets it back to 120.
     */
    private int timeRemaining = 120;
    /**
     * Created when the activity is constructed on the main thread, so the posted runnable may
     * touch views.
     */
    private final Handler timerHandler = new Handler();
    /**
     * Holds the latest timer runnable so onDestroy can remove it.
     */
    private Runnable timerRunnable;
    private final InterfaceApi api = Injector.provideApi();
    @Override
    protected int getContentId() {
        return R.layout.activity_otp_verification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which passes it to ContextCompat for colors.
        activity=this;
        // Views are looked up first because initViews and initListeners use these fields.
        findViews();
        initViews();
        initListeners();

    }

    private void findViews() {
        ivBack=findViewById(R.id.iv_back);
        cvVerify=findViewById(R.id.cv_verify);
        tvError=findViewById(R.id.tv_error);
        tvSendAgainTime=findViewById(R.id.tvSendAgainTime);
        tvSendAgain=findViewById(R.id.tvSendAgain);
        pinView=findViewById(R.id.pinView);
    }
    /**
     * phoneNumber is null when the caller did not put EXTRA_PHONE_NUMBER, and it is sent as is in
     * both API calls.
     */
    private void initViews() {
        // Retrieve the phone number from the intent
        phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        pinView.setAnimationEnable(true);

        tvSendAgain.setPaintFlags(tvSendAgain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // Underline text
        tvSendAgain.setEnabled(false); // Initially disabled
        tvSendAgain.setTextColor(ContextCompat.getColor(activity, R.color.grey_color));

        // Start the timer
        startTimer();
    }
    private void initListeners() {
        ivBack.setOnClickListener(this);
        cvVerify.setOnClickListener(this);
        tvSendAgain.setOnClickListener(this);
        // Returning true for the done action consumes it; other actions return false and get the
        // default handling.
        pinView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                verifyCode();
                return true;
            }
            return false;
        });
    }
    /**
     * Each tick shows timeRemaining as mm:ss in place of "#" in the sendAgainTime string, then
     * decrements it and reposts itself one second later; at zero it stops reposting and enables
     * the link. Example: 120 shows 02:00, 65 shows 01:05, and the tick that shows 00:00 enables
     * the link about 120 seconds after the start.
     */
    private void startTimer() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                int minutes = timeRemaining / 60;
                int seconds = timeRemaining % 60;

                String timeString = String.format("%02d:%02d", minutes, seconds);
                tvSendAgainTime.setText(getString(R.string.sendAgainTime).replace("#", timeString));

                if (timeRemaining > 0) {
                    timeRemaining--;
                    timerHandler.postDelayed(this, 1000);
                } else {
                    // Enable the link when the timer finishes and change color to red
                    tvSendAgain.setEnabled(true);
                    tvSendAgain.setTextColor(ContextCompat.getColor(activity, R.color.red));
                }
            }
        };
        // The first tick runs right away instead of after a second, so 02:00 appears at once.
        timerHandler.post(timerRunnable);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cv_verify) {
            verifyCode();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tvSendAgain) {
            resendCode();
        }
    }

    /**
     * The link is enabled only after the countdown reaches zero, so when this runs the previous
     * timer runnable has already stopped reposting.
     */
    private void resendCode() {
        tvError.setText("");
        // Without a network it shows the problem dialog and sends no request.
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
        } else {
            showProgress();
            String email=preferenceHelper.getEmail();
            api.
                    sendVerificationSMS(preferenceHelper.getDeviceName(), email, phoneNumber,
                            Utils.encryptedAccessToken(phoneNumber, email)).
                    enqueue(new Callback<BaseResponseModel>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                            hideProgress();
                       // Success needs an HTTP success, a body, and a success field equal to DONE,
                       // ignoring case.
                       if (response.isSuccessful() && response.body()!=null && response.body().getSuccess()!=null && response.body().getSuccess().equalsIgnoreCase("DONE"))
                           {
                            pinView.setText("");
                            // Resetting the count before startTimer makes the new countdown begin
                            // at 02:00 again.
                            timeRemaining = 120;
                            tvSendAgain.setEnabled(false);
                            tvSendAgain.setTextColor(ContextCompat.getColor(activity, R.color.grey_color));
                            startTimer();
                        } else if (response.body()!=null && response.body().getError()!=null) {
                                // Hitting the daily limit hides the countdown and turns the link
                                // into plain disabled text; nothing on this screen enables it
                                // again.
                                if (response.body().getError().equalsIgnoreCase("OverDailySMSLimit")) {
                                    tvSendAgainTime.setVisibility(View.INVISIBLE);
                                    tvSendAgain.setEnabled(false);
                                    tvSendAgain.setText(getString(R.string.noSMStoday));
                                    tvSendAgain.setPaintFlags(tvSendAgain.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                }
                                else tvError.setText(response.body().getError());
                            }                    }
                        @Override
                        public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable t) {
                            hideProgress();
                            // A network or parsing failure shows the same dialog as having no
                            // connection.
                            initProblemDialog(activity);
                        }
                    });
        }
    }
    /**
     * Accepts any pin of five or more characters; shorter input puts enterCode in tvError and
     * returns false. Example: "1234" fails, "12345" passes.
     */
    public boolean validate() {
        boolean valid = true;
        if (pinView.getText().toString().length() < 5) {
            valid = false;
            tvError.setText(getString(R.string.enterCode));
        }
        return valid;
    }
    private void verifyCode() {
        // Cleared first so a message from an earlier attempt does not linger when validation
        // passes.
        tvError.setText("");
        if (validate()){
            tvError.setText("");
            if (!App.hasNetwork()) {
                initProblemDialog(activity);
            } else {
                showProgress();
                String email=preferenceHelper.getEmail();
                String code=pinView.getText().toString();
                // The access token here is built from the code and the phone number, while
                // resendCode builds it from the phone number and the email.
                api.
                        validateSMScode(preferenceHelper.getDeviceName(),
                                email, phoneNumber, code,
                                Utils.encryptedAccessToken(code, phoneNumber)).
                        enqueue(new Callback<BaseResponseModel>() {
                            @Override
                            public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                                hideProgress();
                                if (response.isSuccessful() && response.body()!=null && response.body().getSuccess()!=null && response.body().getSuccess().equalsIgnoreCase("DONE")) {
                                    // The clear-task flags make MainActivity the only activity in
                                    // a new task, so back cannot return to this or earlier sign-in
                                    // screens.
                                    startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                } else if (response.body()!=null && response.body().getError()!=null) {
                                    // Known error codes, compared ignoring case, map to translated
                                    // messages; any other error text is shown as received.
                                    if (response.body().getError().equalsIgnoreCase("expiredCode"))
                                        tvError.setText(getString(R.string.codeExpired));
                                    else if (response.body().getError().equalsIgnoreCase("wrongCode"))
                                        tvError.setText(getString(R.string.wrongCode));
                                    else tvError.setText(response.body().getError());
                                }                    }
                            @Override
                            public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable t) {
                                hideProgress();
                                initProblemDialog(activity);
                            }
                        });
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch anywhere hides the keyboard while a view has focus, and the event is still
        // dispatched as usual.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onBackPressed() {
        // A caller that started this screen for a result receives RESULT_CANCELED when the user
        // backs out.
        setResult(RESULT_CANCELED);
        finish();
    }
    @Override
    protected void onDestroy() {
        // Remove the timer if the activity is destroyed
        if (timerHandler != null && timerRunnable != null) {
            try {
                // Removing the pending tick stops it from updating views after the activity is
                // gone.
                timerHandler.removeCallbacks(timerRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

}
