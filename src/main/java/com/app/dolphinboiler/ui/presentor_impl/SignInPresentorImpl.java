/*
 * Handles sign-in and push-token registration. The caller's parameter maps are passed as they are
 * to a SignInIntractorImpl, with this presenter as the callback. On a successful sign-in it saves
 * the returned device name, and the nickname when present, to SharedPreferenceHelper before
 * telling the view. Presenters that read the stored device name depend on this save.
 */
package com.app.dolphinboiler.ui.presentor_impl;

import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.ui.contract.SignInContract;
import com.app.dolphinboiler.ui.intractor_impl.SignInIntractorImpl;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

import java.util.Map;

public class SignInPresentorImpl implements SignInContract.Presentor, SignInContract.OnCompleteListner {

    private SignInContract.View view;
    private SignInContract.Intractor intractor;
    private SharedPreferenceHelper preferenceHelper;

    public SignInPresentorImpl(SignInContract.View view) {
        this.view = view;
        this.intractor = new SignInIntractorImpl();
        this.preferenceHelper = SharedPreferenceHelper.getInstance();
    }

    @Override
    public void signIn(Map<String, String> params) {
        intractor.signIn(params, this);
    }

    @Override
    public void registerToken(Map<String, String> params) {
        intractor.registerToken(params, this);
    }

    /**
     * Saving comes before the view callback, so a screen opened from onSuccessSignIn can already
     * read the device name. A null nickname is skipped, which leaves any nickname saved earlier in
     * place.
     */
    @Override
    public void onSuccessSignIn(UserModel userModel) {
        preferenceHelper.saveDeviceName(userModel.getDeviceName());
        if (userModel.nickname != null) {
            preferenceHelper.saveNickName(userModel.nickname);
        }
        view.onSuccessSignIn(userModel);
    }

    @Override
    public void onSuccessRegisterToken() {
        view.onSuccessRegisterToken();
    }

    /**
     * Failures from both sign-in and token registration come through here.
     */
    @Override
    public void onFailure(String message) {
        view.onFailure(message);
    }
}
