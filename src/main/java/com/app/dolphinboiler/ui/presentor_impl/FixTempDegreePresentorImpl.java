/*
 * Links the fixed-temperature degree screen to its interactor. Requests go to a
 * FixTempDegreeIntractorImpl created here, with this presenter passed as the completion listener.
 * Each success or failure callback is then passed unchanged to the view, so results reach the
 * screen only through the interactor calling back.
 */
package com.app.dolphinboiler.ui.presentor_impl;

import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.ui.intractor_impl.FixTempDegreeIntractorImpl;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

public class FixTempDegreePresentorImpl implements FixTempDegreeContract.Presentor, FixTempDegreeContract.OnCompleteListner {

    private FixTempDegreeContract.View view;
    private FixTempDegreeContract.Intractor intractor;
    private SharedPreferenceHelper preferenceHelper;

    /**
     * The interactor is created here, not injected, and preferences come from the shared
     * SharedPreferenceHelper instance.
     */
    public FixTempDegreePresentorImpl(FixTempDegreeContract.View view) {
        this.view = view;
        this.intractor = new FixTempDegreeIntractorImpl();
        this.preferenceHelper = SharedPreferenceHelper.getInstance();
    }

    /**
     * Sends the device name stored in preferences, so a device name must have been saved first, as
     * sign-in does.
     */
    @Override
    public void getDegree(String boilerName) {
        intractor.getDegree(preferenceHelper.getDeviceName(), this);
    }

    @Override
    public void enableFixTempTimer(String timerId) {
        // Enable and disable send only the timer id, with no device name or email added.
        intractor.enableFixTempTimer(timerId, this);
    }

    /**
     * Like enable, this sends only the timer id, and the result comes back through
     * onSuccessDisableFixTempTimer.
     */
    @Override
    public void disableFixTempTimer(String timerId) {
        intractor.disableFixTempTimer(timerId, this);
    }

    @Override
    public void onSuccessGetDegree(FixedTemperatureDegreesModel fixedTemperatureDegreesModel) {
        view.onSuccessGetDegree(fixedTemperatureDegreesModel);
    }

    @Override
    public void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel fixedTemperatureDegreesModel) {
        view.onSuccessEnableFixTempTimer(fixedTemperatureDegreesModel);
    }

    @Override
    public void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel fixedTemperatureDegreesModel) {
        view.onSuccessDisableFixTempTimer(fixedTemperatureDegreesModel);
    }

    /**
     * Any failed request reaches the view here with the interactor's message, whichever call
     * caused it.
     */
    @Override
    public void onFailure(String message) {
        view.onFailure(message);
    }
}
