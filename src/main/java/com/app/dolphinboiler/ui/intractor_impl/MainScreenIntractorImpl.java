/*
 * Backs the main screen with five server requests: loading main-screen data, turning on manually
 * with a quantity, turning off manually, fetching the shower quantity, and the isDolphinPlus
 * query. Each method returns early with onFailure("Timeout") when App.hasNetwork() is false.
 * Otherwise it enqueues an asynchronous call with the encrypted access token and reports through
 * that call's listener. Failure keys differ by method. getMainScreenData and isDolphinPlus use
 * "response_error" for an unsuccessful or empty reply. The manual on and off calls and the
 * quantity lookup use "server_error" for every failure.
 */
package com.app.dolphinboiler.ui.intractor_impl;

import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.ui.contract.MainScreenContract;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;
import com.google.gson.JsonIOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainScreenIntractorImpl implements MainScreenContract.Intractor {

    /**
     * Assigned once when the object is built and reused by every request.
     */
    private InterfaceApi api = Injector.provideApi();

    @Override
    public void getMainScreenData(String deviceId, String email, String isAutoRefresh, String appVersion, final MainScreenContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }
        // The auto-refresh flag and the app version go with the request, beside the access token.
        api.getMainScreenData(deviceId, email, isAutoRefresh, appVersion, Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A body that holds an error string counts as a failure even when the HTTP
                    // status was successful, and that text becomes the failure message.
                    if (response.body().getError() != null)
                        listener.onFailure(response.body().getError());
                    else
                        listener.onSuccessMainScreenData(response.body());
                } else
                    listener.onFailure("response_error");
            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                // A JsonIOException is reported as "response_error", the same key as a bad reply
                // in onResponse. Any other throwable, such as a network error, becomes
                // "server_error".
                if (t instanceof JsonIOException)
                    listener.onFailure("response_error");
                else
                    listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void turnOnManually(String deviceId, Integer quantity, String email, final MainScreenContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }

        api.turnOnManually(deviceId, quantity, email, Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                // The && chain stops at the first false test, so getSuccess() is only read once
                // the body is known to be non-null. "DONE" matches in any letter case, and the
                // success callback receives no body.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessTurnOnManually();
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                listener.onFailure("server_error");
            }

        });
    }

    @Override
    public void turnOfManually(String deviceId, String email, final MainScreenContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }

        api.turnOffManually(deviceId, email, Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                // Same acceptance rule as turnOnManually: a non-null body whose Success equals
                // "DONE" ignoring case.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessTurnOffManually();
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                listener.onFailure("server_error");
            }

        });
    }

    @Override
    public void getShowerQuantity(String deviceName, final MainScreenContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }

        api.getShowerQuantity(deviceName, Utils.encryptedAccessToken()).enqueue(new Callback<QunatityModel>() {
            @Override
            public void onResponse(Call<QunatityModel> call, Response<QunatityModel> response) {
                // A reply without a minimum quantity is rejected, so onSuccessQuantity can rely on
                // getMinQuantity() being non-null.
                if (response.isSuccessful() && response.body() != null && response.body().getMinQuantity() != null)
                    listener.onSuccessQuantity(response.body());
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<QunatityModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void isDolphinPlus(String deviceId, final MainScreenContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }
        api.isDolphinPlus(deviceId, Utils.encryptedAccessToken()).enqueue(new Callback<DolphinPlusModel>() {
            @Override
            public void onResponse(Call<DolphinPlusModel> call, Response<DolphinPlusModel> response) {
                // No field of the body is checked, and whatever the server returned is handed on.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccessDolphinPlus(response.body());
                } else
                    listener.onFailure("response_error");
            }

            @Override
            public void onFailure(Call<DolphinPlusModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }
}
