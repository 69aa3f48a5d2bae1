/*
 * Shared base for the app's fragments, mirroring BaseActivity. onCreate fetches the shared
 * preference helper, and the progress helpers forward to the static ProgressDialogHorizontal using
 * the host activity. onDestroy releases and clears the view binding held in binder.
 */
package com.app.dolphinboiler.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.app.dolphinboiler.utils.ProgressDialogHorizontal;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

public class BaseFragment extends Fragment {

    protected SharedPreferenceHelper preferenceHelper;
    /**
     * Holds the view binding that onDestroy unbinds and then sets to null.
     */
    protected Unbinder binder;

    protected void showProgress() {
        // The host activity is passed as the context, so this only works while the fragment is
        // attached.
        ProgressDialogHorizontal.show(getActivity());
    }

    protected void hideProgress() {
        ProgressDialogHorizontal.hide();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = SharedPreferenceHelper.getInstance();

    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            // The input service is fetched from getActivity(), so the fragment must be attached
            // when this runs.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binder.unbind();
        binder = null;
    }
}
