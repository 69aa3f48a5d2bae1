/*
 * Performs the timer requests for a device: create, edit, list, enable, disable and delete, plus
 * the shower quantity lookup. Every method sends no request when App.hasNetwork() is false and
 * calls onFailure("Timeout") instead. Otherwise it enqueues an asynchronous Retrofit call. Create
 * and edit send the caller's map as the whole request. The other calls pass an id or name together
 * with the encrypted access token. Single-timer operations succeed only when the reply's Success
 * equals "DONE" in any letter case. Every other outcome, including transport errors, is reported
 * as "server_error".
 */
package com.app.dolphinboiler.ui.intractor_impl;

import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.ui.contract.TimerContract;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimerIntractorImpl implements TimerContract.Intractor {

    /**
     * Obtained once from Injector and shared by all seven request methods.
     */
    private InterfaceApi api=Injector.provideApi();
    @Override
    public void createTimer(Map<String, String> timer, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        // The map is sent as the caller built it. Unlike the id-based calls below, this method
        // adds no encrypted access token, so whatever the server needs must already be in the map.
        api.createTimer(timer).enqueue(new Callback<TimerModel>() {
            @Override
            public void onResponse(Call<TimerModel> call, Response<TimerModel> response) {
                // The null checks come before equalsIgnoreCase so that no null is dereferenced.
                // "done" and "Done" count as success as well as "DONE". The listener receives no
                // body.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getSuccess()!=null&&response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessCreateTimer();
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<TimerModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void editTimer(Map<String, String> timer, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        // Like createTimer, the caller's map is the entire request and no token is added here.
        api.editTimer(timer).enqueue(new Callback<TimerModel>() {
            @Override
            public void onResponse(Call<TimerModel> call, Response<TimerModel> response) {
                // Same acceptance rule as createTimer, and onSuccessEditTimer also gets no body.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getSuccess()!=null&&response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessEditTimer();
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<TimerModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void getTimers(String deviceId, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        api.getTimers(deviceId, Utils.encryptedAccessToken()).enqueue(new Callback<List<TimerModel>>() {
            @Override
            public void onResponse(Call<List<TimerModel>> call, Response<List<TimerModel>> response) {
                // Any non-null list counts as success, including an empty one. A device with no
                // timers therefore reaches onSuccessTimers with an empty list, not onFailure.
                if(response.isSuccessful()&&response.body()!=null)
                    listener.onSuccessTimers(response.body());
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<List<TimerModel>> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void getShowerQuantity(String deviceName, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        api.getShowerQuantity(deviceName, Utils.encryptedAccessToken()).enqueue(new Callback<QunatityModel>() {
            @Override
            public void onResponse(Call<QunatityModel> call, Response<QunatityModel> response) {
                // Same check as MainScreenIntractorImpl.getShowerQuantity: a reply without a
                // minimum quantity is a failure.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getMinQuantity()!=null)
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
    public void enableTimer(String timerId, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        api.enableTimer(timerId, Utils.encryptedAccessToken()).enqueue(new Callback<TimerModel>() {
            @Override
            public void onResponse(Call<TimerModel> call, Response<TimerModel> response) {
                // The body is passed to onSuccessEnableTimer, unlike create, edit and delete,
                // whose success callbacks take no argument.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getSuccess()!=null&&response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessEnableTimer(response.body());
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<TimerModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void disableTimer(String timerId, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        api.disableTimer(timerId, Utils.encryptedAccessToken()).enqueue(new Callback<TimerModel>() {
            @Override
            public void onResponse(Call<TimerModel> call, Response<TimerModel> response) {
                // Like enableTimer, the accepted body is forwarded to the listener.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getSuccess()!=null&&response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessDisableTimer(response.body());
                else
                    listener.onFailure("server_error");
            }

            @Override
            public void onFailure(Call<TimerModel> call, Throwable t) {
                listener.onFailure("server_error");
            }
        });
    }

    @Override
    public void deleteTimer(String timerId, final TimerContract.OnCompleteListner listener) {
        if(!App.hasNetwork()){
            listener.onFailure("Timeout");
            return;
        }

        api.deleteTimer(timerId, Utils.encryptedAccessToken()).enqueue(new Callback<TimerModel>() {
            @Override
            public void onResponse(Call<TimerModel> call, Response<TimerModel> response) {
                // A successful delete reports no body. Any reply without "DONE" becomes
                // "server_error", even if it holds the server's own error text.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getSuccess()!=null&&response.body().getSuccess().equalsIgnoreCase("DONE"))
                    listener.onSuccessDeleteTimer();
                else
                    listener.onFailure("server_error");

            }

            @Override
            public void onFailure(Call<TimerModel> call, Throwable t) {
                // Transport and parsing failures get the same "server_error" key as a rejected
                // reply.
                listener.onFailure("server_error");
            }
        });
    }
}
