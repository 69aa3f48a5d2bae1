package com.app.dolphinboiler.ui.authentication;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.ui.main.MainActivity;

public class SplashScreenActivity extends BaseActivity {

    private final Handler handler = new Handler();

    @Override
    protected int getContentId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    private void initStatusBar() {
        View decorView = this.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * After 3000 ms, a saved device name sends the user to MainActivity, otherwise to
     * SignInActivity. finish() keeps the splash screen off the back stack. Leaving the splash
     * screen first (back, rotation) drops the pending hand-over in onDestroy.
     */
    private void initFields() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preferenceHelper.getDeviceName() != null) {
                    MainActivity.start(SplashScreenActivity.this);
                } else {
                    SignInActivity.start(SplashScreenActivity.this);
                }
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
