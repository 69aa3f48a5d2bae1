/*
 * Shows the forgot-password screen, whose only actions are going back and calling a phone number.
 * start launches it from a given context. The phone tap goes through
 * ForgotPasswordActivityPermissionsDispatcher, which calls dialPhone at once when CALL_PHONE is
 * held, or after the user grants it, once the answer is forwarded from onRequestPermissionsResult.
 */
package com.app.dolphinboiler.ui.authentication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;

public class ForgotPasswordActivity extends BaseActivity {
    /**
     * Unlike ErrorActivity.start, this launches the screen itself rather than returning an intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_back)
    public void onClickLeft() {
        onBackPressed();
    }

    @OnClick(R.id.tv_phone)
    public void onClickPhone() {
        ForgotPasswordActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(this);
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
        // Forwarding lets the dispatcher complete a dial that was waiting on the permission
        // prompt.
        ForgotPasswordActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
