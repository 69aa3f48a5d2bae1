/*
 * Presenter for the main boiler screen. It fills each request with the device name, and where
 * needed the email, stored in SharedPreferenceHelper. It sends the request to a
 * MainScreenIntractorImpl it creates, passing itself as the completion listener. Each interactor
 * callback is passed unchanged to the view, so the view learns results only through its own
 * callback methods. Every request here reads preferences, so they must be filled before any call.
 */
package com.app.dolphinboiler.ui.presentor_impl;

import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.ui.contract.MainScreenContract;
import com.app.dolphinboiler.ui.intractor_impl.MainScreenIntractorImpl;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

public class MainScreenPresentorImpl implements MainScreenContract.Presentor, MainScreenContract.OnCompleteListner {

    private MainScreenContract.View view;
    private MainScreenContract.Intractor intractor;
    private SharedPreferenceHelper preferenceHelper;

    /**
     * The interactor is built here for each presenter, so a new screen instance gets its own
     * interactor.
     */
    public MainScreenPresentorImpl(MainScreenContract.View view) {
        this.view = view;
        this.intractor = new MainScreenIntractorImpl();
        this.preferenceHelper = SharedPreferenceHelper.getInstance();
    }

    @Override
    public void getMainScreenData(String isAutoRefresh, String appVersion) {
        // isAutoRefresh and appVersion are passed through as given. Device name and email come from
        // preferences, so sign-in must have stored them.
        intractor.getMainScreenData(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), isAutoRefresh, appVersion, this);
    }

    @Override
    public void turnOnManually(Integer quantity) {
        // The interactor takes the arguments in this order: device name, quantity, then email.
        intractor.turnOnManually(preferenceHelper.getDeviceName(), quantity, preferenceHelper.getEmail(), this);
    }

    @Override
    public void turnOfManually() {
        // Turning off sends no quantity, only the device and the account.
        intractor.turnOfManually(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), this);
    }

    /**
     * Shower quantity is looked up by device name alone. The result arrives through
     * onSuccessQuantity.
     */
    @Override
    public void getShowerQuantity() {
        intractor.getShowerQuantity(preferenceHelper.getDeviceName(), this);
    }

    /**
     * Also keyed only by device name. The answer comes back as a DolphinPlusModel through
     * onSuccessDolphinPlus.
     */
    @Override
    public void isDolphinPlus() {
        intractor.isDolphinPlus(preferenceHelper.getDeviceName(), this);
    }

    /**
     * Hands the loaded screen data to the view unchanged.
     */
    @Override
    public void onSuccessMainScreenData(MainScreenModel mainScreenModel) {
        view.onSuccessMainScreenData(mainScreenModel);
    }

    @Override
    public void onSuccessTurnOnManually() {
        view.onSuccessTurnOnManually();
    }

    @Override
    public void onSuccessTurnOffManually() {
        view.onSuccessTurnOffManually();
    }

    @Override
    public void onSuccessQuantity(QunatityModel qunatityModel) {
        view.onSuccessQuantity(qunatityModel);
    }

    @Override
    public void onSuccessDolphinPlus(DolphinPlusModel dolphinPlusModel) {
        view.onSuccessDolphinPlus(dolphinPlusModel);
    }

    /**
     * One failure path serves all five requests, so the view gets only the message and not which
     * request failed.
     */
    @Override
    public void onFailure(String message) {
        view.onFailure(message);
    }
}
