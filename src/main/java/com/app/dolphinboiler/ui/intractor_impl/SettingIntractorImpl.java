/*
 * Fetches a device's settings and passes them to the listener. It reports "Timeout" when offline
 * and "server_error" for an unusable reply or a failed request.
 */
package com.app.dolphinboiler.ui.intractor_impl;

import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.SettingModel;
import com.app.dolphinboiler.ui.contract.SettingContract;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingIntractorImpl implements SettingContract.Intractor {
    private InterfaceApi api= Injector.provideApi();

    @Override
    public void getSetting(String deviceId, final SettingContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }
        api.getSetting(deviceId, Utils.encryptedAccessToken()).enqueue(new Callback<SettingModel>() {
            @Override
            public void onResponse(Call<SettingModel> call, Response<SettingModel> response) {
                // A reply counts only if both the Shabbat flag and the fixed-temperature flag are
                // present, so onSuccessGetSetting can read both without null checks. A body
                // missing either one becomes "server_error".
                if(response.isSuccessful()&&response.body()!=null&&response.body().getIsShabbatEnabled()!=null&&response.body().getIsFixedTemperatureEnabled()!=null)
                    listener.onSuccessGetSetting(response.body());
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<SettingModel> call, Throwable t) {
                // Transport and parsing failures share the "server_error" key with rejected
                // replies.
                listener.onFailure("server_error");
            }
        });
    }
}
