/*
 * Sends three server requests about fixed-temperature degrees and timers, and each reports back
 * through the listener passed with that call. Every method first checks App.hasNetwork(). When
 * offline it calls onFailure("Timeout") at once and sends nothing. Otherwise it enqueues an
 * asynchronous Retrofit call carrying the encrypted access token, then maps the outcome to either
 * one success callback or onFailure with an error string. Enable and disable accept a reply only
 * when its Success field equals "DONE", and they pass on the server's Error text when it is
 * present.
 */
package com.app.dolphinboiler.ui.intractor_impl;

import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixTempDegreeIntractorImpl implements FixTempDegreeContract.Intractor {

    /**
     * Obtained once per interactor object from Injector and shared by all three methods.
     */
    private final InterfaceApi api = Injector.provideApi();

    @Override
    public void getDegree(String deviceId, final FixTempDegreeContract.OnCompleteListner listener) {
        // The listener hears "Timeout" before this method returns, on the caller's thread, and no
        // request is made.
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }
        api.getDegree(deviceId, Utils.encryptedAccessToken()).enqueue(new Callback<FixedTemperatureDegreesModel>() {
            @Override
            public void onResponse(Call<FixedTemperatureDegreesModel> call, Response<FixedTemperatureDegreesModel> response) {
                // Any successful HTTP status with a non-null body counts as success; unlike enable
                // and disable below, the body's fields are not inspected.
                if (response.isSuccessful() && response.body() != null)
                    listener.onSuccessGetDegree(response.body());
                else {
                    listener.onFailure("server_error");
                }
            }

            @Override
            public void onFailure(Call<FixedTemperatureDegreesModel> call, Throwable t) {
                // Transport and parsing failures end here and get the same "server_error" key as
                // an unsuccessful HTTP reply.
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void enableFixTempTimer(String timerId, final FixTempDegreeContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }
        api.enableFixedTemperatureTimer(timerId, Utils.encryptedAccessToken()).enqueue(new Callback<FixedTemperatureDegreesModel>() {
            @Override
            public void onResponse(Call<FixedTemperatureDegreesModel> call, Response<FixedTemperatureDegreesModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FixedTemperatureDegreesModel model=response.body();
                    // Success is checked before Error, so a body carrying both is a success. The
                    // match is case-sensitive: "done" is a failure here, whereas the timer calls
                    // in TimerIntractorImpl ignore case.
                    if(model.Success!=null&&model.Success.equals("DONE"))
                        listener.onSuccessEnableFixTempTimer(response.body());
                    else if(model.Error!=null){
                        // The server's own Error text is forwarded unchanged, so the listener can
                        // receive strings other than "Timeout" and "server_error".
                        listener.onFailure(model.Error);
                    }
                    else{
                        // Reached when the body has neither "DONE" nor an Error, for example an
                        // empty JSON object.
                        listener.onFailure("server_error");
                    }
                }
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<FixedTemperatureDegreesModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void disableFixTempTimer(String timerId, final FixTempDegreeContract.OnCompleteListner listener) {
        if (!App.hasNetwork()) {
            listener.onFailure("Timeout");
            return;
        }
        api.disableFixedTemperatureTimer(timerId, Utils.encryptedAccessToken()).enqueue(new Callback<FixedTemperatureDegreesModel>() {
            @Override
            public void onResponse(Call<FixedTemperatureDegreesModel> call, Response<FixedTemperatureDegreesModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FixedTemperatureDegreesModel model=response.body();
                    // Same three-way decision as enableFixTempTimer: "DONE" means success,
                    // otherwise the server's Error text is used, otherwise "server_error".
                    if(model.Success!=null&&model.Success.equals("DONE"))
                        listener.onSuccessDisableFixTempTimer(response.body());
                    else if(model.Error!=null){
                        listener.onFailure(model.Error);
                    }
                    else{
                        listener.onFailure("server_error");
                    }
                }
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<FixedTemperatureDegreesModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }
}
