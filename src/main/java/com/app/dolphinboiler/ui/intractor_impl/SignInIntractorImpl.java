/*
 * Handles sign-in and token registration against the server. signIn checks connectivity, posts the
 * login map exactly as given with no access token added, and reports the user model or an error
 * through the listener. registerToken adds the encrypted access token to the caller's map, sends
 * it, and notifies the listener only when the HTTP reply is successful.
 */
package com.app.dolphinboiler.ui.intractor_impl;

import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.ui.contract.SignInContract;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInIntractorImpl implements SignInContract.Intractor {

    private InterfaceApi api = Injector.provideApi();

    @Override
    public void signIn(Map<String, String> loginData, final SignInContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }
        api.signIn(loginData).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // An unsuccessful status or an empty body is a failure before any field is
                // examined.
                if (!response.isSuccessful() || response.body() == null)
                    listener.onFailure("server_error");
                else {
                    // A device name in the body marks a good sign-in and is checked before any
                    // error field, so a body carrying both counts as success.
                    if (response.body().getDeviceName() != null)
                        listener.onSuccessSignIn(response.body());
                    else if (response.body().getError() != null)
                        listener.onFailure(response.body().getError());
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void registerToken(Map<String, String> map, final SignInContract.OnCompleteListner listener) {
        // The caller's map is changed in place. After this line it holds an "accessToken" entry,
        // and Map.put replaces any earlier value under that key.
        map.put("accessToken", Utils.encryptedAccessToken());
        api.sendRegistartionToken(map).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // Only the HTTP status is checked, and the body is not read.
                if (response.isSuccessful())
                    listener.onSuccessRegisterToken();
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {

            }
        });

    }
}
