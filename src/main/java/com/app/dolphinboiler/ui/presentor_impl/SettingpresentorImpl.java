/*
 * Loads the settings screen data: getSetting asks the SettingIntractorImpl made in the
 * constructor. The interactor then calls back here, and the result or the failure message is
 * passed straight to the view.
 */
package com.app.dolphinboiler.ui.presentor_impl;

import com.app.dolphinboiler.data.models.SettingModel;
import com.app.dolphinboiler.ui.contract.SettingContract;
import com.app.dolphinboiler.ui.intractor_impl.SettingIntractorImpl;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

public class SettingpresentorImpl implements SettingContract.Presentor, SettingContract.OnCompleteListner {

    private SettingContract.View view;
    private SettingContract.Intractor intractor;
    private SharedPreferenceHelper preferenceHelper;

    public SettingpresentorImpl(SettingContract.View view) {
        this.view = view;
        this.intractor = new SettingIntractorImpl();
        this.preferenceHelper = SharedPreferenceHelper.getInstance();
    }

    /**
     * The device name sent is the one stored in preferences, so it must have been saved earlier.
     */
    @Override
    public void getSetting(String deviceName) {
        intractor.getSetting(preferenceHelper.getDeviceName(), this);
    }

    @Override
    public void onSuccessGetSetting(SettingModel settingModel) {
        view.onSuccessGetSetting(settingModel);
    }

    /**
     * The interactor's failure message reaches the view unchanged.
     */
    @Override
    public void onFailure(String message) {
        view.onFailure(message);
    }
}
