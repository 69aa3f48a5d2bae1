/*
 * Shows an error screen after a failed request and lets the user retry it or place a phone call.
 * The caller builds the launch intent with start, passing a source tag and a request map. onCreate
 * reads both back and creates a SignInPresentorImpl, which answers through the SignInContract.View
 * callbacks below. Tapping try again replays the stored map through the presenter when the tag is
 * "SignInActivity". Tapping the phone link goes through ErrorActivityPermissionsDispatcher, which
 * calls dialPhone at once or after the runtime permission answer arrives.
 */
package com.app.dolphinboiler.ui.authentication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.ui.contract.SignInContract;
import com.app.dolphinboiler.ui.presentor_impl.SignInPresentorImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ErrorActivity extends BaseActivity implements SignInContract.View {

    private SignInContract.Presentor signInPresentor;

    @BindView(R.id.tv_error)
    public TextView tvError;

    private String from;
    private Map<String, String> map;

    /**
     * Only builds the intent, so the caller must start it. The map is cast to Serializable here
     * and back to HashMap in onCreate, so callers should pass a HashMap.
     */
    public static Intent start(Context context, String from, Map<String, String> map) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("map", (Serializable) map);
        return intent;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        // The cast must match the map type that start put into the intent.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        // Created after the extras are read so that a retry tap always has the map to send.
        signInPresentor = new SignInPresentorImpl(this);
    }

    @OnClick(R.id.iv_back)
       public void onClickLeft() {
        onBackPressed();
           }

    @OnClick(R.id.tv_phone)
        public void onClickPhone() {
        ErrorActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(this);
    }

    @OnClick(R.id.tv_try_again)
    public void onClickTryAgain() {
        // Any tag other than "SignInActivity" matches no case, and the tap does nothing.
        switch (from) {
            case "SignInActivity":
                initSignInApi();
                break;
        }
    }

    private void initSignInApi() {
        showProgress();
        signInPresentor.signIn(map);
    }

    @Override
    public void onSuccessSignIn(UserModel userModel) {
        // Skips the UI work when the answer arrives after the activity has begun finishing.
        if (isFinishing()) return;
        hideProgress();
    }

    @Override
    public void onFailure(String errorMessage) {
            if (isFinishing()) return;
            hideProgress();
            // Only this exact message, compared ignoring case, replaces the error text; any other
            // message just hides the progress.
            if (errorMessage.equalsIgnoreCase("email or password incorrect")) {
                tvError.setText(getString(R.string.opps));
            }
    }

    @Override
    public void onSuccessRegisterToken() {

    }

    @SuppressLint("MissingPermission")
    public void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:0300000000"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher finish a dial that was waiting on the
        // permission prompt.
        ErrorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
