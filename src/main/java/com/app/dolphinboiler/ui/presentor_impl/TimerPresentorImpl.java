/*
 * Presenter for boiler timers, covering create, edit, list, enable, disable, delete and shower
 * quantity. Requests go to a TimerIntractorImpl created in the constructor, with this presenter as
 * the completion listener. Each callback is passed unchanged to the view. Create and edit add the
 * stored email and an access token from Utils to the caller's map. Listing and quantity use the
 * stored device name, and per-timer actions send only the timer id.
 */
package com.app.dolphinboiler.ui.presentor_impl;

import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.ui.contract.TimerContract;
import com.app.dolphinboiler.ui.intractor_impl.TimerIntractorImpl;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

import java.util.List;
import java.util.Map;

public class TimerPresentorImpl implements TimerContract.Presentor, TimerContract.OnCompleteListner {

    private TimerContract.View view;
    private TimerContract.Intractor intractor;
    private SharedPreferenceHelper preferenceHelper;

    public TimerPresentorImpl(TimerContract.View view) {
        this.view = view;
        this.intractor = new TimerIntractorImpl();
        this.preferenceHelper = SharedPreferenceHelper.getInstance();
    }

    /**
     * The caller's map is changed in place, so it must be mutable. Any "email" or "accessToken"
     * entries the caller put in it are overwritten.
     */
    @Override
    public void createTimer(Map<String, String> params) {
        params.put("email", preferenceHelper.getEmail());
        params.put("accessToken", Utils.encryptedAccessToken());
        intractor.createTimer(params, this);
    }

    /**
     * Same additions as createTimer. The edited timer's other fields must already be in params.
     */
    @Override
    public void editTimer(Map<String, String> params) {
        params.put("email", preferenceHelper.getEmail());
        params.put("accessToken", Utils.encryptedAccessToken());
        intractor.editTimer(params, this);
    }

    /**
     * The list is fetched by the device name stored in preferences. The result arrives through
     * onSuccessTimers.
     */
    @Override
    public void getTimers() {
        intractor.getTimers(preferenceHelper.getDeviceName(), this);
    }

    @Override
    public void getShowerQuantity() {
        intractor.getShowerQuantity(preferenceHelper.getDeviceName(), this);
    }

    /**
     * Enable, disable and delete add no email, token or device name, only the timer id.
     */
    @Override
    public void enableTimer(String timerId) {
        intractor.enableTimer(timerId, this);
    }

    @Override
    public void disableTimer(String timerId) {
        intractor.disableTimer(timerId, this);
    }

    @Override
    public void deleteTimer(String timerId) {
        intractor.deleteTimer(timerId, this);
    }

    @Override
    public void onSuccessCreateTimer() {
        view.onSuccessCreateTimer();
    }

    @Override
    public void onSuccessEditTimer() {
        view.onSuccessEditTimer();
    }

    @Override
    public void onSuccessTimers(List<TimerModel> timerModelList) {
        view.onSuccessTimers(timerModelList);
    }

    @Override
    public void onSuccessQuantity(QunatityModel qunatityModel) {
        view.onSuccessQuantity(qunatityModel);
    }

    /**
     * The interactor's updated TimerModel is passed on, so the view can refresh that one row.
     */
    @Override
    public void onSuccessEnableTimer(TimerModel timerModel) {
        view.onSuccessEnableTimer(timerModel);
    }

    @Override
    public void onSuccessDisableTimer(TimerModel timerModel) {
        view.onSuccessDisableTimer(timerModel);
    }

    @Override
    public void onSuccessDeleteTimer() {
        view.onSuccessDeleteTimer();
    }

    /**
     * All timer requests share this failure path, and the message is passed on unchanged.
     */
    @Override
    public void onFailure(String message) {
        view.onFailure(message);
    }
}
