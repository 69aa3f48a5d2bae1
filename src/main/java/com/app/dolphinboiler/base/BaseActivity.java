/*
 * Shared base for the app's activities. It inflates the subclass's layout, binds its views with
 * ButterKnife, applies the stored language to the context, and offers helpers for fragments, the
 * keyboard and two kinds of progress indicator. onCreate runs this setup only when getContentId
 * returns a non-zero layout. onDestroy undoes it by hiding both indicators and releasing the
 * binding. The horizontal indicator is driven through static calls on ProgressDialogHorizontal,
 * while the ProgressDialog lives per activity in mProgressDialog.
 */
package com.app.dolphinboiler.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.utils.ProgressDialogHorizontal;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;
import com.app.dolphinboiler.utils.language.LanguageUtil;
import com.app.dolphinboiler.utils.language.MyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    protected Unbinder binder;
    protected SharedPreferenceHelper preferenceHelper;
    public ProgressDialog mProgressDialog;

    /**
     * Subclasses return the layout resource to inflate. Returning 0 skips inflation, binding and
     * the preference lookup, which leaves preferenceHelper and binder null.
     */
    protected abstract int getContentId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getContentId() != 0) {

            preferenceHelper = SharedPreferenceHelper.getInstance();
            setContentView(getContentId());
            // Binding has to follow setContentView, because ButterKnife looks views up in the
            // hierarchy that was just inflated.
            binder = ButterKnife.bind(this);
        }
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }


    public void switchFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the transaction run after the state has been saved without
        // throwing. The catch is that the change can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }


    protected void showProgress() {
        ProgressDialogHorizontal.show(this);
    }

    protected void hideProgress() {
        ProgressDialogHorizontal.hide();

    }

    public void showProgressDialog() {
        // The dialog is created lazily and reused while it exists. hideProgressDialog clears the
        // reference, so the next call builds a fresh dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Wait....");
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected View getRootView() {
        // Returns the first child of the content frame, which is the inflated layout root. If
        // there is none, it falls back to the root of the window's decor view.
        ViewGroup vg = findViewById(android.R.id.content);
        View rootView = null;
        if (vg != null) {
            rootView = vg.getChildAt(0);
        }
        return rootView == null ? getWindow().getDecorView().getRootView() : rootView;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the selected language code before any resources are
        // read, so the activity's strings follow the chosen language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getInstance().selectedLanguageCode));
        LanguageUtil.getInstance().setLocale(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public void initProblemDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // The dialog takes 70% of the screen width and 50% of its height. On a 1080x1920 screen
        // that is 756x960 pixels, with the int casts truncating any fraction.
        double widthpixel = getResources().getDisplayMetrics().widthPixels * 0.7;
        double heightpixel = getResources().getDisplayMetrics().heightPixels * 0.50;
        dialog.getWindow().setLayout((int) widthpixel, (int) heightpixel);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        TextView tvOk = dialog.findViewById(R.id.tv_continue);
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both progress indicators are hidden here so that none is left showing after the activity
        // is gone.
        hideProgress();
        hideProgressDialog();
        if (binder != null) {
            binder.unbind();
        }
        binder = null;
    }
}
