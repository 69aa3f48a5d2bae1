/*
 * Declares the main-screen MVP contract: the view receives results, the presenter takes screen
 * requests, and the interactor performs them and reports back through OnCompleteListner, whose
 * methods mirror View one for one. A presenter that implements both Presentor and
 * OnCompleteListner can forward each interactor callback straight to the matching View method.
 */
package com.app.dolphinboiler.ui.contract;

import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.QunatityModel;

/**
 * Main-screen contract. Presentor methods take only what the screen holds, but the Intractor also
 * needs the device name and, for some calls, the email, so the presenter must supply those itself.
 */
public interface MainScreenContract {

    interface View {

        void onSuccessMainScreenData(MainScreenModel mainScreenModel);

        void onSuccessDolphinPlus(DolphinPlusModel dolphinPlusModel);

        /**
         * Manual on and off success carry no payload, unlike the data callbacks, so the view
         * learns only that the command completed.
         */
        void onSuccessTurnOnManually();

        void onSuccessTurnOffManually();

        void onSuccessQuantity(QunatityModel qunatityModel);

        void onFailure(String error);
    }

    interface OnCompleteListner {
        void onSuccessMainScreenData(MainScreenModel mainScreenModel);

        void onSuccessDolphinPlus(DolphinPlusModel dolphinPlusModel);

        void onSuccessTurnOnManually();

        void onSuccessTurnOffManually();

        void onSuccessQuantity(QunatityModel qunatityModel);

        void onFailure(String error);
    }

    interface Presentor {

        /**
         * isAutoRefresh is a String rather than a boolean, and the Intractor counterpart takes it
         * as a String too, alongside the device name and email.
         */
        void getMainScreenData(String isAutoRefresh, String appVersion);

        void isDolphinPlus();

        /**
         * Turning on takes a quantity; turning off takes none.
         */
        void turnOnManually(Integer quantity);

        void turnOfManually();

        void getShowerQuantity();
    }

    interface Intractor {

        void getMainScreenData(String deviceName,
                               String email,
                               String isAutoRefresh,
                               String appVersion,
                               OnCompleteListner onCompleteListner);

        void isDolphinPlus(String deviceName, OnCompleteListner onCompleteListner);

        void turnOnManually(String deviceName,
                            Integer quantity,
                            String email,
                            OnCompleteListner onCompleteListner);

        void turnOfManually(String deviceName,
                            String email,
                            OnCompleteListner onCompleteListner);

        /**
         * Quantity lookup needs only the device name, with no email.
         */
        void getShowerQuantity(String deviceName, OnCompleteListner onCompleteListner);
    }
}
